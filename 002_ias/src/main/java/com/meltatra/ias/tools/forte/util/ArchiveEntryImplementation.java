/*
 * Presents a descriptor bean as a named archive entry, with the entry's bytes made from the bean
 * only when a stream is asked for.
 */
package com.meltatra.ias.tools.forte.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.netbeans.modules.schema2beans.BaseBean;

/**
 * An archive entry that holds a descriptor, written as XML.
 */
public class ArchiveEntryImplementation implements ArchiveEntry {

    private final String name;
    private final BaseBean descriptor;

    public ArchiveEntryImplementation(String name, BaseBean descriptor) {
        this.name = name;
        this.descriptor = descriptor;
    }

    public String getName() {
        return name;
    }

    /**
     * Each call writes the descriptor again, so the stream shows the bean as it is now. The whole
     * XML is held in memory as bytes.
     */
    public InputStream createInputStream() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        descriptor.write(out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
