/*
 * Shows one instrument pad whose picture and sound follow the selected instrument, and on each
 * press plays that sound and reports the hit over a socket. onCreate picks the first instrument
 * from the "pagenum" extra. The four buttons switch currentMidi through lis, and the pad's touch
 * listener calls playMedia, which calls managerOfSound for audio and sendClient for the network
 * packet. The socket and output stream live in static fields of Login that this class shares.
 * sendClient may open that connection itself when no client exists and the session is not single.
 */
package lorrazo.com;

import android.app.Activity;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Midi extends Activity{
   
	/**
	 * Holds the one player in use; managerOfSound releases it before creating the next, so at most
	 * one clip from this activity holds a player.
	 */
	private MediaPlayer _mp = null; 
	/**
	 * Index from the intent; only 0 to 3 select an instrument in onCreate.
	 */
	private int currentNum; 
	/**
	 * Instrument name tested by playMedia; set in onCreate and by lis.
	 */
	private String currentMidi;
	
	private ImageButton btnMidi;
	private Button btJanggu,btDrum,btCran,btJing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midi);
		
		btJanggu = (Button)findViewById(R.id.btnJanggu);
		btDrum = (Button)findViewById(R.id.btnDrum);
		btCran = (Button)findViewById(R.id.btnCran);
		btJing = (Button)findViewById(R.id.btnJing);		
	
		btnMidi = (ImageButton)findViewById(R.id.imgBtnMidi);
		// Scales a 534 by 588 pad by the factors in Init so the image fits other screen sizes.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((int)(534*Init.width_convert),(int)(588*Init.height_convert));
		btnMidi.setLayoutParams(imgParams);
		
		String pageNum =getIntent().getStringExtra("pagenum");
		// parseInt throws NumberFormatException if the extra is missing or not numeric.
		currentNum = Integer.parseInt(pageNum);
			   
		   // Any other value leaves currentMidi null, so playMedia returns 0 and nothing plays
		   // until a button is pressed.
		   switch(currentNum){
		   case 0:
			   currentMidi = "Janggu";
			   btnMidi.setBackgroundResource(R.drawable.playjanggu);
			   break;
		   case 1:
			   currentMidi = "Drum";
			   btnMidi.setBackgroundResource(R.drawable.playdrum);
			   break;
		   case 2:
			   currentMidi = "Cran";
			   btnMidi.setBackgroundResource(R.drawable.playcran);
			   break;
		   case 3:
			   currentMidi = "Jing";
			   btnMidi.setBackgroundResource(R.drawable.playjing);
			   break;
		   }		
		   
			btJanggu.setOnClickListener(lis);
			btDrum.setOnClickListener(lis);
			btCran.setOnClickListener(lis);
			btJing.setOnClickListener(lis);
			btnMidi.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN triggers, so one press gives one hit rather than one per
					// move event.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						Point p= new Point();
						p.x = (int) event.getX();
						p.y = (int) event.getY();
						System.out.println("X VALUE:" + p.x+" "+p.y);
						int milliseconds = playMedia(p);
						// Zero means no instrument is selected, so there is no vibration.
						if(milliseconds!=0) TipHelper.Vibrate(Midi.this,this,milliseconds);
					}
					// Returning false leaves the event unconsumed, so the view's own touch
					// handling still runs.
					return false;
				}
			});
	}
	/**
	 * Shared by the four buttons; the view id picks the instrument and the pad image, matching the
	 * switch in onCreate.
	 */
	private View.OnClickListener lis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			   switch(v.getId()){
			   case R.id.btnJanggu:
				   currentMidi = "Janggu";
				   btnMidi.setBackgroundResource(R.drawable.playjanggu);
				   break;
			   case R.id.btnDrum:
				   currentMidi ="Drum";
				   btnMidi.setBackgroundResource(R.drawable.playdrum);
				   break;
			   case R.id.btnCran:
				   currentMidi = "Cran";
				   btnMidi.setBackgroundResource(R.drawable.playcran);
				   break;
			   case R.id.btnJing:
				   currentMidi = "Jing";
				   btnMidi.setBackgroundResource(R.drawable.playjing);
				   break;
			   }		
		}
	};
	/**
	 * Returns the vibration length: 180 ms for Janggu, 200 for the others, 0 when none is
	 * selected. For example, Drum plays "drum", sends CMD 82 with DATA 33 and returns 200.
	 */
	private int playMedia(Point px){
		int milliseconds = 200;

		//janggu1
		if(currentMidi == "Janggu"){
				managerOfSound("janggu");		
				sendClient(51,21);				
			   milliseconds = 180;
		}
		//drum1
		else if(currentMidi == "Drum"){
				managerOfSound("drum");
				sendClient(52,21);
		}
		//cran1
		else if(currentMidi == "Cran"){
				managerOfSound("cran");
				sendClient(53,21);
		}
		//jing1
		else if(currentMidi == "Jing"){
				managerOfSound("jing");
				sendClient(54,21);
		}else milliseconds=0;
		return milliseconds;
	}
	/**
	 * A player is created only for the listed names; playMedia passes just janggu, drum, cran and
	 * jing.
	 */
	protected void managerOfSound(String theText) {
		if (_mp != null){
        	_mp.release();        
		}
	        if(theText == "janggu"){
	        	_mp = MediaPlayer.create(this, R.raw.janggu);
	         }else if(theText == "janggu_kung"){
	        	_mp = MediaPlayer.create(this, R.raw.janggu_kung);
	         }else if(theText == "janggu_duck"){
	        	_mp = MediaPlayer.create(this, R.raw.janggu_duck);
	         }else if(theText == "drum"){
	        	_mp = MediaPlayer.create(this, R.raw.drum);
	         }else if(theText == "drum_duck"){
	        	_mp = MediaPlayer.create(this, R.raw.drum_duck);
	         }else if(theText == "cran"){
	        	_mp = MediaPlayer.create(this, R.raw.cran);
	         }else if(theText == "cran_zel"){
	        	_mp = MediaPlayer.create(this, R.raw.cran_zel);
	         }else if(theText == "jing"){
	        	_mp = MediaPlayer.create(this, R.raw.jing);
	         }else if(theText == "jing_jing"){
	        	_mp = MediaPlayer.create(this, R.raw.jing_jing);
	         }
	        // start follows create directly because MediaPlayer.create returns an already prepared
	        // player.
	        _mp.start();        
	 }
    /**
     * True when Wi-Fi or mobile is both available and connected; a null NetworkInfo counts as
     * false for that type.
     */
    public boolean internetCheck() {
        ConnectivityManager cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
      
      NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      boolean b1 = ni != null && ni.isAvailable();
      boolean b2 = ni != null && ni.isConnected();   
      ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      boolean b3 = ni != null && ni.isAvailable();
      boolean b4 = ni != null && ni.isConnected();      
      if(b1&&b2)return true;
      else if(b3&&b4)return true;
      else return false;
   }
    private void sendClient(int cmd,int data){
		byte CMD = 80;		 
		byte DATA = 96;
		OutputStream _os = Login._os;
		Socket _client = Login._client;

    	// Does nothing when there is no client and the session is single.
    	if(_client!=null||!Login._isSingle){

     		if(_client==null&&!(Login._isSingle)){
     			try {
     				if(internetCheck()){
     					// Port 5000 with a 3000 ms connect timeout; any exception resets
     					// Login._client to null, so a later hit tries again.
     					InetSocketAddress socketAddress = new InetSocketAddress(Login.serverip, 5000);
     					Login._client = new Socket();
     					Login._client.connect(socketAddress, 3000);
     					Login._os = Login._client.getOutputStream();
     				}
     			} catch (Exception e) {
     				e.printStackTrace();
     				Login._client = null;      	
     			}
     		}
       	
     		if (_client != null) {
     			// instrument codes: 51 janggu, 52 drum, 53 cran, 54 jing; panel codes: 11, 21, 31
     			switch(cmd){
     			// cmd 51 to 54 set CMD 81 to 84; data 11 and 21 set DATA 17 and 33, and 31 sets 49
     			// only for 51. Values not matched keep the defaults 80 and 96.
     			case 51:
     				CMD = 81;
     	    		switch(data){
     	    			case 11:    			    
     	    			    DATA = 17;
     	    				break;
     	    			case 21:
     	    				DATA = 33;
     	    				break;
     	    			case 31:
     	    				DATA = 49;
     	    				break;
     	    		}
     	    		break;			    		
     			case 53:
     				CMD = 83;
     	    		switch(data){
     	    			case 11:    			    
     	    			    DATA = 17;
     	    				break;
     	    			case 21:
     	    				DATA = 33;
     	    				break;
     	    		}
     	    		break;	
     			case 52:
     				CMD = 82;
     	    		switch(data){
     	    			case 11:    			    
     	    			    DATA = 17;
     	    				break;
     	    			case 21:
     	    				DATA = 33;
     	    				break;
     	    		}
     	    		break;	
     			case 54:
     				CMD = 84;
     	    		switch(data){
     	    			case 11:    			    
     	    			    DATA = 17;
     	    				break;
     	    			case 21:
     	    				DATA = 33;
     	    				break;
     	    		}
     	    		break;
     			}
     			try {
     				String seat = Login.selseat+""+Login.selno;
     				byte[] msg_byte = seat.getBytes();
     				int str_size = seat.length();
     				// Eight header bytes plus the seat text; a 3-character seat gives an 11-byte
     				// packet with length bytes 3, 0, 0, 0.
     				byte[] sendData = new byte[str_size + 8];

     				// Fixed header order: 2, 0x10, CMD, DATA, then the length.
     				sendData[0] = 2;
     				sendData[1] = 0x10;
     				sendData[2] = CMD;
     				sendData[3] = DATA;		

     				// payload length, little-endian
     				sendData[4] = (byte) (str_size >>> 0);
     				sendData[5] = (byte) (str_size >>> 8);
     				sendData[6] = (byte) (str_size >>> 16);  
     				sendData[7] = (byte) (str_size >>> 24);

     				System.arraycopy(msg_byte, 0, sendData, 8, str_size); 
     				_os.write(sendData);            
     				System.out.println("sent");

     			} catch (IOException e) {
     				e.printStackTrace();
     				// A failed write clears the shared client so a later hit can reconnect.
     				Login._client = null;
     			}
     		}
    	}                
	}

}
