package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.io.File;
import java.io.IOException;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;

/**
 * A directory of the plug-in's temporary files, such as the resources files it registers or the
 * descriptors it packages: a directory of its own in the plug-in's temporary directory, made at its
 * first use, also seen as a file system.
 */
public class TempDirManager {

    private File dir;
    private LocalFileSystem fs;

    private synchronized File getDir() {
        if (dir == null) {
            try {
                File temp = IasGlobalOptionsSettings.getSingleton().getTempDir();
                temp.mkdirs();
                dir = File.createTempFile("tdm", "", temp); // NOI18N
                dir.delete();
                dir.mkdirs();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return dir;
    }

    public String getDirName() {
        return getDir().getPath();
    }

    /** @return the directory as a file system */
    public synchronized FileSystem getFileSystem() {
        if (fs == null) {
            fs = new LocalFileSystem();
            try {
                fs.setRootDirectory(getDir());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return fs;
    }

    public FileObject getRoot() {
        return getFileSystem().getRoot();
    }

    /** Makes files written to the directory outside the file system known to it. */
    public void refresh() {
        getFileSystem().refresh(false);
    }

    /** Deletes what the directory holds. */
    public void whack() {
        FileObject[] children = getRoot().getChildren();
        for (int i = 0; i < children.length; i++) {
            try {
                children[i].delete();
            } catch (IOException e) {
                Reporter.warn(e);
            }
        }
    }

    /** @return the paths in the directory, one a line */
    public String toString() {
        StringBuffer s = new StringBuffer();
        for (java.util.Enumeration e = getRoot().getChildren(true); e.hasMoreElements();) {
            s.append(((FileObject) e.nextElement()).getPath()).append('\n');
        }
        return s.toString();
    }
}
