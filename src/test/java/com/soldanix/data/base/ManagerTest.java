/*
 * Checks the byte frames Manager sends for each lighting and device command by playing the device
 * end of the socket. Before each test, a local ServerSocket on a free port accepts the connection
 * SocketManager opens. next() then reads fixed 47-byte frames, echoes each back as the
 * acknowledgement, and decodes type, function, zone mask and payload for the assertions. Each test
 * sends one command after another and checks only the leading values of each decoded frame.
 */
package com.soldanix.data.base;

import static org.junit.Assert.*;

import com.soldanix.Support;
import com.soldanix.bean.Group;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.Zone;
import com.soldanix.socket.SocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

/** Each command as a device on 127.0.0.1 gets it: the test's socket reads and acknowledges it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

	static final String IP = "127.0.0.1";
	Manager manager;
	ServerSocket server;
	Socket device;
	/**
	 * Sequence byte of the last frame returned. It starts at -1 so the first frame cannot match
	 * the byte 0xFF.
	 */
	int lastSequence = -1;

	@Before
	public void connect() throws Exception {
		// Port 0 picks a free port. connect must come before accept on this thread, since accept
		// blocks until a client arrives.
		server = new ServerSocket(0);
		SocketManager.instance().connect(IP, server.getLocalPort());
		device = server.accept();
		manager = Manager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() throws Exception {
		device.close();
		server.close();
		Support.reset();
	}

	/** The next new frame: type, function, zone mask, then the units. */
	int[] next() throws Exception {
		// A frame is 7 header bytes and 40 units: byte 2 is the sequence, 3 the type, 4 the
		// function, and 5–6 the zone mask.
		byte[] frame = new byte[47];
		do {
			// A new DataInputStream each pass holds no buffer of its own, and readFully waits for
			// all 47 bytes.
			new DataInputStream(device.getInputStream()).readFully(frame);
			// Echoing the frame back is the acknowledgement the sender expects.
			device.getOutputStream().write(frame);
		} while (frame[2] == lastSequence);
		lastSequence = frame[2];
		int[] values = new int[40];
		// Units are read unsigned. Slots 0–2 are then overwritten with the header fields, so
		// values[3] is frame[10]. Type and function stay signed.
		for (int i = 0; i < 40; i++) values[i] = frame[i + 7] & 0xff;
		values[0] = frame[3];
		values[1] = frame[4];
		// The mask is big-endian with one bit per zone: zones {1, 8} set bits 1 and 8, giving
		// 0x102.
		values[2] = (frame[5] & 0xff) << 8 | frame[6] & 0xff;
		return values;
	}

	static int[] head(int[] values, int n) {
		return Arrays.copyOf(values, n);
	}

	@Test
	public void colourCommandsSendTheirChannelsToTheZones() throws Exception {
		LightColor c = new LightColor();
		c.setW(1); c.setNw(2); c.setWw(3); c.setCw(4); c.setR(5); c.setG(6); c.setB(7); c.setBright(8);
		int[] zones = { 1, 8 };
		manager.setColorDIM(zones, c, IP);
		// Type codes are DIM 1, CT1 2, CT2 3, RGB 4 and RGBW 8, all with function 1. DIM carries
		// only W and leaves brightness at 0.
		assertArrayEquals(new int[] { 1, 1, 0x102, 1, 0, 0, 0, 0 }, head(next(), 8));
		manager.setColorCT1(zones, c, IP);
		// CT1 sends nw and ww with brightness in values[7]; CT2 adds cw after them.
		assertArrayEquals(new int[] { 2, 1, 0x102, 2, 3, 0, 0, 8 }, head(next(), 8));
		manager.setColorCT2(zones, c, IP);
		assertArrayEquals(new int[] { 3, 1, 0x102, 2, 3, 4, 0, 8 }, head(next(), 8));
		manager.setColorRGB(zones, c, IP);
		// RGB sends r, g, b, a 0 for white, then brightness; RGBW fills the white slot with w.
		assertArrayEquals(new int[] { 4, 1, 0x102, 5, 6, 7, 0, 8 }, head(next(), 8));
		manager.setColorRGBW(zones, c, IP);
		assertArrayEquals(new int[] { 8, 1, 0x102, 5, 6, 7, 1, 8 }, head(next(), 8));
	}

	@Test
	public void styleCommandsSendTypeAndSpeedPlusOne() throws Exception {
		LightStyle s = new LightStyle();
		s.setCombination(3); s.setSpeed(7); s.setBright(200); s.setWhiteBright(90);
		// Each type 0–4 goes out unchanged after the combination. Speed 7 goes out as 8, and zone
		// 0's mask is 1. White brightness is 0 for RGB and 90 only for RGBW.
		for (int type = 0; type <= 4; type++) {
			s.setType(type);
			manager.setStyleRGB(new int[] { 0 }, s, IP);
			assertArrayEquals(new int[] { 4, 2, 1, 3, type, 8, 200, 0 }, head(next(), 8));
		}
		manager.setStyleRGBW(new int[] { 0 }, s, IP);
		assertArrayEquals(new int[] { 8, 2, 1, 3, 4, 8, 200, 90 }, head(next(), 8));
	}

	@Test
	public void diyCommandsPutSlotIAtUnitIx4Plus5() throws Exception {
		LightDIY diy = new LightDIY();
		// Speed 0 is sent as 1, the same plus-one rule as styles.
		diy.setType(2); diy.setSpeed(0); diy.setBright(50); diy.setWhiteBright(60);
		LightDIY.rgbwColor first = diy.getRgbwColor(), second = diy.getRgbwColor();
		first.setR(11); first.setG(12); first.setB(13); first.setW(14);
		second.setR(21); second.setG(22); second.setB(23); second.setW(24);
		diy.setRgbColors(Arrays.<LightDIY.rgbColor>asList(first, second));
		diy.setRgbwColors(Arrays.asList(first, second));
		manager.setDiyRGB(new int[] { 0 }, diy, IP);
		int[] rgb = next();
		// After the mask come 0, type, speed+1, brightness and white brightness (0 for RGB). From
		// values[8], each slot takes four units r, g, b, w, with w left 0 for RGB. Unused slots
		// stay 0.
		assertArrayEquals(new int[] { 4, 3, 1, 0, 2, 1, 50, 0, 11, 12, 13, 0, 21, 22, 23, 0, 0 }, head(rgb, 17));
		manager.setDiyRGBW(new int[] { 0 }, diy, IP);
		assertArrayEquals(new int[] { 8, 3, 1, 0, 2, 1, 50, 60, 11, 12, 13, 14, 21, 22, 23, 24, 0 }, head(next(), 17));
	}

	@Test
	public void deviceCommandsAddressEveryZone() throws Exception {
		// Device commands use type 15 and the all-zones mask 0xffff. Scene save is sub-code 1 and
		// send is 2, each followed by the scene number.
		manager.saveScene(3, IP);
		assertArrayEquals(new int[] { 15, 4, 0xffff, 1, 3 }, head(next(), 5));
		manager.sendScene(3, IP);
		assertArrayEquals(new int[] { 15, 4, 0xffff, 2, 3 }, head(next(), 5));
		// Twelve zone flags pack into two bytes, high byte first. Zones 0, 1 and 11 on give 0x08
		// then 0x03.
		int[] status = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		manager.setPartitionStatus(status, IP);
		assertArrayEquals(new int[] { 15, 8, 0xffff, 0x08, 0x03 }, head(next(), 5));
		manager.queryZoneStatus(IP);
		assertArrayEquals(new int[] { 15, 9, 0xffff, 0 }, head(next(), 4));
		manager.queryZoneType(IP);
		assertArrayEquals(new int[] { 15, 11, 0xffff, 0 }, head(next(), 4));
		// Function 17 carries 1 to disconnect and 2 to connect.
		manager.disConnetCurrentNet(IP);
		assertArrayEquals(new int[] { 15, 17, 0xffff, 0, 1 }, head(next(), 5));
		manager.connetCurrentNet(IP);
		assertArrayEquals(new int[] { 15, 17, 0xffff, 0, 2 }, head(next(), 5));
	}

	@Test
	public void deviceTypeGroupSendsTypeCodesAndThePackedGroupsOfEachZone() throws Exception {
		// The frame holds a pair per zone: type code, then a mask of its groups. Type 5 goes out
		// as 8 with groups 0 and 2 as 0b101 = 5. The type-1 zone goes out as 1 with group 1 as
		// 0b10 = 2.
		Zone rgbw = new Zone(), dim = new Zone();
		rgbw.setIndex(0); rgbw.setType(5);
		dim.setIndex(1); dim.setType(1);
		List<Group> groups = Arrays.asList(new Group(), new Group(), new Group());
		groups.get(0).addZone(rgbw);
		groups.get(2).addZone(rgbw);
		groups.get(1).addZone(dim);
		manager.setDeviceTypeGroup(Arrays.asList(rgbw, dim), groups, IP);
		assertArrayEquals(new int[] { 15, 10, 0xffff, 8, 5, 1, 2, 0 }, head(next(), 8));
	}

	@Test
	public void loopPlayCommandsSendTheirModes() throws Exception {
		// The first argument picks the mask bit (2 gives 0x04, 9 gives 0x200, 0 gives 0x01). The
		// next three values are sent unchanged. RGBW variants use type 8 and RGB variants type 4,
		// all under function 14.
		manager.loopPlayRgbw(2, 1, 5, 6, IP);
		assertArrayEquals(new int[] { 8, 14, 0x04, 1, 5, 6 }, head(next(), 6));
		manager.loopPlayRgb(9, 0, 3, 4, IP);
		assertArrayEquals(new int[] { 4, 14, 0x200, 0, 3, 4 }, head(next(), 6));
		manager.loopPlayDiyRgbw(0, 1, 7, 8, IP);
		assertArrayEquals(new int[] { 8, 14, 0x01, 1, 7, 8 }, head(next(), 6));
		manager.loopPlayDiyRgb(0, 2, 9, 10, IP);
		assertArrayEquals(new int[] { 4, 14, 0x01, 2, 9, 10 }, head(next(), 6));
	}
}
