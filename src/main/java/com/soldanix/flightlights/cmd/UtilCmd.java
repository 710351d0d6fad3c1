package com.soldanix.flightlights.cmd;

import com.soldanix.base.util.UtilMath;

public class UtilCmd {

	/**
	 * Packs the 12 zones' status (1 on) into two units: zones 8 to 11 as the bits of the first,
	 * zones 0 to 7 as those of the second, least significant first.
	 */
	public static int[] getZoneStatusData(int[] status) {
		int[] high = new int[8];
		int[] low = new int[8];
		// status needs at least 12 entries, or arraycopy throws. For example, zones 0 and 9 on
		// give {2, 1}.
		System.arraycopy(status, 0, low, 0, 8);
		System.arraycopy(status, 8, high, 0, 4);
		return new int[] { UtilMath.getInt(high), UtilMath.getInt(low) };
	}

	/**
	 * One unit whose bit i is set for each group index i that is given.
	 */
	public static int getGroupSettingData(int[] groupIndexes) {
		int[] bits = new int[8];
		// Indexes must be 0 to 7, and a repeated index sets the same bit.
		for (int index : groupIndexes) {
			bits[index] = 1;
		}
		return UtilMath.getInt(bits);
	}
}
