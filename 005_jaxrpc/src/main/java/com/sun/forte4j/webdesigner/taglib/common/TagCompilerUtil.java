package com.sun.forte4j.webdesigner.taglib.common;

import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;
import com.sun.forte4j.webdesigner.taglib.dd.tagcompiler.TagCompiler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.openide.filesystems.FileObject;

/** Helpers of the tag library generators. */
public class TagCompilerUtil {
    private static final List ATTACHMENT_TYPES = Arrays.asList(new String[] {"java.awt.Image",
        "javax.mail.internet.MimeMultipart", "javax.xml.transform.Source", "javax.activation.DataHandler"});

    /** Whether generated tag handlers print debug output: system property ide.webdesigner.taglib.gendebug. */
    public static boolean genDebug() {
        return Boolean.getBoolean("ide.webdesigner.taglib.gendebug");
    }

    /** Whether the generators print debug output: system property ide.webdesigner.taglib.debug. */
    public static boolean debug() {
        return Boolean.getBoolean("ide.webdesigner.taglib.debug");
    }

    /** The client's tag compiler descriptor, read from the file beside the client named like it with the
     * extension "tagcompiler"; null when there is none.
     */
    public static TagCompiler loadTagCompiler(WebServiceClientDataNode node) throws Exception {
        FileObject client = node.getDataObject().getPrimaryFile();
        FileObject fo = client.getParent().getFileObject(client.getName(), "tagcompiler");
        if (fo == null) {
            return null;
        }
        try (InputStream in = fo.getInputStream()) {
            return new TagCompiler(in);
        }
    }

    /** Writes a Castor mapping of the collection fields (see TagCompiler.getCollectionMap()) as arrays of
     * their element types, and closes the stream.
     *
     * @return true when a mapping was written, false when there is no collection to map
     */
    public static boolean writeCastorMappingFile(Map collectionMap, OutputStream out) throws IOException {
        try (PrintWriter w = new PrintWriter(new OutputStreamWriter(out, "UTF-8"))) {
            if (collectionMap.isEmpty()) {
                return false;
            }
            w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            w.println("<mapping>");
            for (Iterator c = collectionMap.entrySet().iterator(); c.hasNext();) {
                Map.Entry cls = (Map.Entry) c.next();
                // the fields not listed keep Castor's default mapping
                w.println("    <class name=\"" + cls.getKey() + "\" auto-complete=\"true\">");
                for (Iterator f = ((Map) cls.getValue()).entrySet().iterator(); f.hasNext();) {
                    Map.Entry field = (Map.Entry) f.next();
                    w.println("        <field name=\"" + field.getKey() + "\" type=\"" + field.getValue()
                        + "\" collection=\"array\"/>");
                }
                w.println("    </class>");
            }
            w.println("</mapping>");
            return !w.checkError();
        }
    }

    /** The Java type to bind a value of the given type to when it is sent as a MIME attachment; null
     * when the type is not an attachment type.
     */
    public static String isAttachment(String javaType) {
        return ATTACHMENT_TYPES.contains(javaType) ? javaType : null;
    }
}
