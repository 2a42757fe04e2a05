/*
 * Shows four instrument buttons and opens the Midi activity for the one pressed, passing its page
 * number as a string extra. Layout sizes are design values multiplied by Init's width and height
 * factors before they are applied. Selection happens on touch-down rather than on click.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SelectPager extends Activity {

	AudioManager audioManager;

	TextView volup;
	TextView voldown;

	protected static final int NEXT = 0x10001;
	protected static final int STOP = 0x10000;

	// button setting
	Button h_janggu;
	Button h_drum;
	Button h_cran;
	Button h_jing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpager);

		h_janggu = (Button) findViewById(R.id.h_janggu);
		h_drum = (Button) findViewById(R.id.h_drum);
		h_cran = (Button) findViewById(R.id.h_cran);
		h_jing = (Button) findViewById(R.id.h_jing);

		float width_convert=Init.width_convert;
		float height_convert=Init.height_convert;

		// View setting
		TextView textView = (TextView) findViewById(R.id.idSelctTextView);
		ImageView imgView = (ImageView) findViewById(R.id.idSelectImageView);
		LinearLayout linear = (LinearLayout) findViewById(R.id.idSelectLinear);

		// Each size is a design value times a factor, cast to int, so fractions are truncated; all
		// four buttons share the param4 object.
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				(int) (720 * width_convert), (int) (138 * height_convert));

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				(int) (510 * width_convert), (int) (457 * height_convert));
		param2.topMargin = (int) (200 * height_convert);

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				(int) (720 * width_convert), (int) (193 * height_convert));
		param3.topMargin = (int) (100 * height_convert);

		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
				(int) (184 * width_convert), (int) (193 * height_convert));

		textView.setLayoutParams(param1);
		imgView.setLayoutParams(param2);
		linear.setLayoutParams(param3);

		h_janggu.setLayoutParams(param4);
		h_drum.setLayoutParams(param4);
		h_cran.setLayoutParams(param4);
		h_jing.setLayoutParams(param4);

		// button listener
		h_janggu.setOnTouchListener(mOnTouchListener);
		h_drum.setOnTouchListener(mOnTouchListener);
		h_cran.setOnTouchListener(mOnTouchListener);
		h_jing.setOnTouchListener(mOnTouchListener);
	}

	// button listener function
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the initial press starts Midi, so move and release events of the same touch do
			// not launch it again.
			if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

			// intent setting
			String selectpager = null;
			Intent intent = new Intent();

			// Maps each button to page 0 to 3; any other view id would send a null pagenum.
			switch (v.getId()) {
			case R.id.h_janggu:
				selectpager = "0";
				break;
			case R.id.h_drum:
				selectpager = "1";
				break;
			case R.id.h_cran:
				selectpager = "2";
				break;
			case R.id.h_jing:
				selectpager = "3";
				break;
			}
			// intent extra setting
			intent.putExtra("pagenum", selectpager);
			intent.setClass(SelectPager.this, Midi.class);
			// SINGLE_TOP reuses a Midi instance already at the top of the stack, which then
			// receives this intent through onNewIntent instead of being recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// intent exe.
			startActivity(intent);

			// Returning false leaves the event unconsumed, so the button's normal pressed-state
			// handling still runs.
			return false;
		}

	};

}
