/*
 * Exercises the socket layer on real loopback sockets under Robolectric: how SocketManager reports
 * and connects, ResendDevice's resend queue, CmdResultNotifier's dispatch by reply byte 4, and the
 * UDP DatagramSocketConnector. Work that runs on background threads is polled with Support.await.
 * Support.reset runs after each test, since the classes are reached through instance().
 */
package com.soldanix.socket;

import static com.soldanix.Support.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldanix.Support;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {

	/**
	 * The list is thread-safe because resend, reader and receive threads add to it while the test
	 * thread reads it.
	 */
	final List<String> heard = new CopyOnWriteArrayList<String>();

	@After
	public void tearDown() throws Exception {
		Support.reset();
	}

	/** A frame whose byte 2 is the sequence number and byte 3 the command. */
	static byte[] frame(int sequence, int command) {
		byte[] frame = new byte[10];
		frame[2] = (byte) sequence;
		frame[3] = (byte) command;
		return frame;
	}

	/**
	 * Each resend is recorded as "send" plus byte 2, and each disconnect as "disconnect", so the
	 * tests can assert the order of calls.
	 */
	ResendDevice resendDevice() {
		return new ResendDevice() {
			public void resendMsg(byte[] bytes) { heard.add("send " + bytes[2]); }
			public void disconnect() { heard.add("disconnect"); }
		};
	}

	@Test
	public void socketManagerTellsTheDisconnectListenerOfAnIpWithoutConnector() {
		SocketManager manager = SocketManager.instance();
		manager.setSocketManagerDisconnectListener(ip -> heard.add(ip));
		// No connector exists for this ip, so the ip reaches the disconnect listener before send
		// returns, and no await is needed.
		manager.send(frame(1, 1), "10.1.2.3");
		assertEquals("[10.1.2.3]", heard.toString());
	}

	@Test
	public void resendDeviceResendsUntilTheReplyWithTheSameSequence() throws Exception {
		ResendDevice device = resendDevice();
		device.addResendMsg(frame(1, 1));
		// At least two sends prove that the message is resent without being added again.
		await(() -> heard.size() >= 2);
		// Neither a different sequence nor a two-byte array removes the message; only byte 2 equal
		// to 1 does, whatever byte 3 holds.
		device.removeMsg(frame(2, 9));
		device.removeMsg(new byte[2]);
		device.removeMsg(frame(1, 9));
		int sent = heard.size();
		Thread.sleep(400);
		assertEquals(sent, heard.size());
		assertTrue(heard.stream().allMatch("send 1"::equals));
	}

	@Test
	public void resendDeviceReplacesAnEqualCommandAndDropsTheOldestWhenFull() throws Exception {
		ResendDevice device = resendDevice();
		// Frames 1 and 2 share command 1, so the test expects frame 2 to replace frame 1 and to be
		// the first resend.
		device.addResendMsg(frame(1, 1));
		device.addResendMsg(frame(2, 1));
		device.addResendMsg(frame(3, 3));
		heard.clear();
		await(() -> heard.size() >= 1);
		assertEquals("send 2", heard.get(0));
		// The four further frames overflow the queue; the test expects the oldest, frame 2, to be
		// dropped, which leaves frame 3 first.
		for (int i = 4; i <= 7; i++) device.addResendMsg(frame(i, i));
		heard.clear();
		await(() -> heard.size() >= 1);
		assertEquals("send 3", heard.get(0));
	}

	@Test
	public void resendDeviceReportsDisconnectAfterTenUnacknowledgedSends() throws Exception {
		ResendDevice device = resendDevice();
		device.addResendMsg(frame(1, 1));
		await(() -> heard.contains("disconnect"));
		// Nine sends come before the disconnect report, and exactly one more follows it, for ten
		// in all.
		assertEquals(9, heard.indexOf("disconnect"));
		Thread.sleep(400);
		assertEquals(10, heard.stream().filter("send 1"::equals).count());
	}

	@Test
	public void connectorConnectsAfterAFailedTryAndStopsReadingWhenTheDeviceCloses() throws Exception {
		// The port is bound and then closed, so nothing listens on it and the first connect fails.
		ServerSocket server = new ServerSocket(0);
		server.close();
		SocketManager manager = SocketManager.instance();
		assertFalse(manager.connect("127.0.0.1", server.getLocalPort()));
		try (ServerSocket device = new ServerSocket(0)) {
			// The timeout keeps accept from blocking the test forever if connect never reaches the
			// server.
			device.setSoTimeout(5000);
			assertTrue(manager.connect("127.0.0.1", device.getLocalPort()));
			// Closing the accepted socket at once ends the stream that the connector's reader
			// thread reads.
			device.accept().close();
		}
		// The test passes once no live thread has a SocketConnector$2 frame in its stack.
		await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.toString(s).contains("SocketConnector$2")));
	}

	@Test
	public void notifierHandsAReplyToTheListenersOfItsByteFourOnly() {
		CmdResultNotifier notifier = CmdResultNotifier.instance();
		OnCmdReturnListener eleven = (result, ip) -> heard.add("11 " + ip);
		// Each receiver is called only for replies whose byte 4 equals its id; id 9 is never sent
		// here.
		CmdReceiver nine = new CmdReceiver(9, (result, ip) -> heard.add("9 " + ip));
		notifier.addCmdReceiver(new CmdReceiver(11, eleven));
		notifier.addCmdReceiver(nine);
		notifier.addCmdReceiver(new CmdReceiver(5, (result, ip) -> heard.add("5a")));
		notifier.addCmdReceiver(new CmdReceiver(5, (result, ip) -> heard.add("5b")));
		byte[] reply = { 0, 0, 0, 0, 11 };
		notifier.notifyReceiver(reply, "ip1");
		// A reply of four bytes has no byte 4 and reaches no receiver.
		notifier.notifyReceiver(new byte[] { 0, 0, 0, 0 }, "short");
		reply = new byte[] { 0, 0, 0, 0, 5 };
		notifier.notifyReceiver(reply, "ip2");
		// The listeners are run only when the main looper is idled, so the order of calls is
		// checked after this line.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[11 ip1, 5a, 5b]", heard.toString());

		heard.clear();
		// Receivers are removed in three ways here: by id, by receiver object and by listener.
		notifier.removeCmdReceiver(5);
		notifier.removeCmdReceiver(nine);
		notifier.removeCmdReceiver(eleven);
		for (int id : new int[] { 5, 9, 11 }) notifier.notifyReceiver(new byte[] { 0, 0, 0, 0, (byte) id }, "ip");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[]", heard.toString());
	}

	@Test
	public void datagramConnectorSendsAndReceivesTextOnLoopbackAlsoAfterAListenerError() throws Exception {
		DatagramSocketConnector connector = DatagramSocketConnector.instance(48897);
		// The first listener throws. The test then sets a new listener and calls startReceive
		// again, and the next datagram still arrives with the sender's ip.
		connector.setReceiveListener((ip, message) -> { heard.add(message); throw new InterruptedException(); });
		connector.startReceive();
		try (DatagramSocket peer = new DatagramSocket(0)) {
			peer.send(new DatagramPacket("bad".getBytes(), 3, InetAddress.getLoopbackAddress(), 48897));
			await(() -> heard.size() == 1);
			Thread.sleep(100);
			connector.setReceiveListener((ip, message) -> heard.add(ip + " " + message));
			connector.startReceive();
			peer.send(new DatagramPacket("hello".getBytes(), 5, InetAddress.getLoopbackAddress(), 48897));
			await(() -> heard.size() == 2);
			assertEquals("127.0.0.1 hello", heard.get(1));
			connector.send("hi".getBytes(), "127.0.0.1", peer.getLocalPort());
			DatagramPacket packet = new DatagramPacket(new byte[16], 16);
			// This blocks until the connector's "hi" datagram reaches the peer's port.
			peer.receive(packet);
			assertEquals("hi", new String(packet.getData(), 0, packet.getLength()));
		}
	}
}
