/*
 * Keeps options by long name, in the order each name was first set. Setting a name again replaces
 * its option in place, and toString joins all of them as "--name=value" pairs.
 */
package com.meltatra.ias.tools.cli.framework;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of options by name, such as the global options of asadmin.
 */
public class CommandEnvironment implements ICommandEnvironment {

    /**
     * A LinkedHashMap keeps the order of first insertion, so re-putting a name keeps its slot.
     * Options set as host then port print as "--host=h --port=4848"; with no options toString
     * gives "".
     */
    private final Map options = new LinkedHashMap();

    public void setOption(Option option) {
        options.put(option.getName(), option);
    }

    public void removeOption(String option) {
        options.remove(option);
    }

    public Option findOption(String option) {
        return (Option) options.get(option);
    }

    public boolean exists(String key) {
        return options.containsKey(key);
    }

    public Iterator iterator() {
        return options.values().iterator();
    }

    public String toString() {
        StringBuffer s = new StringBuffer();
        for (Iterator i = iterator(); i.hasNext();) {
            Option option = (Option) i.next();
            s.append(" --").append(option.getName()).append('=').append(option.getValue());
        }
        return s.toString().trim();
    }

    public int getNumOptions() {
        return options.size();
    }
}
