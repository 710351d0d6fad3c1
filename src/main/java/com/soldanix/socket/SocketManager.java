/*
 * Keeps one SocketConnector per device ip, routes calls to it and shares the process-wide
 * CmdResultNotifier for replies. connect creates and registers a connector on the first call for
 * an ip and reports whether opening succeeded. send queues a frame on that ip's connector or, if
 * there is none, tells the manager's disconnect listener. Disconnect events from each connector go
 * to that same listener, so callers see both unknown and unresponsive devices through one
 * callback. Reply listeners are registered by action id and receive frames from every connection.
 */
package com.soldanix.socket;

import com.soldanix.base.util.DebugLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class SocketManager {
    private static SocketManager socketManager;
    private Map<String, SocketConnector> socketConnectorMap;
    private CmdResultNotifier cmdResultNotifier;

    public static SocketManager instance() {
        if (socketManager == null)
            socketManager = new SocketManager();
        return socketManager;
    }
    private SocketManager() {
        this.socketConnectorMap = new HashMap<String, SocketConnector>();
        this.cmdResultNotifier = CmdResultNotifier.instance();
    }

    public boolean connect(String ip, int port) {
        DebugLog.log("connect: " + ip + "_" + port);
        // Keyed by ip alone, so a second port for the same ip reuses the existing connector; while
        // that connector is connected, the new port is ignored.
        SocketConnector socketConnector = socketConnectorMap.get(ip);
        boolean result = false;
        if (socketConnector == null) {
            socketConnector = new SocketConnector();
            // The connector stays in the map even when connect fails, so later sends queue on it
            // and its resender retries the stored address.
            socketConnectorMap.put(ip, socketConnector);
            socketConnector.setSocketDisconnectListener(socketDisconnectListener);
        }
        try {
            // Also returns true when the connector is already connected, since connect then does
            // nothing.
            socketConnector.connect(ip, port);
            result = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An unknown ip is reported as a disconnect at once; a known one is queued even while its
     * socket is down.
     */
    public void send(byte[] bt, String ip) {
        SocketConnector sc = socketConnectorMap.get(ip);
        if (sc != null)
            sc.send(bt);

        else if (socketManagerDisconnectListener != null) {
            socketManagerDisconnectListener.disconnect(ip);
        }
    }

    /**
     * Each call adds a new receiver, so registering the same pair twice gives two callbacks per
     * frame.
     */
    public void addCmdListener(int actionId, OnCmdReturnListener resultListener) {
        cmdResultNotifier.addCmdReceiver(new CmdReceiver(actionId, resultListener));
    }

    public void removeCmdListener(int actionId) {
        cmdResultNotifier.removeCmdReceiver(actionId);
    }

    public void removeCmdListener(OnCmdReturnListener cmdResultListener) {
        cmdResultNotifier.removeCmdReceiver(cmdResultListener);
    }

    private SocketManagerDisconnectListener socketManagerDisconnectListener;

    public void setSocketManagerDisconnectListener(SocketManagerDisconnectListener socketManagerDisconnectListener) {
        this.socketManagerDisconnectListener = socketManagerDisconnectListener;
    }

    /**
     * One instance serves every connector and passes the device ip on to the manager-level
     * listener.
     */
    SocketConnector.SocketDisconnectListener socketDisconnectListener = new SocketConnector.SocketDisconnectListener() {
        @Override
        public void disconnect(String ip) {
            if(socketManagerDisconnectListener != null)
            socketManagerDisconnectListener.disconnect(ip);
        }
    };

    public static interface SocketManagerDisconnectListener{
        void disconnect(String ip);
    }
}
