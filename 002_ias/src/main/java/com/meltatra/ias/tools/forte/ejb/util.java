/*
 * Static helpers for EJB descriptor data: getDirectory returns the folder holding a bean's primary
 * file, and isKeyField decides whether a name is a primary-key field of an entity bean. isKeyField
 * trusts the descriptor's primkey-field when one is set. Otherwise it falls back to the fields of
 * the primary key class, loading that class from source when no class element is at hand.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.loaders.DataObject;
import org.openide.loaders.MultiDataObject;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.SourceElement;

public class util {
    /**
     * Walks from bean to MultiDataObject to primary file to parent folder, asserting each step is
     * non-null.
     */
    static FileObject getDirectory(EjbStandardData.Ejb ejb) {
        Reporter.assertIt(ejb);
        MultiDataObject mdo = (ejb).getMultiDataObject();
        Reporter.assertIt(mdo);
        FileObject j2eeFile = mdo.getPrimaryFile();
        Reporter.assertIt(j2eeFile);
        FileObject folder = j2eeFile.getParent();
        Reporter.assertIt(folder);
        return folder;
    }


    /*
     * go to the DD to see if the candidate field is a keyField
     * <p>
     * this code assumes that the beanDD is an Entity Bean.
     */
    public static boolean isKeyField(String candidate,
        EjbStandardData.EntityEjb beanDD) {

        // there are (at least) two possiblities:
        //   1) the ejb-jar.xml has a field value
        //   2) the ejb-jar.xml has an object value

        String  value = beanDD.getPrimkeyField();
        // fo is only used to reach the file system when the key class has to be searched for.
        FileObject fo = beanDD.getMultiDataObject().getPrimaryFile();

        Reporter.info(value);
        // A null candidate is never a key field, whatever the descriptor says.
        if (null == candidate) {
            return false;
        }
        // A non-blank primkey-field settles the answer by trimmed comparison, so candidate " id"
        // matches value "id". A null or blank value falls through to the key class.
        if (null != value && ! value.trim().equals("")) {
            Reporter.info(candidate + " == " + value);
            return candidate.trim().equals(value.trim());
        }
        String keyClass = beanDD.getPrimKeyClass();
        ClassElement localCE = beanDD.getPrimaryKeyClassElement();
        if (null != keyClass) {
            try {
                // Without a class element, the key class is looked up by path in the bean's file
                // system: "com.x.Key" becomes "com/x/Key.java", and then "com/x/Key.class" is
                // tried.
                if (null == localCE) {
                    FileSystem fs = fo.getFileSystem();
                    FileObject keyClassFO = fs.findResource(keyClass.replace('.', '/') + ".java");
                    if (null == keyClassFO) {
                        keyClassFO = fs.findResource(keyClass.replace('.', '/') + ".class");
                    }
                    if (null != keyClassFO) {
                        DataObject keyClassDO = DataObject.find(keyClassFO);
                        SourceCookie keySource = keyClassDO.getCookie(SourceCookie.class);
                        SourceElement keySrcElem = keySource.getSource();
                        // Only the first class declared in that source is examined.
                        localCE = keySrcElem.getClasses()[0];
                    }
                }
                if (null != localCE) {
                    FieldElement[] keyFields = localCE.getFields();
                    // Field names are compared exactly, untrimmed; any exception is logged and
                    // yields false.
                    for (int q = 0; keyFields != null && q < keyFields.length; q++) {
                        if (keyFields[q].getName().toString().equals(candidate)) {
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                Reporter.critical(new StackTrace(t));
            }
        }
        return false;
    }
}
