/*
 * Stand-in for the show's server, which is not to be had here: it takes the app's connections
 * on port 5000 (one thread each), reads the frames the app sends, prints a line for each, saves
 * the profile photos it is sent and answers the kiosk's photo request from its folder.
 *
 * Run: java stubs/ShowServer.java [port] [folder]     (5000 and ./photos by default)
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShowServer {

	static File folder;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
		folder = new File(args.length > 1 ? args[1] : "photos");
		folder.mkdirs();
		try (ServerSocket server = new ServerSocket(port)) {
			System.out.println("show server on port " + port + ", photos in " + folder.getAbsolutePath());
			while (true) {
				Socket app = server.accept();
				new Thread(() -> serve(app)).start();
			}
		}
	}

	static void serve(Socket app) {
		String who = app.getRemoteSocketAddress().toString();
		System.out.println(who + " connected");
		try (Socket s = app) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				int start = in.read();
				if (start < 0) break;
				if (start != 0x02) continue;
				int kind = in.readUnsignedByte();
				int cmd = in.readUnsignedByte();
				if (kind == 0x40) {								// 02 40 CMD DATA 03
					int data = in.readUnsignedByte();
					in.readUnsignedByte();
					System.out.println(who + " " + instrument(cmd) + " position " + Integer.toHexString(data));
				} else if (cmd == 98) {							// 02 10 62, id, image
					String id = text(in);
					byte[] image = bytes(in);
					Files.write(new File(folder, id + ".jpg").toPath(), image);
					System.out.println(who + " photo of " + id + " saved, " + image.length + " bytes");
				} else if (cmd == 102) {						// 02 10 66, key: answered with 02 10 65
					String key = text(in);
					File photo = new File(folder, key + ".jpg");
					byte[] image = photo.isFile() ? Files.readAllBytes(photo.toPath()) : new byte[0];
					out.write(new byte[] {2, 0x10, 101});
					out.write(littleEndian(image.length));
					out.write(image);
					out.flush();
					System.out.println(who + " kiosk photo " + key + " sent, " + image.length + " bytes");
				} else {										// 02 10 CMD DATA, seat
					int data = in.readUnsignedByte();
					String seat = text(in);
					System.out.println(who + " " + instrument(cmd) + " position " + Integer.toHexString(data) + " seat " + seat);
				}
			}
		} catch (EOFException e) {
			// the app went away in the middle of a frame
		} catch (IOException e) {
			System.out.println(who + " " + e.getMessage());
		}
		System.out.println(who + " disconnected");
	}

	static String instrument(int cmd) {
		switch (cmd) {
		case 0x51: return "janggu";
		case 0x52: return "drum";
		case 0x53: return "cran";
		case 0x54: return "jing";
		default: return "instrument " + Integer.toHexString(cmd);
		}
	}

	static byte[] bytes(DataInputStream in) throws IOException {
		byte[] length = new byte[4];
		in.readFully(length);
		byte[] b = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(b);
		return b;
	}

	static String text(DataInputStream in) throws IOException {
		return new String(bytes(in), StandardCharsets.UTF_8);
	}

	static byte[] littleEndian(int n) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array();
	}
}
