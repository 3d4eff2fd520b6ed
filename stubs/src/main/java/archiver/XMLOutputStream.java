/*
 * Stand-in for the old IDE's archiver (package archiver), which wrote objects, such as mapping classes, as
 * XML; it is the served schema module's archiver (org.netbeans.modules.dbschema.migration.archiver).
 */
package archiver;

import java.io.OutputStream;

public class XMLOutputStream extends org.netbeans.modules.dbschema.migration.archiver.XMLOutputStream {

    public XMLOutputStream(OutputStream out) {
        super(out);
    }
}
