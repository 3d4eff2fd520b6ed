package com.meltatra.ias.tools.common.util.diagnostics;

/**
 * The plug-in's log. A message is written when its severity is at least the level: VERBOSE and
 * INFO only when the system property <code>com.meltatra.ias.debug</code> is "true", otherwise
 * from WARN up. Failed assertions are written, not thrown.
 */
public class Reporter {

    public static final int VERBOSE = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    public static final int CRITICAL = 4;

    private static final int level = Boolean.getBoolean("com.meltatra.ias.debug") ? VERBOSE : WARN;

    private static ReporterWriter writer = new ReporterWriter("");

    /** Makes the writer the one that every later message goes to. */
    public static void setWriter(ReporterWriter w) {
        writer = w;
    }

    public static int getSeverityLevel() {
        return level;
    }

    public static void verbose(Object msg) {
        write(VERBOSE, msg);
    }

    public static void info(Object msg) {
        write(INFO, msg);
    }

    public static void warn(Object msg) {
        write(WARN, msg);
    }

    public static void warning(Object msg) {
        write(WARN, msg);
    }

    public static void error(Object msg) {
        write(ERROR, msg);
    }

    public static void critical(Object msg) {
        write(CRITICAL, msg);
    }

    public static void crit(Object msg) {
        write(CRITICAL, msg);
    }

    public static void assertIt(boolean condition) {
        assertIt(condition, "");
    }

    public static void assertIt(boolean condition, String msg) {
        if (!condition) {
            write(CRITICAL, "Assertion failed: " + msg + "\n" + new StackTrace());
        }
    }

    /** Asserts that the object is not null. */
    public static void assertIt(Object o) {
        assertIt(o != null, "null");
    }

    public static void assertIt(Object o, String msg) {
        assertIt(o != null, msg);
    }

    private static void write(int severity, Object msg) {
        if (severity >= level) {
            writer.println(severity, String.valueOf(msg));
        }
    }
}
