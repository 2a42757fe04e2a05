/*
 * Plays one of three janggu sounds for a tap on one image button, calls TipHelper.Vibrate and,
 * when Login holds a socket, sends a three-byte packet. The touch listener splits the button into
 * three side-by-side zones across x, and each zone passes a sound key to managerOfSound and code
 * 51 with position 11, 21 or 31 to sendClient. managerOfSound keeps only the most recent
 * MediaPlayer in _mp.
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
import java.net.Socket;

public class Janggu extends Activity{
	
	
	ImageButton _bt_janggu;
	
	MediaPlayer _mp=null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.janggu);
		
		_bt_janggu = (ImageButton) findViewById(R.id.btjanggu);
		// The drawable is set in code, so it replaces whatever image the layout gives the button.
		_bt_janggu.setImageResource(R.drawable.sjanggu);
		_bt_janggu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the initial press fires, and later events of the same gesture do nothing
				// here.
				if(event.getAction() != MotionEvent.ACTION_DOWN) return false;
				Point point = new Point();
				
				point.x=(int)event.getX();
				point.y=(int)event.getY();

				
				System.out.println("X VALUE:"+point.x+" "+point.y);
				
              // All zones share 60<y<470 and split on x. A tap at (450, 200) falls in the middle
              // zone, while an x of exactly 300 or 600 matches none.
              if(point.x>100 && point.x <300 && point.y >60 && point.y<470)
              {
            	  managerOfSound("janggu_kung");
            	  TipHelper.Vibrate(Janggu.this, this, 80);
            	  sendClient(51, 11);
              }              
            
              else if(point.x>300 && point.x <600 && point.y >60 && point.y<470)
              {
            	  managerOfSound("janggu");
            	  TipHelper.Vibrate(Janggu.this, this, 180);
            	  sendClient(51, 21);
            	  
              }
              else if(point.x>600 && point.x <800 && point.y >60 && point.y<470)
              {
            	  managerOfSound("janggu_duck");
            	  TipHelper.Vibrate(Janggu.this, this, 80);
            	  sendClient(51, 31);
              }
				
				// Returning false leaves the event for the button's own handling.
				return false;
			}
		});
	
	
		
}
	protected void managerOfSound(String theText)
	{
		 // The old player is released before the next is made, so a new tap stops the previous
		 // sound.
		 if( _mp != null){
		        _mp.release();
		 }
	 
		 if(theText=="janggu")
		 	 _mp = MediaPlayer.create(this, R.raw.janggu);
		 else if(theText=="janggu_kung")
			 _mp = MediaPlayer.create(this, R.raw.janggu_kung);
		 else if(theText=="janggu_duck")
			 _mp = MediaPlayer.create(this, R.raw.janggu_duck);
		 
		                _mp.start();		        
	}
	private void sendClient(int sel_ins,int pos)
	{
		final byte HEAD_ID = (byte) 0x40;
		byte CMD = (byte) 0x50;
		byte DATA = (byte) 0x60;
		
		Socket _client_e = Login._client;
		if(_client_e == null) return;		// no connection (single mode): nothing to send

		// 악기(sel_ins)와 위치(pos)에 따라 보낼 CMD, DATA 값을 정한다
		switch (sel_ins) {
		// Only code 51 accepts position 31, and unlisted codes keep 0x50 and 0x60. For example,
		// sendClient(51, 31) gives CMD 0x51 and DATA 0x31.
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

			OutputStream _os = _client_e.getOutputStream();

			// SendPacket is built from the three bytes, and its SEND_MSG is written as-is to the
			// socket stream.
			SendPacket sendPacket = new SendPacket(HEAD_ID, CMD, DATA);
			_os.write(sendPacket.SEND_MSG);

			System.out.println("sent");

		} catch (IOException e) {
			// Errors are printed and dropped, since the sound and vibration have already happened.
			e.printStackTrace();
		}

	}

}
