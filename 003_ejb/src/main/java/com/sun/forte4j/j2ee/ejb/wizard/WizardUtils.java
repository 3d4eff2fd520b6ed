package com.sun.forte4j.j2ee.ejb.wizard;

import org.openide.loaders.DataFolder;

/**
 * Checks that the EJB wizards share.
 */
public class WizardUtils {

    /** @return whether the folder holds the file name.ext */
    public static boolean doesFileExist(DataFolder folder, String name, String ext) {
        return folder != null && folder.getPrimaryFile().getFileObject(name, ext) != null;
    }
}
