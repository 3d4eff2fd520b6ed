package com.sun.forte4j.j2ee.lib.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits a component's list of library jars, one per line.
 */
public class LibraryJarsEditor extends PropertyEditorSupport {

    private final String typeName;
    private final String helpID;

    /**
     * @param typeName the name of the kind of component whose jars these are
     * @param helpID the help topic
     */
    public LibraryJarsEditor(String typeName, String helpID) {
        this.typeName = typeName;
        this.helpID = helpID;
    }
}
