package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.nio.file.Files;

import org.openide.filesystems.FileSystem;
import org.openide.filesystems.LocalFileSystem;

/**
 * The directory of the plug-in's temporary files, such as the resources files it registers.
 */
public class TempDirManager {

    private LocalFileSystem fileSystem;

    public String getDirName() {
        return IasGlobalOptionsSettings.getSingleton().getTempDir().getPath();
    }

    /** @return a file system of a new folder of its own in the temporary directory */
    public synchronized FileSystem getFileSystem() throws IOException {
        if (fileSystem == null) {
            LocalFileSystem fs = new LocalFileSystem();
            try {
                fs.setRootDirectory(Files.createTempDirectory(IasGlobalOptionsSettings.getSingleton().getTempDir().toPath(), "tdm").toFile()); // NOI18N
            } catch (PropertyVetoException e) {
                throw new IOException(e);
            }
            fileSystem = fs;
        }
        return fileSystem;
    }
}
