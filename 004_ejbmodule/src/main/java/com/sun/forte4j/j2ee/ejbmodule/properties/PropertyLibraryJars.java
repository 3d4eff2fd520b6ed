package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.EJBProperties;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.lib.editors.LibraryJarsEditor;
import com.sun.forte4j.j2ee.lib.util.XmlUtils;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

/**
 * Property for the module's library jar list. The list is persisted with semicolons and shown in
 * the editor one entry per line.
 */
public class PropertyLibraryJars extends PropertySupport.ReadWrite 
 implements EJBModuleProperties, EJBProperties
{

    EJBModuleDataObject moduleDO;


    /** Creates new PropertyLibraryJars */
    public PropertyLibraryJars(EJBModuleDataObject moduleDO) {
        super("library-jars",
            String.class,
            EJBModuleBundle.getString("PROP_library-jars"),
            EJBModuleBundle.getString("PROP_HINT_library-jars"));
        this.moduleDO = moduleDO;
    }

    /**
     * Get the current value of the property from the module.
     * @return The value of the property.
     */
    public Object getValue() {

        // The raw value still has the persisted separators; it is logged before conversion.
        String libs = moduleDO.getLibraryJars();
        if( LogFlags.debug) 
            LogFlags.lgr.putLine(7,LogFlags.module,1,1,
                "PropertyLibraryJars: getVal ret=" + libs);

        // Convert the separators of the persisted string to newlines:
        return XmlUtils.convertSeparatorsToNewlines(libs);
    }

    /**
     * Set the value of the property on the module.
     * @param val The new value of the property.
     * @exception IllegalArgumentException The value is not a String.
     */
    public void setValue(Object val) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        if( LogFlags.debug) 
            LogFlags.lgr.putLine(7,LogFlags.module,1,1,"PropertyLibraryJars: setVal called");
        // Any value that is not a String is rejected, and the message names the class that was
        // passed.
        if (!(val instanceof String)) 
             throw new IllegalArgumentException( EJBModuleBundle.getString("BadSetValueArg5_msg", val.getClass()  )); 

        // libraryJars property uses semicolon as separator,
        //  but beans use newlines:
        String strWithSemis = XmlUtils.convertSeparatorsToSemicolons((String)val);

        // Stored in semicolon form so that getValue's newline conversion reverses it. The two
        // conversions must stay paired.
        moduleDO.setLibraryJars( strWithSemis );
        // This sets the same extra-file dirty flag as the extra-files property, not
        // DDPropHasChanged.
        moduleDO.setExtraFileDirty();
        if( LogFlags.debug) 
            LogFlags.lgr.putLine(7,LogFlags.module,1,1,
                "PropertyLibraryJars: setVal done libs=" + strWithSemis +" orig=" + val);

    }

    /**
     * Get the property editor.
     * @return A new library jars editor.
     */
    public PropertyEditor getPropertyEditor() {

        // Each request gets a new editor, titled with the module type name.
        return new LibraryJarsEditor( EJBModuleBundle.getString("EJBModuleTypeName"), 
                "propertyeditors_excluded_jars_editor_html"); 


    }

}
