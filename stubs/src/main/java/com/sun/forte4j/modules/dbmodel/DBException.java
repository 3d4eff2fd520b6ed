/*
 * Stand-in for the old IDE's database schema model (com.sun.forte4j.modules.dbmodel), which no registry
 * serves: it hands on to its successor, the served org.netbeans.modules.dbschema. A failure of the model.
 */
package com.sun.forte4j.modules.dbmodel;

public class DBException extends Exception {

    public DBException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
