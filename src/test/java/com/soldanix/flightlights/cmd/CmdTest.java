/*
 * Checks the byte layout of a Cmd frame and the bit packing done by UtilCmd.
 */
package com.soldanix.flightlights.cmd;

import static org.junit.Assert.*;

import org.junit.Test;

public class CmdTest {

	@Test
	public void frameHoldsSequenceFunctionZonesAddressAndDataUnits() {
		// The address is set statically; the assertion below expects only its last three bytes, DD
		// EE FF, at frame bytes 7 to 9.
		Cmd.setAddress("AABBCCDDEEFF");
		Cmd cmd = new Cmd(8, 3);
		// Zones 0 and 2 give 0x05 in byte 6, and zone 9 gives 0x02 in byte 5.
		cmd.setZone(new int[] { 0, 2, 9 });
		cmd.setDataUnit(0, 200);
		cmd.setDataUnit(36, 7);
		byte[] frame = cmd.getCmd();
		// Data unit 0 is at byte 10, so unit 36 is the last byte, index 46.
		assertEquals(47, frame.length);
		assertArrayEquals(new byte[] { 8, 3, 0x02, 0x05, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF, (byte) 200 },
				java.util.Arrays.copyOfRange(frame, 3, 11));
		assertEquals(7, frame[46]);
		assertNotEquals(frame[2], new Cmd(8, 3).getCmd()[2]);

		// Zone 11 sets 0x08 in byte 5 and clears byte 6, so setZone replaces the earlier zones.
		cmd.setZone(11);
		assertEquals(0x08, frame[5]);
		assertEquals(0, frame[6]);
		cmd.setZone(255, 255);
		assertEquals((byte) 0xFF, frame[5]);
		cmd.setDataUnit(new int[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, java.util.Arrays.copyOfRange(frame, 10, 12));
	}

	@Test
	public void utilCmdPacksZoneStatusAndGroups() {
		// The ones at flags 0 and 7 give 0x81 in the second value, and those at flags 8 and 11
		// give 0x09 in the first.
		assertArrayEquals(new int[] { 0x09, 0x81 }, UtilCmd.getZoneStatusData(new int[] { 1, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1 }));
		assertEquals(0x05, UtilCmd.getGroupSettingData(new int[] { 0, 2 }));
		assertEquals(0, UtilCmd.getGroupSettingData(new int[0]));
	}
}
