package com.sun.forte4j.j2ee.lib.editors;

/**
 * The environment entries of a component, as the rows of a table in which an entry's value can be
 * overridden. The columns are named by the numbers below, not by their position.
 */
public abstract class EnvEntryOverrideData {

    public static final int COL_NAME = 20;
    public static final int COL_TYPE = 21;
    public static final int COL_VALUE = 24;
    public static final int COL_OVERRIDE = 25;
    public static final int COL_OVERRIDE_VALUE = 26;
    public static final int COL_DESCRIPTION = 27;

    public abstract int size();

    public abstract Object getEnvEntryValueAt(int row, int col);

    /** @return true if the value was set; false if the column takes no value */
    public abstract boolean setEnvEntryValueAt(Object value, int row, int col);
}
