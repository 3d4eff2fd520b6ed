package com.sun.forte4j.j2ee.lib.editors;

import java.beans.PropertyEditorSupport;
import java.util.Iterator;

import org.netbeans.modules.jarpackager.ContentMember;

/**
 * Shows the extra files of an archive ({@link ExtraFiles}) by their names.
 */
public class JarContentEditor extends PropertyEditorSupport {

    private final String helpID;

    public JarContentEditor(String helpID) {
        this.helpID = helpID;
    }

    public String getAsText() {
        StringBuilder b = new StringBuilder();
        if (getValue() != null) {
            for (Iterator<ContentMember> i = ((ExtraFiles) getValue()).getJarContent().getContentList().iterator(); i.hasNext();) {
                b.append(b.length() == 0 ? "" : ", ").append(i.next().getDataObject().getPrimaryFile().getNameExt()); // NOI18N
            }
        }
        return b.toString();
    }
}
