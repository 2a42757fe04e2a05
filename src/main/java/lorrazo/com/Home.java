/*
 * Main menu screen that scales two buttons to the display and opens one of two screens. onCreate
 * sizes both buttons from Init's static conversion factors, so it relies on Init having set them
 * earlier in the process. Both buttons share one click listener.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 메인 화면입니다. 여기서 각각 공유형과 공연형으로 들어갈 수 있습니다.
 * @see lorrazo.com.FaceBook
 * @see lorrazo.com.Interactive
 *  */

public class Home extends Activity {

	Button tofb, toperf;



	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// The design size 350x338 is scaled per axis, so with width_convert 1.5 the width becomes
		// 525.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (350 * Init.width_convert), (int) (338 * Init.height_convert));
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((int) (350 * Init.width_convert), (int) (338 * Init.height_convert));
		// Only the second button gets a top margin, 85 design pixels scaled by height, which
		// spaces it below the first.
		param2.setMargins(0,(int)(85 * Init.height_convert),0 , 0);

		// Layout 변수 생성 
		tofb = (Button) findViewById(R.id.tofb);
		toperf = (Button) findViewById(R.id.toperf);

		tofb.setLayoutParams(param);
		toperf.setLayoutParams(param2);
		
		tofb.setOnClickListener(lis);
		toperf.setOnClickListener(lis);		
	}
	private View.OnClickListener lis = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Dispatches on the clicked view's id. Home never calls finish, so back returns here.
			switch (arg0.getId()) {
			case R.id.tofb:			// 공유형
				Intent fb = new Intent();
				fb.setClass(Home.this, FaceBook.class);
				startActivity(fb);				
				break;
			case R.id.toperf:		// 공연형
				Intent it = new Intent();
				it.setClass(Home.this, Interactive.class);
				startActivity(it);			
				break;
			
			}			
		}


	};



}
