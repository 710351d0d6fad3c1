/*
 * Receives a whole matched frame together with the ip of the connection it came from.
 */
package com.soldanix.socket;

public interface OnCmdReturnListener {
    void onCmdReturn(byte[] result, String ip);
}
