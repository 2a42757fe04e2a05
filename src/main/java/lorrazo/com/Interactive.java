/*
 * Menu screen with two buttons, each opening its own screen. Both buttons are sized from Init's
 * static width and height factors, at a design size of 299x307.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 원하시는 악기와 사물을 선택할 수 있는 화면입니다. 
 * @see lorrazo.com.SelectPager
 * @see lorrazo.com.Profile
 * */

public class Interactive extends Activity {
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive);
		Button toperf2 = (Button) findViewById(R.id.toperf2);
		Button tofantaok = (Button) findViewById(R.id.tofantaok);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(299*Init.width_convert),(int)(307*Init.height_convert));
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((int)(299*Init.width_convert),(int)(307*Init.height_convert));
		// Only the second button is pushed down, by 100 design pixels scaled by height.
		param2.setMargins(0,(int)(100 * Init.height_convert),0 , 0);
		
		toperf2.setLayoutParams(param);
		tofantaok.setLayoutParams(param2);
		// Opens SelectPager. This screen stays on the back stack because it never calls finish.
		toperf2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Interactive.this, SelectPager.class);
				startActivity(it);
			}
		});
		// Opens Profile the same way, leaving this screen underneath.
		tofantaok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				Intent it2 = new Intent();
				it2.setClass(Interactive.this, Profile.class);
				startActivity(it2);
			}
		});
		
	}
}
