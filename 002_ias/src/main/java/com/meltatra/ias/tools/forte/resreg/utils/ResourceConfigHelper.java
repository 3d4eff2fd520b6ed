package com.meltatra.ias.tools.forte.resreg.utils;

/**
 * The data of one resource of a wizard, and whether the wizard edits an existing resource.
 */
public class ResourceConfigHelper {

    private final ResourceConfigData data;
    private boolean forEdit;

    public ResourceConfigHelper() {
        this(new ResourceConfigData());
    }

    public ResourceConfigHelper(ResourceConfigData data) {
        this.data = data;
    }

    public ResourceConfigData getData() {
        return data;
    }

    /** @return this helper */
    public ResourceConfigHelper setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
        return this;
    }

    public boolean getForEdit() {
        return forEdit;
    }
}
