/*
 * Stand-in of the server's application client container (the server's own program, not rebuilt), run by
 * stubs/ias-home/bin/appclient: runs the main class that the client jar's manifest names, with the
 * arguments given, in a class loader of the jars of $APPCPATH and the client jar.
 */
package stubs.iashome;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class AppClient {

    public static void main(String[] args) throws Exception {
        String jar = null;
        List<String> arguments = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-client") && i + 1 < args.length) {
                jar = args[++i];
            } else if (args[i].equals("-name") && i + 1 < args.length) {
                i++;
            } else {
                arguments.add(args[i]);
            }
        }
        if (jar == null) {
            System.err.println("usage: appclient -client <client jar> [-name <name>] [arguments]");
            System.exit(2);
        }
        String main;
        try (JarFile client = new JarFile(jar)) {
            Manifest mf = client.getManifest();
            main = mf == null ? null : mf.getMainAttributes().getValue(Attributes.Name.MAIN_CLASS);
        }
        if (main == null) {
            System.err.println(jar + " names no main class in its manifest");
            System.exit(1);
        }
        List<URL> path = new ArrayList<>();
        String appcpath = System.getenv("APPCPATH");
        for (String entry : (appcpath != null ? appcpath + File.pathSeparator : "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                path.add(new File(entry).toURI().toURL());
            }
        }
        path.add(new File(jar).toURI().toURL());
        ClassLoader loader = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(main, true, loader).getMethod("main", String[].class)
            .invoke(null, (Object) arguments.toArray(new String[0]));
    }
}
