/*
 * Stand-in of the server's verifier (the server's own program, not rebuilt), run by
 * stubs/ias-home/bin/verifier: checks that an archive holds the deployment descriptor of its kind and
 * says so; the exit code is 0 when it does.
 */
package stubs.iashome;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipFile;

public class Verifier {

    /** The descriptors of each kind of archive, by its extension: one of them must be there. */
    private static final String[][] DESCRIPTORS = {
        {".ear", "META-INF/application.xml"},
        {".war", "WEB-INF/web.xml"},
        {".rar", "META-INF/ra.xml"},
        {".jar", "META-INF/ejb-jar.xml", "META-INF/application-client.xml"},
    };

    public static void main(String[] args) {
        String archive = null;
        for (String arg : args) {
            if (!arg.startsWith("-")) {
                archive = arg;
            }
        }
        if (archive == null) {
            System.out.println("usage: verifier [options] <archive>");
            System.exit(2);
        }
        System.out.println("Verifying " + archive);
        String[] wanted = null;
        for (String[] kind : DESCRIPTORS) {
            if (archive.toLowerCase().endsWith(kind[0])) {
                wanted = Arrays.copyOfRange(kind, 1, kind.length);
            }
        }
        String found = null;
        try (ZipFile zip = new ZipFile(archive)) {
            for (int i = 0; wanted != null && i < wanted.length && found == null; i++) {
                found = zip.getEntry(wanted[i]) != null ? wanted[i] : null;
            }
        } catch (IOException e) {
            System.out.println("The archive cannot be read: " + e.getMessage());
        }
        if (found != null) {
            System.out.println("Deployment descriptor " + found + ": found");
            System.out.println("PASSED");
        } else {
            System.out.println(wanted == null ? "Not an archive of a known kind"
                : "Deployment descriptor " + String.join(" or ", wanted) + ": missing");
            System.out.println("FAILED");
            System.exit(1);
        }
    }
}
