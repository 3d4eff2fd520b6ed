package com.meltatra.ias.admin.common.domains.registry;

import java.io.File;
import java.io.Serializable;

/**
 * A domain of this machine: its name and the folder it lives in.
 */
public class DomainEntry implements Serializable {

    private final String name;
    private final File path;

    public DomainEntry(String name, File path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public File getPath() {
        return path;
    }
}
