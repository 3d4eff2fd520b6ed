package com.sun.forte4j.j2ee.lib.editors;

/**
 * The EJB references of a component, as the rows of a table in which a reference's link to a bean
 * can be overridden. The columns are named by the numbers below, not by their position.
 */
public abstract class EJBRefOverrideData {

    public static final int COL_REFERRING_EJB = 20;
    public static final int COL_REF_NAME = 21;
    public static final int COL_ORIGINAL = 22;
    public static final int COL_OVERRIDE = 23;
    public static final int COL_OVERRIDE_REF = 24;
    public static final int COL_DESCRIPTION = 25;
    public static final int COL_HOME = 26;
    public static final int COL_REMOTE = 27;
    public static final int COL_TYPE = 28;

    public abstract int size();

    public abstract Object getEJBRefValueAt(int row, int col);

    /** @return true if the value was set; false if the column cannot be edited */
    public abstract boolean setEJBRefValueAt(Object value, int row, int col);

    /** @return the names of the beans that the reference of the row may link to */
    public abstract String[] getValidEJBRefs(int row);

    public abstract boolean areAllRefsValid();

    /** @return 1 for local references, 2 for remote ones */
    public abstract int getRefType();
}
