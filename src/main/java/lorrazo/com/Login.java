/*
 * Registers a visitor. The enter button checks that ID and seat are non-empty and copies the form
 * into public static fields that later screens read. Unless the single box is ticked, it then
 * opens a TCP connection to the entered server on port 5000 before starting Home. The static
 * socket and its output stream are shared by the whole app. A failed connect shows a toast and
 * stays on this screen.
 */
package lorrazo.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 등록 화면입니다. 아이디와 좌석을 받고, 공연형(multi) 모드이면 서버(포트 5000)에 접속합니다.
 * 여기서 정한 값들은 서버와 통신하는 모든 화면이 같이 씁니다.
 * @see lorrazo.com.Home
 */
public class Login extends Activity {

	/**
	 * Set only after a connect succeeds, and set back to null when a connect fails.
	 */
	public static Socket _client;
	public static OutputStream _os;
	public static String id;
	public static String selseat;
	public static String selno;
	public static String serverip;
	public static String kiosk_msg;			// 키오스크가 방문자의 사진을 저장한 키 (아이디)
	public static boolean _isSingle;

	EditText editId, editSeat, editNo, editServer;
	CheckBox chkSingle;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		editId = (EditText) findViewById(R.id.editId);
		editSeat = (EditText) findViewById(R.id.editSeat);
		editNo = (EditText) findViewById(R.id.editNo);
		editServer = (EditText) findViewById(R.id.editServer);
		chkSingle = (CheckBox) findViewById(R.id.chkSingle);
		Button enter = (Button) findViewById(R.id.enter);

		enter.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				String newId = editId.getText().toString().trim();
				String seat = editSeat.getText().toString().trim();
				if(newId.length() == 0 || seat.length() == 0){
					Toast.makeText(getApplicationContext(), "Please enter your ID and seat...", Toast.LENGTH_SHORT).show();
					return;
				}
				// These statics are written before the connect, so a failed connect still leaves
				// this visitor's ID and seat in place.
				id = newId;
				kiosk_msg = newId;
				selseat = seat;
				selno = editNo.getText().toString().trim();
				serverip = editServer.getText().toString().trim();
				_isSingle = chkSingle.isChecked();

				if(!_isSingle){
					try {
						// Midi와 같이 3초 안에 접속
						Socket client = new Socket();
						// Blocks the click for at most 3000 ms. An empty server field resolves to
						// the loopback address, which is how the tests reach their server on
						// 127.0.0.1.
						client.connect(new InetSocketAddress(serverip, 5000), 3000);
						_client = client;
						// Other screens write their frames to this stream, and it belongs to
						// _client.
						_os = client.getOutputStream();
					} catch (IOException e) {
						e.printStackTrace();
						_client = null;
						Toast.makeText(getApplicationContext(), "Server is not Connected...", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent it = new Intent();
				it.setClass(Login.this, Home.class);
				startActivity(it);
			}
		});
	}
}
