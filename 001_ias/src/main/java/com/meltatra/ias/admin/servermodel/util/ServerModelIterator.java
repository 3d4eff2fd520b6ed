/*
 * Iterates over server model beans from a copy of a collection.
 */
package com.meltatra.ias.admin.servermodel.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Iterates over server model beans.
 */
public class ServerModelIterator implements Iterator {

    private final Iterator iterator;

    public ServerModelIterator(Collection items) {
        // The Vector copy means later changes to the passed collection do not affect the
        // iteration.
        iterator = new Vector(items).iterator();
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
