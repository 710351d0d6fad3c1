/*
 * Pairs an action id with a listener; CmdResultNotifier calls that listener for each frame whose
 * byte 4 matches the id.
 */
package com.soldanix.socket;

public class CmdReceiver {
    private int actionId;
    private OnCmdReturnListener resultListener;

    public CmdReceiver(int actionId, OnCmdReturnListener resultListener) {
        this.actionId = actionId;
        this.resultListener = resultListener;
    }

    public int getActionId() {
        return actionId;
    }

    public OnCmdReturnListener getResultListener() {
        return resultListener;
    }
}
