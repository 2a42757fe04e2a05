/*
 * Builds a fixed five-byte frame: 0x02, PID, CMD, DATA, then 0x03.
 */
package lorrazo.com;

public class SendPacket{

	
	public byte[] SEND_MSG=new byte[5];

	SendPacket(byte PID,byte CMD,byte DATA){
		SEND_MSG[0]=(0x02);
		SEND_MSG[1]=PID;
		SEND_MSG[2]=CMD;
		SEND_MSG[3]=DATA;
		SEND_MSG[4]=(0x03);

	}

}
