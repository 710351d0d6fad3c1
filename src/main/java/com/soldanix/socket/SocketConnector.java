/*
 * Keeps one TCP connection to a device and sends frames through a ResendDevice, which repeats each
 * frame until a reply clears it. connect opens the socket with a 12.8 s timeout and starts a
 * reader thread that reads chunks of up to 128 bytes. Each chunk goes to the shared
 * CmdResultNotifier and is then used to remove the matching queued frame. Writes happen on the
 * ResendDevice thread, which reconnects to the stored ip and port when the socket is missing or a
 * write fails. When the resender reports too many unanswered sends, the disconnect listener
 * receives this connection's ip.
 */
package com.soldanix.socket;

import com.soldanix.base.util.DebugLog;
import com.soldanix.base.util.UtilMath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

class SocketConnector {

    private final int TIME_OUT = 12800;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    /**
     * Built together with the connector, so its thread is already polling before connect is
     * called; ip and port are read from the outer fields on each resend.
     */
    ResendDevice resendDevice = new ResendDevice() {

        @Override
        public void resendMsg(byte[] bytes) {
            StringBuffer buffer = new StringBuffer();
            String s = "";
            for (int i = 0; i < bytes.length; i++) {
                s = Integer.toHexString(UtilMath.getInt(bytes[i]));
                if (s.length() == 1) {
                    s = "0" + s;
                }
                buffer.append(s + " ");
            }
            DebugLog.log(buffer.toString());
            try {
                // A missing or unconnected socket is opened again to the last stored address
                // before the write.
                if (socket == null || !socket.isConnected()) {
                    connect(ip, port);
                }

                if (outputStream == null) {
                    outputStream = socket.getOutputStream();
                }
                DebugLog.log(socket.isClosed() + " send to" + socket.getRemoteSocketAddress() + "_" + socket.getPort() + ": " + buffer.toString());
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    close();
                    connect(ip, port);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        @Override
        public void disconnect() {
            // Reached once the resender counts ten unanswered sends, and passes on this
            // connection's ip.
            if (socketDisconnectListener != null)
                socketDisconnectListener.disconnect(ip);
        }

    };
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reads until close clears the socket or tryToGetInputStream shuts down input at end
            // of stream; any exception also ends the thread.
            while (socket != null && socket.isConnected() && !socket.isInputShutdown()) {
                try {
                    tryToGetInputStream();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };
    private CmdResultNotifier cmdResultNotifier;
    private SocketDisconnectListener socketDisconnectListener;
    private String ip;
    private int port;

    public SocketConnector() {
        cmdResultNotifier = CmdResultNotifier.instance();
    }

    public void connect(String ip, int port) throws UnknownHostException, IOException {
        // Does nothing while a connected socket exists, so a new address is ignored until close;
        // a socket whose connect failed is closed and replaced.
        if (socket == null || !socket.isConnected()) {
            if (socket != null && !socket.isConnected()) {
                socket.close();
            }
            // ip and port are stored before connecting, so after a failed attempt the resender
            // still reconnects to them.
            this.ip = ip;
            this.port = port;
            SocketAddress add = new InetSocketAddress(ip, port);
            socket = new Socket();
            socket.connect(add, TIME_OUT);
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            // Each successful connect starts a reader thread of its own.
            new Thread(runnable).start();
        }
    }

    /**
     * Only queues the frame; the resend thread writes it on a later tick. If bytes 3 to 9 match
     * the last queued frame, that frame is replaced instead.
     */
    public void send(byte[] bt) {
        resendDevice.addResendMsg(bt);
    }

    /**
     * Clearing socket lets the next connect open a new one and stops the reader loop at its next
     * check.
     */
    public void close() throws IOException {
        if (socket != null) {
            outputStream = null;
            inputStream = null;
            if (!socket.isClosed()) {
                socket.close();
            }
            socket = null;
        }
    }

    private void tryToGetInputStream() throws IOException, IndexOutOfBoundsException {
        // A reply longer than 128 bytes arrives as several chunks, and each is dispatched and
        // matched on its own.
        byte[] bs = new byte[128];
        int b = inputStream.read(bs);
        if (b > 0) {
            byte[] tbs = new byte[b];
            System.arraycopy(bs, 0, tbs, 0, b);
            // Dispatch comes before removal; the notifier only posts to its Handler, so listeners
            // run later on that Handler's thread.
            cmdResultNotifier.notifyReceiver(tbs, ip);
            resendDevice.removeMsg(tbs);

            StringBuffer buffer = new StringBuffer();
            String s = "";
            for (int i = 0; i < tbs.length; i++) {
                s = Integer.toHexString(UtilMath.getInt(tbs[i]));
                if (s.length() == 1) {
                    s = "0" + s;
                }
                buffer.append(s + " ");
            }
            DebugLog.log("get -gg- " + buffer.toString());
        } else if (b < 0) {
            // The device closed the connection: the reader loop ends.
            socket.shutdownInput();
        }
    }

    public CmdResultNotifier getCmdResultNotifier() {
        return cmdResultNotifier;
    }

    public void setSocketDisconnectListener(SocketDisconnectListener socketDisconnectListener) {
        this.socketDisconnectListener = socketDisconnectListener;
    }

    public static interface SocketDisconnectListener{
        void disconnect(String ip);
    }
}
