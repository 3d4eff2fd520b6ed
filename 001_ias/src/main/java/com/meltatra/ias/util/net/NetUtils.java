package com.meltatra.ias.util.net;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Helpers for the network of this machine.
 */
public class NetUtils {

    /**
     * @return a port that no program of this machine listens on now
     */
    public static int getFreePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }
}
