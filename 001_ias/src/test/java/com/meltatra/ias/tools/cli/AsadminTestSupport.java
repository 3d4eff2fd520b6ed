package com.meltatra.ias.tools.cli;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Map;

/**
 * Runs asadmin command lines through the launcher and keeps what they print.
 */
class AsadminTestSupport {

    String out;
    String err;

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
