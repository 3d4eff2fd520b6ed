package com.sun.forte4j.j2ee.lib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;

/**
 * The entry of a UTF-8 descriptor file: a new file made from it as a template is read and written in
 * UTF-8, each line through the format that {@link #createFormat} gives.
 */
public abstract class UTF8FileEntry extends FileEntry.Format {

    public UTF8FileEntry(MultiDataObject obj, FileObject file) {
        super(obj, file);
    }

    public FileObject createFromTemplate(FileObject f, String name) throws IOException {
        String ext = getFile().getExt();
        if (name == null) {
            name = FileUtil.findFreeFileName(f, getFile().getName(), ext);
        }
        FileObject fo = f.createData(name, ext);
        java.text.Format frm = createFormat(f, name, ext);
        FileLock lock = fo.lock();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(getFile().getInputStream(), StandardCharsets.UTF_8));
             Writer w = new OutputStreamWriter(fo.getOutputStream(lock), StandardCharsets.UTF_8)) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                w.write(frm.format(line));
                w.write('\n');
            }
        } finally {
            lock.releaseLock();
        }
        return fo;
    }
}
