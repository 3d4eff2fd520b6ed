package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.ejb.IASServer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.netbeans.modules.j2ee.server.Server;
import org.openide.modules.ModuleInstall;
import org.openide.util.NbBundle;

/**
 * The plug-in's module start: it sends the plug-in's log to the output window and loads the
 * server's classes from the install directory (IAS home) that the settings keep.
 */
public class Installer extends ModuleInstall {

    /** A class of the server's admin client, which the plug-in talks to the servers with. */
    private static final String ADMIN_CLIENT = "com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory";

    private static String iasHome;
    private static boolean iasClassesLoaded;

    public void restored() {
        Reporter.setWriter(new ForteReporterWriter());
        File home = IasGlobalOptionsSettings.getSingleton().getIASInstallDirectory();
        if (home != null && home.isDirectory()) {
            loadIasClasses(home.getPath());
        }
    }

    /** @return the server's install directory, "" when none is set */
    public static String getIASHome() {
        if (iasHome == null) {
            File home = IasGlobalOptionsSettings.getSingleton().getIASInstallDirectory();
            return home == null ? "" : home.getPath();
        }
        return iasHome;
    }

    /** Makes the directory the server's install directory; the server's programs are run from it. */
    public static void setIASDirectory(String dir) {
        iasHome = dir;
        iasClassesLoaded = false;
        System.setProperty("com.sun.aas.installRoot", dir);
    }

    public static boolean isIasClassesLoaded() {
        return iasClassesLoaded;
    }

    /**
     * Loads the server's classes from the jars of the bundle's CLASS_PATH under the install
     * directory ("{ias}/lib/x.jar;..."), each of which must exist, and makes it IAS home.
     */
    public static void loadIasClasses(String dir) {
        setIASDirectory(dir);
        List urls = new ArrayList();
        try {
            StringTokenizer t = new StringTokenizer(NbBundle.getMessage(Installer.class, "CLASS_PATH"), ";");
            while (t.hasMoreTokens()) {
                File jar = new File(dir + t.nextToken().substring(5));
                if (!jar.exists()) {
                    Reporter.error("Missing in IAS home: " + jar);
                    return;
                }
                urls.add(jar.toURI().toURL());
            }
            ClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[urls.size()]),
                Installer.class.getClassLoader());
            Class.forName(ADMIN_CLIENT, false, loader);
            iasClassesLoaded = true;
        } catch (Exception e) {
            Reporter.error("Cannot load the server's classes from " + dir + ": " + e);
        }
    }

    /** @return the user directory that the host gives (netbeans.user) */
    public static File getUserDirectory() {
        return new File(System.getProperty("netbeans.user", System.getProperty("user.home")));
    }

    /** @return the folder of the plug-in's own files in the user directory */
    public static String getLocationFilePath() {
        File dir = new File(new File(getUserDirectory(), "config"), "ias");
        dir.mkdirs();
        return dir.getPath();
    }

    /** @return the server that the plug-in adds to the IDE */
    public static Server getServer() {
        return IASServer.getSingleton();
    }
}
