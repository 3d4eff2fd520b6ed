package com.sun.forte4j.j2ee.lib.util;

import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileObject;

/**
 * Keeps data objects in step with their files when another program, such as a version control
 * update, changes them.
 */
public class J2EEVcsUtils {

    /** Reloads what it keeps of a file that changed outside the data object. */
    public interface Refresher {
        void refresh(FileObject fo);
    }

    /** Calls the refresher each time the file's content changes. */
    public static void addRefresher(final FileObject fo, final Refresher r) {
        fo.addFileChangeListener(new FileChangeAdapter() {
            public void fileChanged(FileEvent fe) {
                r.refresh(fo);
            }
        });
    }
}
