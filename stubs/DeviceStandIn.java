/*
 * A stand-in for the Wi-Fi LED light controller, which cannot be had here: not the device's own
 * firmware, only what the app needs of it. Run: java stubs/DeviceStandIn.java MAC NAME
 * [udpPort tcpPort] (default 48899 and 8899, the app's DeviceListActivity.DEVICE_PORT and
 * TCP_PORT).
 * - UDP: answers the app's search datagram with "MAC,NAME"; prints any other text it gets.
 * - TCP: prints each command frame (hex, with its function code, byte 4) and answers it with the
 *   same frame, so that the app takes it as acknowledged (same byte 2 and byte 4). It keeps the
 *   zone data that a function-10 frame sets (data units 0 to 23: zone i's type at unit i*2) and
 *   answers a function-11 frame with it, in the same layout.
 */

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;

public class DeviceStandIn {

	static final String SEARCH = "FLIGHTLIGHTS_SEARCH";
	static final int FRAME_LENGTH = 47;
	static final int HEAD_LENGTH = 10;
	static final byte[] zoneData = new byte[24];

	public static void main(String[] args) throws IOException {
		String mac = args[0];
		String name = args[1];
		int udpPort = args.length > 2 ? Integer.parseInt(args[2]) : 48899;
		int tcpPort = args.length > 3 ? Integer.parseInt(args[3]) : 8899;
		ServerSocket server = new ServerSocket(tcpPort);
		DatagramSocket udp = new DatagramSocket(udpPort);
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					System.out.println("connected: " + socket.getRemoteSocketAddress());
					new Thread(() -> serve(socket)).start();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		System.out.println("device " + mac + " \"" + name + "\" on udp " + udpPort + ", tcp " + tcpPort);
		byte[] buffer = new byte[1024];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			udp.receive(packet);
			String text = new String(packet.getData(), 0, packet.getLength());
			if (text.equals(SEARCH)) {
				System.out.println("search from " + packet.getSocketAddress());
				byte[] answer = (mac + "," + name).getBytes();
				udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			} else {
				System.out.println("text: " + text);
			}
		}
	}

	static void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] frame = new byte[FRAME_LENGTH];
			while (true) {
				in.readFully(frame);
				StringBuilder hex = new StringBuilder();
				for (byte b : frame) {
					hex.append(String.format(" %02x", b));
				}
				System.out.println("frame fn=" + frame[4] + ":" + hex);
				synchronized (zoneData) {
					if (frame[4] == 10) {
						System.arraycopy(frame, HEAD_LENGTH, zoneData, 0, zoneData.length);
					} else if (frame[4] == 11) {
						System.arraycopy(zoneData, 0, frame, HEAD_LENGTH, zoneData.length);
					}
				}
				out.write(frame);
				out.flush();
			}
		} catch (IOException e) {
			System.out.println("disconnected: " + e);
		}
	}
}
