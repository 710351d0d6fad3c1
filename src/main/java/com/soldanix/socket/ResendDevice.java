/*
 * Keeps up to five outgoing frames in a queue and sends them repeatedly from a background thread
 * that the constructor starts. Every 150 ms the loop takes the head frame, counts the attempt and
 * passes its bytes to the subclass's resendMsg. removeMsg, called when data arrives, drops the
 * matching frame and resets the shared send count. After ten sends with no removeMsg call,
 * disconnect is called. Queue changes happen under the object's lock.
 */
package com.soldanix.socket;

abstract public class ResendDevice {
    /**
     * Limits both the attempts per frame before it is dropped and the number of sends without a
     * reply before disconnect is called.
     */
    private final int MAX_COUNT = 10;
    /**
     * Occupied slots always form a prefix from index 0, because every removal shifts later slots
     * down; the loop relies on this by reading only slot 0.
     */
    private Msg[] msgs = new Msg[5];
    private final int INTERVAL = 150;
    private final int SEQUENCE_NUMBER = 2;
    /**
     * Counts sends since the last removeMsg call, across all frames.
     */
    public int sendCount = 0;

    Thread thread = new Thread() {
        public void run() {
            while (true) {
                Msg msg;
                // The queue is changed under the lock, the frame sent outside it.
                synchronized (ResendDevice.this) {
                    msg = msgs[0];
                    if (msg != null) {
                        msg.count++;
                        // On its tenth attempt the frame leaves the queue, but the local reference
                        // is still sent below, so each frame goes out up to ten times.
                        if (msg.count >= MAX_COUNT) {
                            for (int i = 0; i < msgs.length - 1; i++) {
                                msgs[i] = msgs[i + 1];
                            }
                            msgs[msgs.length - 1] = null;
                        }
                        sendCount++;
                        // Not reset here, so disconnect is called again on every later send until
                        // removeMsg runs.
                        if(sendCount >= MAX_COUNT){
                            disconnect();
                        }
                    }
                }
                if (msg != null) {
                    // Sending outside the lock lets addResendMsg and removeMsg proceed while the
                    // subclass blocks on I/O.
                    resendMsg(msg.bytes);
                }
                try {
                    // An interrupt is only printed; the loop has no exit.
                    sleep(INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    class Msg {
        byte[] bytes;
        int count;
    }

    public ResendDevice() {
        thread.start();
    }

    /**
     * 断开连接
     */
    public abstract void disconnect();

    /**
     * 添加信息，后 添加的信息编号相同时替换，不同时 当队列满时情况队列先删除第一条信息，再添加信息，
     *
     * @param bytes
     */
    public synchronized void addResendMsg(byte[] bytes) {
        int index = -1;
        int i = 0;
        // Finds the last occupied slot; index stays -1 on an empty queue, and the frame then goes
        // to slot 0.
        while (i < msgs.length && msgs[i] != null)
            index = i++;
        Msg msg = new Msg();
        msg.count = 0;
        msg.bytes = bytes;
        if (index != -1) {
            Msg oldMsg = msgs[index];
            boolean isSame = true;
            // Bytes 3 to 9 decide whether the new frame replaces the last queued one, so both
            // frames need at least ten bytes. With three frames queued, a match overwrites slot 2
            // with a count of 0; a mismatch goes into slot 3.
            for (i = 3; i < 10; i++) {
                if (oldMsg.bytes[i] != msg.bytes[i]) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                msgs[index] = msg;
                return;
            } else {
                // With all five slots full, the head is dropped to make room at the end.
                if (index == msgs.length - 1) {
                    for (int j = 0; j < msgs.length - 1; j++) {
                        msgs[j] = msgs[j + 1];
                    }
                    msgs[msgs.length - 1] = msg;
                    return;
                }
                msgs[index + 1] = msg;
                return;
            }
        }
        msgs[0] = msg;
    }

    /**
     * 从队列中删除信息
     *
     * @param bytes
     */
    public synchronized void removeMsg(byte[] bytes) {
        // Any received chunk resets the unanswered-send count, whether or not it matches a frame.
        sendCount = 0;
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i] != null) {
                Msg msg = msgs[i];
                // Matching is by byte 2 only; the first queued frame with that value is removed.
                // A chunk too short to hold byte 2 removes none.
                if (bytes.length > SEQUENCE_NUMBER && bytes[SEQUENCE_NUMBER] == msg.bytes[SEQUENCE_NUMBER]) {
                    for (int j = i; j < msgs.length - 1; j++)
                        msgs[j] = msgs[j + 1];
                    msgs[msgs.length - 1] = null;
                    break;
                }
            } else {
                // The first empty slot ends the search, since every later slot is empty too.
                return;
            }
        }
    }

    /**
     * Called on the background thread with a queued frame; implementations do the actual write.
     */
    public abstract void resendMsg(byte[] bytes);

}
