/*
 * Exposes an EJB module's extra-files content as a read-write node property. getValue wraps the
 * module's current extra-files content, together with the module, in an ExtraFiles object.
 * setValue takes such an object back, stores its jar content on the module and marks the extra
 * files dirty. Editing goes through a JarContentEditor. When debug logging is on, both paths dump
 * the jar's content list through printDebugJarContents.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.EJBProperties;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.lib.editors.ExtraFiles;
import com.sun.forte4j.j2ee.lib.editors.JarContentEditor;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.netbeans.modules.jarpackager.ContentMember;
import org.netbeans.modules.jarpackager.ContentMemberList;
import org.netbeans.modules.java.JavaDataObject;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.nodes.PropertySupport;

public class PropertyExtraFiles extends PropertySupport.ReadWrite 
implements EJBModuleProperties, EJBProperties
{

    /**
     * Help id handed to every JarContentEditor that getPropertyEditor creates.
     */
    static final String HELPID = "propertyeditors_extra_files_editor_html";
    EJBModuleDataObject moduleDO;


    /** Creates new PropertyExtraFiles */
    public PropertyExtraFiles(EJBModuleDataObject moduleDO) {
        // Property name "extra-files" with value type ExtraFiles; the display name and hint come
        // from the module bundle.
        super("extra-files",
            ExtraFiles.class,
                        EJBModuleBundle.getString("PROP_extra-files"),
                        EJBModuleBundle.getString("PROP_HINT_extra-files"));
        this.moduleDO = moduleDO;
    }

    public Object getValue() {
        // A new wrapper is built on every call from whatever content the module holds at that
        // moment.
        com.sun.forte4j.j2ee.lib.editors.ExtraFiles ex = 
                new com.sun.forte4j.j2ee.lib.editors.ExtraFiles( 
                    moduleDO.getExtraFilesContent(), moduleDO);
        if( LogFlags.debug) {
            LogFlags.lgr.putLine(7,LogFlags.module,2,1,"PropertyExtraFiles: getVal");
            printDebugJarContents("getValue", ex);
        }

        return ex;
    }

    public void setValue(Object val) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        com.sun.forte4j.j2ee.lib.editors.ExtraFiles ex = null;

        try {
            // Any value that is not an ExtraFiles fails this cast, and the failure is rethrown as
            // IllegalArgumentException naming the bad value.
            ex = (com.sun.forte4j.j2ee.lib.editors.ExtraFiles) val;
        } catch (ClassCastException cc) {
            if( LogFlags.debug)
                LogFlags.lgr.putLine(7,LogFlags.module,1,1,"PropertyExtraFiles: caught =" + cc);
            throw new IllegalArgumentException( EJBModuleBundle.getString("BadSetValueArg4_msg", val)); 

        }
        // The content is stored before the dirty flag is set, so the flag always follows a
        // completed update.
        moduleDO.setExtraFilesContent( ex.getJarContent());
        moduleDO.setExtraFileDirty();
        if( LogFlags.debug) {
            LogFlags.lgr.putLine(7,LogFlags.module,1,1,"PropertyExtraFiles: setVal done");
            printDebugJarContents("setValue", ex);
        }
    }


    static void printDebugJarContents(String msg, com.sun.forte4j.j2ee.lib.editors.ExtraFiles ex) {
        // Returns at once unless the logger's test passes for these arguments, so walking the
        // content list costs nothing when that logging is off.
        if( !LogFlags.lgr.test(7, LogFlags.module, 1, 200) ) return;

        LogFlags.lgr.putLine(7, LogFlags.module,
                 1,200,"dumpOf Jar:"+msg);

        org.netbeans.modules.jarpackager.ContentMemberList contentList = 
                                ex.getJarContent().getContentList();
        Iterator iterator = contentList.iterator();
        // Each member's data object is cast to JavaDataObject; a member that is not Java source
        // throws ClassCastException, which is caught (and logged only when LogFlags.debug is set),
        // so the loop moves on to the next member.
        while( iterator.hasNext() ) {
            org.netbeans.modules.jarpackager.ContentMember obj = 
                                (org.netbeans.modules.jarpackager.ContentMember) iterator.next();
            JavaDataObject jdo = null;
            DataObject dObj = null;
            try {
                dObj = obj.getDataObject();
                jdo = (JavaDataObject) dObj;
                FileObject f = jdo.getPrimaryFile();
                LogFlags.lgr.putLine(7, LogFlags.module,
                    1,200,
                    "PropertyExtraFiles.setValue: jdo file is " + f);
            } catch (ClassCastException cc) {
                if( LogFlags.debug) {
                    LogFlags.lgr.putLine(7,LogFlags.module,
                        1, 200,
                        "PropertyExtraFiles.setValue: Not a JavaDataObject "+ 
                        dObj.getClass() +" caught " + cc);
                }
            }
        }
    }


    /**
     * A new editor is created on each call and shares no state with this property.
     */
    public PropertyEditor getPropertyEditor() {

         return new
            com.sun.forte4j.j2ee.lib.editors.JarContentEditor( HELPID);

    }

}
