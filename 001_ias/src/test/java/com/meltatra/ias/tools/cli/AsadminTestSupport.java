package com.meltatra.ias.tools.cli;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.adminserver.AdminServer;

/**
 * Runs asadmin command lines through the launcher and keeps what they print.
 */
class AsadminTestSupport {

    String out;
    String err;
    int port;
    AdminServer adminServer;

    /**
     * Starts the admin server stand-in, seeded with its own domain, on a free port.
     */
    void startAdminServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("java.rmi.server.hostname", "localhost");
        adminServer = new AdminServer(port, "admin", "adminadmin",
            new InputStreamReader(AdminServer.class.getResourceAsStream("domain.seed"), "UTF-8"));
    }

    /**
     * Runs a command against the stand-in: the command, the stand-in's host, port, user and password,
     * then the other arguments.
     */
    int remote(String... args) {
        List all = new ArrayList(Arrays.asList(args));
        all.addAll(1, Arrays.asList("--host", "localhost", "--port", String.valueOf(port), "--user", "admin",
            "--password", "adminadmin"));
        return run(Collections.emptyMap(), (String[]) all.toArray(new String[0]));
    }

    int run(Map env, String... args) {
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        InputStream oldIn = System.in;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            return AsadminMain.run(args, env);
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
            System.setIn(oldIn);
            out = outBytes.toString();
            err = errBytes.toString();
        }
    }
}
