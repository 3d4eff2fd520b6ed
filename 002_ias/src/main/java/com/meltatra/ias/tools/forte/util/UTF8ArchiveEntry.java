/*
 * Wraps a name and a text as an archive entry whose content is the text encoded as UTF-8 bytes.
 */
package com.meltatra.ias.tools.forte.util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.netbeans.modules.jarpackager.api.ArchiveEntry;

/**
 * An archive entry of text, written in UTF-8.
 */
public class UTF8ArchiveEntry implements ArchiveEntry {

    private final String name;
    private final String text;

    public UTF8ArchiveEntry(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public InputStream createInputStream() {
        // Each call returns a fresh stream over a new encoding, so the entry can be read more than
        // once; a null text throws here.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }
}
