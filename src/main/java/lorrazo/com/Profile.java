/*
 * Lets the user choose a profile picture from the gallery, from the camera through a crop step, or
 * from a kiosk over the network, and uploads it. The current picture is kept twice: as the
 * background of log_ava for display, and as JPEG bytes in img for sending. _isSendReady says
 * whether img holds a loaded or chosen picture. The socket and its stream come from Login's static
 * fields in onCreate, so Login must set them first. Each frame is a three-byte header, a four-byte
 * little-endian length and a payload, and an upload also saves the picture on external storage so
 * the next onCreate shows it.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Profile extends Activity{
	
	
	Button gallery;
	Button cam;
	Button sendimg;
	Button kiosk;
	
	ImageView log_ava;
	
	/**
	 * Holds the JPEG bytes that a send uploads; every path that picks a picture replaces the whole
	 * array, and onCreate overwrites the initial 2048 bytes.
	 */
	public  byte[] img = new byte[2048];
	private Socket _client;
	private OutputStream _os;
	
	/**
	 * Request codes for startActivityForResult; the crop step reuses PHOTO_PICKED_WITH_DATA so a
	 * cropped result takes the same path as a gallery pick in onActivityResult.
	 */
	private static final int CAMERA_WITH_DATA=3023;
	private static final int PHOTO_PICKED_WITH_DATA=3021;
	
	/**
	 * Read once when the activity is constructed, so a later change to Login.id is not seen here;
	 * it becomes the id field of each upload frame.
	 */
	private String msg = Login.id;
	
	private String dirPath = "/sdcard/FANTASTICK";
	private String imgFileName = "ProfileImage.jpg";
	
	/**
	 * True only after a picture was loaded from the saved file, picked, cropped or received from
	 * the kiosk; the send button refuses to upload while it is false.
	 */
	private boolean _isSendReady;
	
	

	@Override
	public
	void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		
		_isSendReady = false;
		
		// Shares Login's connection; either may be null, which the click handlers check before any
		// network use.
		_os = Login._os;
		_client = Login._client; 
		
		log_ava = (ImageView) findViewById(R.id.log_ava);
		gallery = (Button) findViewById(R.id.gallery);
		cam = (Button) findViewById(R.id.cam);
		sendimg = (Button) findViewById(R.id.sendimg);
		kiosk = (Button) findViewById(R.id.kiosk);
		
		gallery.setOnClickListener(lis);
		cam.setOnClickListener(lis);
		sendimg.setOnClickListener(lis);
		kiosk.setOnClickListener(lis);
		
		TextView txtView1 = (TextView) findViewById(R.id.idProfileTextView1);
		TextView view = (TextView) findViewById(R.id.idProfileTextView2);
		
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				(int)(Init.width_convert*720), (int)(Init.height_convert*138));
		
		LinearLayout.LayoutParams paramll = new LinearLayout.LayoutParams(
				(int)(Init.width_convert*456), (int)(Init.height_convert*456));
		
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				(int)(Init.width_convert*456),(int)(Init.height_convert*456));
		
		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
				(int)(Init.width_convert*286), (int)(Init.height_convert*91));
		
		txtView1.setLayoutParams(param1);
		
		
		log_ava.setLayoutParams(param3);
		gallery.setLayoutParams(param4);
		cam.setLayoutParams(param4);
		sendimg.setLayoutParams(param4);
		kiosk.setLayoutParams(param4);
		
		 // The file written after each upload; when present and decodable it is shown and is ready
		 // to send again.
		 File file = new File(dirPath + "/" + imgFileName);
		 
		 if (file.exists() == false) {
			 _isSendReady = false;
			 log_ava.setBackgroundResource(R.drawable.profileimg);
		 } else {
			 try {
				 FileInputStream fis = new FileInputStream(dirPath + "/" + imgFileName);
				 BufferedInputStream bis = new BufferedInputStream(fis);
				 
				 Bitmap bm = BitmapFactory.decodeStream(bis);
				 log_ava.setBackgroundDrawable(new BitmapDrawable(bm));
				 
				 if(fis != null) fis.close();
				 if(bis != null) bis.close();
				 // Both streams are closed before this check; a null bitmap is turned into an
				 // exception so the catch below restores the default picture.
				 if(bm == null) throw new IOException("Unreadable " + imgFileName);
				 
				 _isSendReady = true;
			 } catch(Exception e) {
				_isSendReady = false;
				 log_ava.setBackgroundResource(R.drawable.profileimg);
				 e.printStackTrace();
			 }
		 }
		 
		// Whatever ended up as the background, saved or default, is encoded at JPEG quality 100
		// into img, so img matches what is shown; the cast assumes the background is a
		// BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable)log_ava.getBackground();
		Bitmap photo = bd.getBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(photo.getWidth()*photo.getHeight());
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		img=baos.toByteArray();
		
	}
	
	
	/**
	 * Joins four bytes into an int with data4 as the most significant; masking with 0xff stops
	 * negative bytes from sign-extending. Callers pass frame bytes 6, 5, 4, 3, so the wire length
	 * is little-endian: bytes 3..6 of E8 03 00 00 give 1000.
	 */
	static int GetInt(byte data4, byte data3, byte data2, byte data1)
	{
	   return ((data4 & 0xff) << 24 |
	    (data3 & 0xff) << 16 |
	        (data2 & 0xff) << 8 |
	        (data1 & 0xff));
	}
	
	
	
	private View.OnClickListener lis = new View.OnClickListener(){
	    
	    @Override
	    public
	    void onClick(View v){
	
	    	switch(v.getId()){
	    	
	    	// Camera capture needs mounted external storage; otherwise only a toast is shown.
	    	case R.id.cam:
	    		String status=Environment.getExternalStorageState();
	    		if(status.equals(Environment.MEDIA_MOUNTED)){
	    		doTakePhoto();
	    		}else{
	    			Toast.makeText(getApplicationContext(), "No Sdcard!!!", Toast.LENGTH_SHORT).show();
	    		}
	    		break;
	    	case R.id.gallery :
	    		doPickPhotoAction();
	    		break;
	    	case R.id.sendimg :
				try {
					if(_client == null){
						Toast.makeText(getApplicationContext(), "Server is not Connected...", Toast.LENGTH_SHORT).show();
					} else {
						// Sends whatever is in img; until a picture is loaded or chosen, nothing
						// is written.
						if(_isSendReady){
							_os = _client.getOutputStream();
							
							int img_size = img.length;
							byte[] msg_byte = msg.getBytes();
							
							int id_size = msg_byte.length;
							
							// The frame holds three fixed bytes, the id length at 3..6, the id
							// from 7, the image length at 7+id_size to 10+id_size, then the image
							// from 11+id_size. Example: id "abc" and a 1000-byte image give 1014
							// bytes, with E8 03 00 00 at 10..13 and the image from 14.
							byte[] sendData = new byte[11+id_size+img_size]; 
							
							System.out.println("id:" + msg);
							
							sendData[0]=2;
							sendData[1]=16;
							sendData[2]=98;
							
							//id size
							sendData[6] = (byte) (id_size >>> 24);
	        				// Lengths go out least significant byte first, the order GetInt
	        				// reverses when reading.
	        				sendData[5] = (byte) (id_size >>> 16);
	        				sendData[4] = (byte) (id_size >>> 8);
	        				sendData[3] = (byte) (id_size );
							
	        				//id 
							System.arraycopy(msg_byte, 0, sendData, 7, id_size);
							
							//img size
							sendData[(7+id_size)+3] = (byte) (img_size >>> 24);
							sendData[(7+id_size)+2] = (byte) (img_size >>> 16);
							sendData[(7+id_size)+1] = (byte) (img_size >>> 8);
							sendData[(7+id_size)] = (byte) (img_size );
							
							//Img
							System.arraycopy(img, 0, sendData, 11+id_size, img_size);
							// The whole frame goes out in one write on the UI thread; an
							// IOException here skips the local save and leaves _client as it was.
							_os.write(sendData);
							
							System.out.println("profile sent:");
							
							//make Folder
							File folder = new File(dirPath);
							if(!folder.exists()){
								folder.mkdir();
							}
							
							//make img
							File file = new File(dirPath + "/" + imgFileName);
							
							//byte[] to bitmap
							Bitmap bmp=Bytes2Bitmap(img);
							
							//Bitmap to File
							try {
								// img is decoded and re-encoded, not written raw, so the saved
								// file is a JPEG that onCreate can decode.
								FileOutputStream fos = new FileOutputStream(file);
								bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
							} catch(Exception e) {
								e.printStackTrace();
								// A failed save sets _client to null, which hides the success
								// toast and makes later sends report no connection, although the
								// frame was already written.
								_client = null;
							}
							
							if(_client != null){
								Toast.makeText(getApplicationContext(), "Send Image Complete..", Toast.LENGTH_SHORT).show();	
							}
						} else {
							Toast.makeText(getApplicationContext(), "Please select the Image...", Toast.LENGTH_SHORT).show();							
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		break;
			case R.id.kiosk:
				
				if(_client == null){
					Toast.makeText(getApplicationContext(), "Server is not Connected...", Toast.LENGTH_SHORT).show();
					
				} else {
					try {
						_os = _client.getOutputStream();
						
						byte[] msg_byte = Login.kiosk_msg.getBytes();
						
						int str_size = msg_byte.length;
						// The kiosk request uses the same header and length layout as an upload,
						// carrying Login.kiosk_msg and no image.
						byte[] sendData = new byte[7+str_size]; 

						sendData[0]=2;
						sendData[1]=16;
						sendData[2]=102;
						
						sendData[6] = (byte) (str_size >>> 24);
					    sendData[5] = (byte) (str_size >>> 16);
					    sendData[4] = (byte) (str_size >>> 8);
					    sendData[3] = (byte) (str_size );
					    
					    System.arraycopy(msg_byte, 0, sendData, 7, str_size);
						
						_os.write(sendData);
						
						//receive kiosk gallery
						byte[] receveData = new byte[2048];
						InputStream _is = _client.getInputStream();
						if(	_is != null) {
							System.out.println("get _is data ");
						}
						
						// A single read of at most 2048 bytes, blocking the UI thread until data
						// arrives; it may return fewer bytes than a header.
						int ch = _is.read(receveData);
						
						// A reply shorter than seven bytes, or with another type byte at index 2,
						// is ignored with no toast and no state change.
						if(ch >= 7 && receveData[2] == 101) {
							
							int filesize = GetInt(receveData[6], receveData[5], receveData[4], receveData[3]);
							
							if(filesize > 0){
							    ByteArrayOutputStream received = new ByteArrayOutputStream();
							    
								// The first read may already hold part or all of the image after
								// the seven-byte header. Example: ch 2048 and filesize 5000 copy
								// 2041 bytes and leave 2959 for the loop, which reads at most 2048
								// at a time.
								int first = Math.min(ch - 7, filesize);
								received.write(receveData, 7, first);
								
								filesize -= first;
								
								int ch1;
								while(filesize > 0) {
									// Each read is capped by the remaining length so bytes past
									// this image are not consumed.
									ch1 = _is.read(receveData, 0, Math.min(filesize, receveData.length));
									// End of stream before the full length arrives becomes an
									// IOException and takes the error path below.
									if(ch1 < 0) {
										throw new IOException("Connection closed");
									}
									filesize -= ch1;
									received.write(receveData, 0, ch1);
								}
								byte[] kioskimg = received.toByteArray();
							    log_ava.setBackgroundDrawable(new BitmapDrawable(Bytes2Bitmap(kioskimg)));
								// The received bytes replace img unchanged, so a later send
								// uploads them as they are.
								img = kioskimg;
							    
							    Toast.makeText(getApplicationContext(), "PHOTO RECEIVED!", Toast.LENGTH_SHORT).show();
							    
							    _isSendReady = true;
							    
							}else{
								Toast.makeText(getApplicationContext(), "NO PHOTO ", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (IOException e) {
						// Any network failure drops this activity's reference and clears
						// readiness, so both buttons report no connection until onCreate runs
						// again and takes Login._client.
						e.printStackTrace();
						_client = null;
						Toast.makeText(getApplicationContext(), "THE SERVER IS NOT WORKING", Toast.LENGTH_SHORT).show();
						_isSendReady = false;
						}
				}
				
				break;
	    	}
	    }
	};
	
	/**
	 * Returns null for an empty array; otherwise BitmapFactory's result, which is also null when
	 * the bytes are not a decodable image.
	 */
	private Bitmap Bytes2Bitmap(byte[] b) {

		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
			
		} else {
			return null;
		}
	} 
	
	/**
	 * No output file is set, so the result arrives in onActivityResult under CAMERA_WITH_DATA with
	 * only the returned data bitmap.
	 */
	protected void doTakePhoto(){
		try{
			Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			startActivityForResult(intent, CAMERA_WITH_DATA);
		}catch(ActivityNotFoundException e){
			Toast.makeText(getApplicationContext(), "No Sdcard!!!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds a capture intent that writes the full photo to f instead of returning it in the
	 * result.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	
	/**
	 * The quotes keep IMG literal; the rest is the current date and time, followed by .jpeg.
	 */
	private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date) + ".jpeg";
    }
	
	/**
	 * Sends the camera bitmap to a crop activity; its result comes back as PHOTO_PICKED_WITH_DATA.
	 */
	protected void doCropPhoto(Bitmap data){

		final Intent intent =getCropImageIntent(data);
		try {
			startActivityForResult(intent , PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Can't Crop Photo!!!", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	
	private void doPickPhotoAction(){
		
		
		doPickPhotoFromGallery();
		
	}
	
	
	 protected void doPickPhotoFromGallery() {
			try {
				// Launch picker to choose a photo
				final Intent intent = getPhotoPickIntent();
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "Can't Open Gallery!!!", Toast.LENGTH_SHORT).show();
			}
	 }
		 
	 /**
	  * The crop extras ask a picker that honours them for a square 180 by 180 crop returned as a
	  * bitmap in the data extra; otherwise only a content Uri comes back.
	  */
	 public static Intent getPhotoPickIntent(){
		 Intent intent=new Intent(Intent.ACTION_GET_CONTENT , null );
		 	intent.setType("image/*");
		 	intent.putExtra("crop", "true");
		 	intent.putExtra("aspectX", 1);
		 	intent.putExtra("aspectY", 1);
		 	intent.putExtra("outputX", 180);
		 	intent.putExtra("outputY", 180);
		 	intent.putExtra("return-data", true);
		 	
		 	return intent;
	 }

	 public static Intent getCropImageIntent(Bitmap data){
		 Intent intent=new Intent("com.android.camera.action.CROP" , null );
		 	intent.setType("image/*");
		 	intent.putExtra("data", data);
		 	intent.putExtra("crop", "true");
		 	intent.putExtra("aspectX", 1);
		 	intent.putExtra("aspectY", 1);
		 	intent.putExtra("outputX", 180);
		 	intent.putExtra("outputY", 180);
		 	intent.putExtra("return-data", true);
		 	
		 	return intent;
	 }
	 
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
		 
		 
		 // Cancelled or failed results are ignored, leaving the picture and readiness unchanged.
		 if(resultCode==RESULT_OK){
			 switch(requestCode){
			 case PHOTO_PICKED_WITH_DATA:
				// Prefers a bitmap in the data extra and falls back to decoding the returned Uri;
				// if both fail the pick is dropped without changing img.
				Bitmap galimg=data.getParcelableExtra("data");
				try {
					// most pickers return only the photo's address
					if(galimg == null) {
						InputStream in = getContentResolver().openInputStream(data.getData());
						galimg = BitmapFactory.decodeStream(in);
						in.close();
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(galimg == null) break;
				
				// Re-encoding at quality 100 means img always holds JPEG bytes, whatever the
				// source format.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(galimg.getWidth()*galimg.getHeight());
				galimg.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				img=baos.toByteArray();
				
				log_ava.setBackgroundDrawable(new BitmapDrawable(galimg));
			
				_isSendReady = true;
				 
				 break;
				 
			 case CAMERA_WITH_DATA:
				// The camera's returned bitmap is not stored here; it goes to the crop step, and
				// the cropped result is handled by the case above.
				Bitmap camimg = data.getParcelableExtra("data");
				doCropPhoto(camimg);
				 break;
			 }
		 }
			
	 }
	 /**
	  * Restores the profile layout when a view with the id cancel is clicked.
	  */
	 private View.OnClickListener liski = new View.OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.cancel:
				setContentView(R.layout.profile);
				break;
			}
		}
	};
}
