/*
 * Plays a drum sound for a tap on one image button, calls TipHelper.Vibrate, and writes a framed
 * message to Login._os when that stream is set. The touch listener splits the button into two
 * vertical bands, and each band passes a sound key to managerOfSound and code 52 with a position
 * code to sendClient. Unlike the socket-based screens, sendClient writes to the shared stream
 * directly and appends the seat string from Login.selseat to each frame.
 */
package lorrazo.com;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.io.IOException;
import java.io.OutputStream;

public class Drum extends Activity{
	
	
	ImageButton _bt_drum;
	
	MediaPlayer _mp=null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.drum);
		
		_bt_drum = (ImageButton) findViewById(R.id.drum);
		_bt_drum.setOnTouchListener(new View.OnTouchListener() {
	
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a press fires, and move and release events pass through untouched.
				if(event.getAction() != MotionEvent.ACTION_DOWN) return false;
				Point point = new Point();
				
				point.x=(int)event.getX();
				point.y=(int)event.getY();

				
				System.out.println("X VALUE:"+point.x+" "+point.y);
				
               // The upper band, 100<y<200, plays drum_duck with the shorter vibrate value 80. A
               // tap at (150, 150) lands here.
               if(point.x>100 && point.y <550 && point.y >100 && point.y<200)
               {
           
            	   managerOfSound("drum_duck");
            	   TipHelper.Vibrate(Drum.this, this, 80);
            	   sendClient(52, 11);
               }
               else if(point.x>100 && point.y <550 && point.y >200 && point.y<450)
            	   
               {
            	   managerOfSound("drum");
            	   TipHelper.Vibrate(Drum.this, this, 200);
            	   sendClient(52, 21);
               }
				
				
				// Returning false keeps the event unconsumed, so the button's own handling still
				// sees it.
				return false;
			}
		});
	
	
		
}
	
	protected void managerOfSound(String theText)
	{
		 // Releasing the previous player before creating the next keeps only one in _mp.
		 if( _mp != null){
		        _mp.release();
		 }
	 
		 if(theText=="drum")
		 	 _mp = MediaPlayer.create(this, R.raw.drum);
		 else if(theText=="drum_duck")
			 _mp = MediaPlayer.create(this, R.raw.drum_duck);
		 
		                _mp.start();
		 		        
	}
	private void sendClient(int sel_ins,int pos)
	{
		byte CMD = (byte) 0x50;
		byte DATA = (byte) 0x60;

		OutputStream _os_e = Login._os;
		if(_os_e == null) return;		// no connection (single mode): nothing to send

		// 악기(sel_ins)와 위치(pos)에 따라 보낼 CMD, DATA 값을 정한다
		switch (sel_ins) {
		// Unmatched codes keep the defaults 0x50 and 0x60. For example, sendClient(52, 11) gives
		// CMD 0x52 and DATA 0x11.
		case 51:
			CMD = (byte) 0x51;

			switch (pos) {
			case 11:
				DATA = (byte) 0x11;
				break;
			case 21:
				DATA = (byte) 0x21;
				break;
			case 31:
				DATA = (byte) 0x31;
				break;
			}
			break;
		case 52:
			CMD = (byte) 0x52;
			switch (pos) {
			case 11:
				DATA = (byte) 0x11;
				break;
			case 21:
				DATA = (byte) 0x21;
				break;
			}

			break;
		case 53:
			CMD = (byte) 0x53;
			
			switch (pos) {
			case 11:
				DATA = (byte) 0x11;
				break;
			case 21:
				DATA = (byte) 0x21;
				break;

			}
			break;
		case 54:
			CMD = (byte) 0x54;
			switch (pos) {
			case 11:
				DATA = (byte) 0x11;
				break;
			case 21:
				DATA = (byte) 0x21;
				break;
			}
			break;
		}

		try {

			String seat = Login.selseat;

			// getBytes uses the platform default charset, so the byte count, not the character
			// count, goes into the frame.
			byte[] msg_byte = seat.getBytes();
			int str_size = msg_byte.length; // 변환한 바이트값의 사이즈를 구한다.
			// The frame layout is two fixed bytes, then CMD, DATA, a four-byte length and the seat
			// bytes. Example: a two-byte seat gives a 10-byte frame.
			byte[] sendData = new byte[8 + str_size];

			// END_HEAD 붙이기 (2)
			sendData[0] = (byte) 0x02;
			sendData[1] = (byte) 0x10;

			// cmd 붙이기
			sendData[2] = CMD;
			sendData[3] = DATA;

			// 몇 byte인지 붙이기
			sendData[4] = (byte) (str_size);
			// Together with sendData[4], these store the length low byte first, so a length of 2
			// is written as 2, 0, 0, 0.
			sendData[5] = (byte) (str_size >>> 8);
			sendData[6] = (byte) (str_size >>> 16);
			sendData[7] = (byte) (str_size >>> 24);

			// 데이터 copy
			System.arraycopy(msg_byte, 0, sendData, 8, str_size);

			// 보내기
			_os_e.write(sendData);

			System.out.println("sent");

		} catch (IOException e) {
			// Write failures are printed and swallowed, so the tap's sound and vibration still
			// stand.
			e.printStackTrace();
		}

	}
}
