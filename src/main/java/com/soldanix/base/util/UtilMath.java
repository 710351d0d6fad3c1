/*
 * Bit helpers: checkBit splits a byte into eight 0/1 flags, least significant bit first, and the
 * getInt methods add up 2 to the power of each set position, using fact as an integer power.
 */
package com.soldanix.base.util;

public class UtilMath {

	public static int[] checkBit(byte type) {
	    byte temp = (byte) 0x01;
	    int bit[] = new int[8];
	    for (int i = 0; i < 8; i++) {
	        if ((type & temp) == 0x00)
	            bit[i] = 0;
	        else
	            bit[i] = 1;
	        temp <<= 1;
	    }
	    return bit;
	}
	

	public static int getInt(int[] type) {
	    int sum = 0;
	    for (int i = 0; i < type.length; i++) {
	        if (type[i] == 1) {
	            sum += fact(2, i);
	        }
	    }
	    return sum;
	}
	
	/**
	 * Example: byte 0x85 gives flags [1,0,1,0,0,0,0,1] and 1+4+128 = 133, so negative bytes come
	 * back as 128 to 255.
	 */
	public static int getInt(byte b) {
		int[] temp = checkBit(b);
		int sum = 0;
		for (int i = 0; i < 8; i++) {
			sum += temp[i] * fact(2, i);
		}
		return sum;
	}
	
	public static int fact(int x, int y) {
	    int sum = 1;
	    for (int i = 0; i < y; i++)
	        sum *= x;
	    return sum;
	}	
	

	
}
