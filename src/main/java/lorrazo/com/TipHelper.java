/*
 * Starts one vibration of the given length in milliseconds through the activity's Vibrator system
 * service.
 */
package lorrazo.com;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;

/**
 * 악기를 칠 때마다 주는 진동입니다.
 */
public class TipHelper {

	public static void Vibrate(final Activity activity, View.OnTouchListener listener, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
