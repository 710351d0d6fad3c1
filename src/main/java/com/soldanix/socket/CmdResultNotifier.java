/*
 * Delivers received frames to registered listeners on the thread that owns its Handler. A reader
 * thread calls notifyReceiver, which wraps the bytes and the source ip and posts them as a
 * message. handleMessage then converts byte 4 with UtilMath.getInt, calls every receiver whose
 * action id equals it, and logs the frame as hex. One shared instance holds the receiver list,
 * which the add and remove methods change.
 */
package com.soldanix.socket;

import android.os.Handler;
import android.os.Message;

import com.soldanix.base.util.DebugLog;
import com.soldanix.base.util.UtilMath;

import java.util.ArrayList;
import java.util.List;

public class CmdResultNotifier {
    private static CmdResultNotifier notifier;
    private List<CmdReceiver> receivers;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls instance(), so
     * listeners run there, not on the socket reader thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IpAndBaytes ipAndBaytes = (IpAndBaytes) msg.obj;

            byte[] bss = ipAndBaytes.bytes;

            // Frames of five bytes or fewer are dropped without dispatch or logging, since byte 4
            // is the match key.
            if(bss.length > 4) {
                int actionId = UtilMath.getInt(bss[4]);
                // A listener registered twice under the same id is called twice per frame, and one
                // listener can sit under several ids.
                for (int i = 0; i < receivers.size(); i++) {
                    if (receivers.get(i).getActionId() == actionId) {
                        receivers.get(i).getResultListener().onCmdReturn(bss, ipAndBaytes.ip);
                    }
                }

                StringBuffer buffer = new StringBuffer();
                String s = "";
                for (int i = 0; i < bss.length; i++) {
                    // Each hex string of one character, such as "a", is padded to two, giving "0a
                    // ".
                    s = Integer.toHexString(UtilMath.getInt(bss[i]));
                    if(s.length() == 1) {
                        s = "0" + s;
                    }
                    buffer.append(s + " ");
                }
                DebugLog.log("get -- " + buffer.toString());
            }
        }
    };

    /**
     * Creates the shared instance on the first call; the thread making that call owns the Handler.
     */
    public static CmdResultNotifier instance() {
        if (notifier == null) {
            notifier = new CmdResultNotifier();
        }
        return notifier;
    }

    private CmdResultNotifier() {
        this.receivers = new ArrayList<CmdReceiver>();
        bytes = new ArrayList<Byte>();
    }

    public void addCmdReceiver(CmdReceiver receiver) {
        receivers.add(receiver);
    }

    public void removeCmdReceiver(CmdReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Removes every receiver with this id; i-- keeps the index on the element shifted into the
     * freed slot, so adjacent matches are not skipped.
     */
    public void removeCmdReceiver(int actionId) {
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).getActionId() == actionId) {
                receivers.remove(i);
                i--;
            }
        }
    }

    /**
     * Matches by reference identity, removing every receiver that wraps this exact listener
     * object.
     */
    public void removeCmdReceiver(OnCmdReturnListener cmdResultListener) {
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.get(i).getResultListener() == cmdResultListener) {
                receivers.remove(i);
                i--;
            }
        }
    }

    private List<Byte> bytes;

    /**
     * May be called from any thread; the array itself is posted, so the caller should not change
     * it afterwards.
     */
    public void notifyReceiver(byte[] bss, String ip) {
        IpAndBaytes iab = new IpAndBaytes();
        iab.bytes = bss;
        iab.ip = ip;
        handler.sendMessage(handler.obtainMessage(0, iab));
    }

    class IpAndBaytes {
        byte[] bytes;
        String ip;
    }
}
