/*
 * Turns taps on one image button into a sound, a TipHelper.Vibrate call and, when Login holds a
 * socket, a three-byte packet. The touch listener picks one of two vertical bands from the touch
 * point, and each band calls managerOfSound with a sound key, then sendClient with code 53 and a
 * position code. managerOfSound keeps only the latest MediaPlayer in mp.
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

public class Cran extends Activity{
	
	
	ImageButton cran;
	
	/**
	 * Holds the player for the last tap and is replaced on every new tap.
	 */
	MediaPlayer mp=null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.cran);
		
		cran = (ImageButton) findViewById(R.id.cran);
		cran.setOnTouchListener(new View.OnTouchListener() {
	
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press itself fires, so a held finger or its release plays nothing
				// again.
				if(event.getAction() != MotionEvent.ACTION_DOWN) return false;
				Point point = new Point();
				
				point.x=(int)event.getX();
				point.y=(int)event.getY();

				
				System.out.println("X VALUE:"+point.x+" "+point.y);
				
               // Coordinates are in the button's own pixels. Example: a tap at (150, 300) skips
               // this band and lands in the next one, while a y of exactly 200 matches neither
               // band.
               if(point.x>100 && point.y <550 && point.y >100 && point.y<200)
               {
  
            	   managerOfSound("cran_zel");
            	   TipHelper.Vibrate(Cran.this, this, 80);
            	   sendClient(53, 11);
               }
               else if(point.x>100 && point.y <550 && point.y >200 && point.y<450)
            	   
               {
            	   managerOfSound("cran");
            	   TipHelper.Vibrate(Cran.this, this, 200);
            	   sendClient(53, 21);
               }
				
				
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
	
	
		
}
	protected void managerOfSound(String theText)
	{
		 // Releasing the previous player first means only one player is held at a time.
		 if( mp != null){
		       mp.release();
		 }
	 
		 if(theText=="cran")
		 	 mp = MediaPlayer.create(this, R.raw.cran);
		 else if(theText=="cran_zel")
			 mp = MediaPlayer.create(this, R.raw.cran_zel);
		 
		                mp.start();
		 		        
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
		// Codes not listed here leave CMD at 0x50 or DATA at 0x60. For example, sendClient(53, 21)
		// yields CMD 0x53 and DATA 0x21.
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

			// The packet is built from HEAD_ID, CMD and DATA, and its SEND_MSG bytes go straight
			// onto the socket's output stream.
			SendPacket sendPacket = new SendPacket(HEAD_ID, CMD, DATA);
			_os.write(sendPacket.SEND_MSG);

			System.out.println("sent");

		} catch (IOException e) {
			// A failed write is only printed, since the tap has already played its sound, and the
			// next tap tries again.
			e.printStackTrace();
		}

	}

}
