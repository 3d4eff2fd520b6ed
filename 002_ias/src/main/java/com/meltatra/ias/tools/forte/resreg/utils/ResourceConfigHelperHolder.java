package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.Vector;

/**
 * The helpers of a wizard: the main resource's and those of the resources it makes on the way,
 * such as a data source's connection pool or a persistence manager's data source.
 */
public class ResourceConfigHelperHolder {

    private final ResourceConfigHelper main;
    private final Vector associated = new Vector();
    private boolean hasCPHelper;
    private boolean hasDSHelper;

    public ResourceConfigHelperHolder() {
        this(new ResourceConfigHelper());
    }

    public ResourceConfigHelperHolder(ResourceConfigHelper main) {
        this.main = main;
    }

    public ResourceConfigHelper getMainHelper() {
        return main;
    }

    /** @return a new helper, added after the others */
    public ResourceConfigHelper addAssociatedHelper() {
        ResourceConfigHelper helper = new ResourceConfigHelper();
        associated.add(helper);
        return helper;
    }

    /** @return the helpers added, in their order */
    public Vector getAssociatedHelpers() {
        return associated;
    }

    public boolean hasAssociatedHelpers() {
        return !associated.isEmpty();
    }

    public boolean hasCPHelper() {
        return hasCPHelper;
    }

    public void setHasCPHelper(boolean hasCPHelper) {
        this.hasCPHelper = hasCPHelper;
    }

    public boolean hasDSHelper() {
        return hasDSHelper;
    }

    public void setHasDSHelper(boolean hasDSHelper) {
        this.hasDSHelper = hasDSHelper;
    }

    /** @return the helper of the connection pool: the last added */
    public ResourceConfigHelper getCPHelper() {
        return hasCPHelper ? (ResourceConfigHelper) associated.lastElement() : null;
    }

    /** @return the helper of the data source: the first added */
    public ResourceConfigHelper getDSHelper() {
        return hasDSHelper ? (ResourceConfigHelper) associated.firstElement() : null;
    }
}
