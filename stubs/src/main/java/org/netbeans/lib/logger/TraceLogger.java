/*
 * Stand-in for the old IDE's trace logger (org.netbeans.lib.logger), which no registry serves:
 * modules get an id by name, and a line is printed when its module, group and level are switched on
 * with the system property "trace.<module name>=<level>" (all groups, that level and below).
 */
package org.netbeans.lib.logger;

import java.util.ArrayList;
import java.util.List;

public class TraceLogger {

    private static final TraceLogger logger = new TraceLogger();
    private final List<String> modules = new ArrayList<>();

    public static TraceLogger getTraceLogger() {
        return logger;
    }

    public synchronized int getModuleId(String name) {
        if (!modules.contains(name)) {
            modules.add(name);
        }
        return modules.indexOf(name);
    }

    /** True when the module's trace level is at least level; the product id and group are not filtered. */
    public synchronized boolean test(int product, int module, int group, int level) {
        String on = module < modules.size() ? System.getProperty("trace." + modules.get(module)) : null;
        try {
            return on != null && level <= Integer.parseInt(on.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void putLine(int product, int module, int group, int level, String line) {
        if (test(product, module, group, level)) {
            System.err.println(line);
        }
    }

    public void println(String line) {
        System.err.println(line);
    }
}
