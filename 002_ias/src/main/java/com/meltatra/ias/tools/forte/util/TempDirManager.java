package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

/**
 * The directory of the plug-in's temporary files, such as the resources files it registers.
 */
public class TempDirManager {

    public String getDirName() {
        return IasGlobalOptionsSettings.getSingleton().getTempDir().getPath();
    }
}
