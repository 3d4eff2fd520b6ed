package com.meltatra.ias.tools.forte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links the server descriptor's entries to the standard descriptor's entries that they stand
 * for, by the value of a property: each standard entry is a source under its value, and each
 * server entry joined with a source follows it.
 */
public class LinkedPropertyManager {

    private final String property;
    private final Map sources = new HashMap();
    private final Map targets = new HashMap();

    public LinkedPropertyManager(String property) {
        this.property = property;
    }

    public void addNewSource(String value, Object source) {
        sources.put(value, source);
    }

    /** Joins the target, whose property of the given name holds the value, with the value's source. */
    public void joinWithSource(String value, Object target, String targetProperty) {
        List joined = (List) targets.get(value);
        if (joined == null) {
            targets.put(value, joined = new ArrayList());
        }
        joined.add(target);
    }
}
