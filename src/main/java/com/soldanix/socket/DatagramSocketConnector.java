/*
 * Wraps one UDP socket bound to a local port and shared through a lazily created instance. send
 * builds a packet for a given address and sends it. startReceive runs a loop on a background
 * thread that blocks on receive, decodes each datagram as a string in the platform charset and
 * passes it, with the sender's host address, to the listener. The loop ends on its first
 * exception, including the one raised when close shuts the socket. close also clears the shared
 * instance, so the next instance call binds a new socket.
 */
package com.soldanix.socket;

import com.soldanix.base.util.DebugLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public class DatagramSocketConnector {
    private static DatagramSocketConnector datagramSocketConnector;
    private DatagramSocket socket;
    private ReceiveListener receiveListener;
    /**
     * startReceive may replace this with a new Thread that takes this one as its Runnable.
     */
    private Thread receiveThread = new Thread() {
        public void run() {
            receive();
        }
    };

    private DatagramSocketConnector(int port) throws SocketException {
        // On a fresh object socket is null here, so a new socket is bound to the port each time
        // the constructor runs.
        if (socket == null || !socket.isConnected()) {
            socket = new DatagramSocket(port);
        }
    }

    /**
     * The port counts only on the first call or after close; later calls return the existing
     * socket whatever port they pass.
     */
    public static DatagramSocketConnector instance(int port) throws SocketException {
        if (datagramSocketConnector == null) {
            datagramSocketConnector = new DatagramSocketConnector(port);
        }
        DebugLog.log("socket端口为:" + port);
        return datagramSocketConnector;
    }

    public void startReceive() {
        // A Thread can start only once, so a loop that has ended runs again on a new thread.
        if (receiveThread.getState() == Thread.State.TERMINATED) {
            receiveThread = new Thread(receiveThread);
        }
        if (!receiveThread.isAlive()) {
            receiveThread.start();
        }
    }

    public void send(byte[] bt, SocketAddress add) {
        // The cast requires an InetSocketAddress; the payload is decoded for the log with the
        // platform charset.
        DebugLog.log(socket.isConnected() + "向" + ((InetSocketAddress) add).getAddress() + "_" + ((InetSocketAddress) add).getPort()
                + "发出：" + new String(bt));
        try {
            DatagramPacket pack = new DatagramPacket(bt, bt.length, add);
            socket.send(pack);
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(byte[] bt, String address, int port) {
        SocketAddress socketAddress = new InetSocketAddress(address,port);
        // Unchecked exceptions from the inner send, such as the one from a null socket after
        // close, are caught and printed here.
        try {
            send(bt,socketAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void close() {
        datagramSocketConnector = null;
        socket.close();
        socket = null;
    }

    private void receive() {
        while (true) {
            // A fresh 1048-byte buffer for each datagram; a longer datagram is cut to that size by
            // receive.
            byte[] bs = new byte[1048];
            DatagramPacket recpack = new DatagramPacket(bs, bs.length);
            try {
                socket.receive(recpack);
                String receiveResult = new String(recpack.getData(), 0, recpack.getLength());
                DebugLog.log("从 " + recpack.getAddress() + " 收到：" + receiveResult);
                // The listener runs on the receive thread, and any exception it throws,
                // InterruptedException included, also ends the loop.
                if (receiveListener != null)
                    receiveListener.afterReceive(recpack.getAddress().getHostAddress(), receiveResult);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Datagrams that arrive while no listener is set are only logged.
     */
    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public interface ReceiveListener {
        public void afterReceive(String ip, String message) throws InterruptedException;
    }
}
