package com.sun.forte4j.j2ee.lib.editors;

import org.netbeans.modules.jarpackager.JarContent;
import org.openide.loaders.DataObject;

/**
 * The extra files that a component adds to its archive, with the data object they belong to.
 */
public class ExtraFiles {

    private final JarContent content;
    /** The data object of the component, whose file system the files are chosen from. */
    final DataObject owner;

    public ExtraFiles(JarContent content, DataObject owner) {
        this.content = content;
        this.owner = owner;
    }

    public JarContent getJarContent() {
        return content;
    }
}
