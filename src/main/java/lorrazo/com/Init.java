package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Launch screen; computes the static scale factors that Home and Interactive read.
 */
public class Init extends Activity {
	
	
	public final int original_width = 720;			//원본 디자인 해상도
	public final int original_height = 1280;		
	public static int device_width;					//단말기 제품의 해상도 폭
	public static int device_height;				//단말기 제품의 해상도 높이
	public static float width_convert;				//단말기 제품가로폭에 따라 layout들 사이즈 배
	public static float height_convert;				//단말기 제품높이에 따라 layout들 사이즈 배
	
	MediaPlayer mp=null;
	public void onCreate(Bundle savedInstanceState){			// (800*1280) 제품일 경우 width_convert = 1.0f이 됨

		
		 DisplayMetrics metrics = new DisplayMetrics();
		 (getWindowManager().getDefaultDisplay()).getMetrics(metrics);
	
     	device_width = getWindowManager().getDefaultDisplay().getWidth();
     	device_height = getWindowManager().getDefaultDisplay().getHeight();
		
		 // Each factor is device size over design size: 1080x1920 gives 1.5 and 1.5.
		 width_convert = (float)device_width / (float)original_width;
		 height_convert = (float) device_height / (float)original_height;
		 
		 // Otherwise a width of 800 would give a width factor of about 1.11.
		 if(device_width == 800 && device_height == 1280)	// (800*1280) 해상도일 경우 따로 처리
		 {
			 width_convert = 1.0f;
			 height_convert = 1.0f;
		 }
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.init);
		 
	

		ImageView imgView1 = (ImageView) findViewById(R.id.idInitiView1);


													
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(363*width_convert),(int)(316*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
		// This is an exact integer test: 768x1024 matches (3072 = 3072). Both sides then use the
		// height factor 0.8, giving 290x252 and keeping the image's proportions.
		if(device_width*4 == device_height*3)			//4:3 화면비일 경
			{
			param = new LinearLayout.LayoutParams((int)(363*height_convert),(int)(316*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
			
			}
		imgView1.setLayoutParams(param);
		// The delay runs on the main thread's handler; the intro then replaces the splash layout
		// in this same activity.
		new Handler().postDelayed(new Runnable(){			// 혼자서 시간을 잴 수 있는 핸들러
			public void run(){
					layout_one();
			}
		}, 1500);			// 1500 ms의 텀을 주고 layout_one()을 실행 (딜레이 후 초기 화면 다음 화면으로 넘어가기)
	}
	public void layout_one(){									// 두번째 화면
		setContentView(R.layout.intro);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int)(299*width_convert),(int)(298*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams((int)(720*width_convert),(int)(665*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
		// The extra 40 pixels are added after scaling, so they stay fixed across devices.
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams((int)(348*width_convert)+40,(int)(88*height_convert));
		if(device_width*4 == device_height*3)			//4:3 화면비일 경
			{
			 param = new LinearLayout.LayoutParams((int)(299*height_convert),(int)(298*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
			 param2 = new LinearLayout.LayoutParams((int)(720*height_convert),(int)(665*height_convert));		// ImageView에 Layout 설정을 위한 객체 생
			 param3 = new LinearLayout.LayoutParams((int)(348*height_convert)+40,(int)(88*height_convert));
			
			}
		ImageView imgView1 = (ImageView) findViewById(R.id.idIntro1);
		ImageView imgView2 = (ImageView) findViewById(R.id.idIntro2);
	
		Button regis = (Button) findViewById(R.id.regis);									// 버튼

		imgView1.setLayoutParams(param);
		imgView2.setLayoutParams(param2);
		regis.setLayoutParams(param3);
		if(device_width < 500)
			regis.setTextSize(11);							
		regis.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Init.this, Login.class);
				startActivity(it);
				// finish() removes the intro, so Back from Login does not return here.
				finish();
			}
		});
	}
	
	
	   protected void managerOfSound()
	   {
		   if( mp != null){
		        mp.release();
		   }
		 
		   mp = MediaPlayer.create(this, R.raw.bgm);
		   mp.start();
		   
		   
		   
	   }
}
