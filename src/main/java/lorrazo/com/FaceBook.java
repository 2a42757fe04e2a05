/*
 * Hands the photo saved at /sdcard/FANTASTICK/ProfileImage.jpg to Android's share chooser as an
 * image/jpeg stream, or shows a toast when that file is missing. Either way the activity finishes
 * at once and never shows a screen of its own.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

/**
 * 공유형 화면입니다. Profile에서 저장한 사진을 안드로이드 공유(페이스북 앱 등)로 넘깁니다.
 * @see lorrazo.com.Profile
 */
public class FaceBook extends Activity {

	private String dirPath = "/sdcard/FANTASTICK";
	private String imgFileName = "ProfileImage.jpg";

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		File file = new File(dirPath + "/" + imgFileName);
		if(file.exists()){
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(Intent.createChooser(share, "Share"));
		} else {
			Toast.makeText(getApplicationContext(), "No Profile Image... Send one from Profile first", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
