package com.meltatra.ias.admin.common.domains.registry;

import java.io.File;
import java.io.Serializable;

/**
 * A domain of this machine: its name, the folder it lives in and where its admin server is reached.
 */
public class DomainEntry implements Serializable {

    private final String name;
    private final File path;
    private final ContactDataSet contactData;

    public DomainEntry(String name, File path) {
        this(name, path, new ContactDataSet());
    }

    public DomainEntry(String name, File path, ContactDataSet contactData) {
        this.name = name;
        this.path = path;
        this.contactData = contactData;
    }

    public String getName() {
        return name;
    }

    public File getPath() {
        return path;
    }

    /**
     * @return the domain's folder, which holds a folder for each of its server instances
     */
    public File getRoot() {
        return path;
    }

    public ContactDataSet getContactData() {
        return contactData;
    }
}
