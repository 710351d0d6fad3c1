package com.soldanix.flightlights.cmd;

/**
 * One command frame to a device. Bytes 0 and 1 mark its start, byte 2 is a sequence number that
 * changes from one Cmd to the next (a reply carries it back), byte 3 the device type, byte 4 the
 * function, bytes 5 and 6 the zone mask, bytes 7 to 9 the device address, and the data units
 * 0 to 36 follow from byte 10.
 */
public class Cmd {

	public static final int HEAD_LENGTH = 10;

	public static final int UNIT_COUNT = 37;

	/**
	 * The sequence is shared by every Cmd and is not synchronised.
	 */
	private static int sequence = 0;

	// 设备地址：MAC的后三个字节
	private static byte[] address = new byte[3];

	/**
	 * A frame is always 47 bytes: a 10-byte head and 37 data units.
	 */
	private byte[] cmd = new byte[HEAD_LENGTH + UNIT_COUNT];

	public Cmd(int deviceType, int function) {
		cmd[0] = (byte) 0x55;
		cmd[1] = (byte) 0xAA;
		// The first frame carries 1, and 0 follows 255.
		sequence = (sequence + 1) % 256;
		cmd[2] = (byte) sequence;
		cmd[3] = (byte) deviceType;
		cmd[4] = (byte) function;
		// The address is copied when the Cmd is made, so setAddress affects only commands made
		// after it.
		System.arraycopy(address, 0, cmd, 7, 3);
	}

	/**
	 * Takes the device address from its MAC, 12 hex digits such as "AABBCCDDEEFF".
	 */
	public static void setAddress(String mac) {
		for (int i = 0; i < 3; i++) {
			// Only characters 6 to 11 of the MAC are read. A shorter string throws
			// StringIndexOutOfBoundsException, and non-hex text throws NumberFormatException.
			address[i] = (byte) Integer.parseInt(mac.substring(6 + i * 2, 8 + i * 2), 16);
		}
	}

	/**
	 * The zones by index, 0 to 11.
	 */
	public void setZone(int[] zones) {
		// Each index must be 0 to 11. Repeats set the same bit, and an empty array gives the mask
		// 0, 0.
		int[] status = new int[12];
		for (int zone : zones) {
			status[zone] = 1;
		}
		int[] mask = UtilCmd.getZoneStatusData(status);
		// For example, zones {0, 9} give high 2 and low 1.
		setZone(mask[0], mask[1]);
	}

	public void setZone(int zone) {
		setZone(new int[] { zone });
	}

	/**
	 * The two bytes of the zone mask as they are; 255, 255 is every zone.
	 */
	public void setZone(int high, int low) {
		cmd[5] = (byte) high;
		cmd[6] = (byte) low;
	}

	public void setDataUnit(int index, int value) {
		// index must be 0 to 36. Only the low 8 bits of value are kept, so 256 is sent as 0.
		cmd[HEAD_LENGTH + index] = (byte) value;
	}

	public void setDataUnit(int[] values) {
		for (int i = 0; i < values.length; i++) {
			setDataUnit(i, values[i]);
		}
	}

	public byte[] getCmd() {
		// This returns the array itself, so later setters change what was returned.
		return cmd;
	}
}
