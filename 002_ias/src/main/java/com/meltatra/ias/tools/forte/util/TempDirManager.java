package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A new directory of the plug-in's temporary files, such as the resources files it registers: the
 * files written there by one manager are the only ones in it.
 */
public class TempDirManager {

    private final File dir;

    public TempDirManager() {
        File parent = IasGlobalOptionsSettings.getSingleton().getTempDir();
        try {
            dir = Files.createTempDirectory(parent.toPath(), "res").toFile(); // NOI18N
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDirName() {
        return dir.getPath();
    }
}
