/*
 * Exposes the module's large-icon path string as a read-write property, edited through one
 * DDIconEditor kept for the life of this property. getPropertyEditor builds that editor on first
 * use and reloads it with the module's current icon on every call. setValue pushes the new value
 * through the same editor and saves the editor's text form back on the module, then flags the
 * deployment descriptor as changed.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.editors.DDIconEditor;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;

import org.openide.nodes.PropertySupport;

public class PropertyLargeIcon extends PropertySupport.ReadWrite
    implements EJBModuleProperties
{

    /**
     * Module whose large icon is read and written.
     */
    EJBModuleDataObject dob;
    /**
     * we only keep one instance of the editor to reuse for multiple property setting.
     */
    private DDIconEditor iconEditor;

    /** Creates new PropertyLargeIcon */
    public PropertyLargeIcon(EJBModuleDataObject dob) {
        super("large-icon",     //property name
                        String.class,   //property's object type.
                        EJBModuleBundle.getString("PROP_large-icon"), //the display name
                        EJBModuleBundle.getString("PROP_HINT_large-icon") //the shortdesc
        );
        this.dob = dob;
    }

    public Object getValue() {
        return dob.getLargeIcon();
    }

    public void setValue(Object val) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        // Rejects null and any non-String value before the editor is touched.
        if (!(val instanceof String)) throw new IllegalArgumentException();
        // the editor is created lazily
        if( iconEditor == null)
            getPropertyEditor();
        // getPropertyEditor has set iconEditor and loaded it with the old icon; this call then
        // replaces that with the new value.
        iconEditor.setValue( val );
        // The saved value is the editor's text form rather than val itself, so whatever the editor
        // does to the text is what reaches the module.
        String txt = iconEditor.getAsText();

        dob.setLargeIcon( txt );
        dob.DDPropHasChanged();

    }


    public PropertyEditor getPropertyEditor() {

        if( iconEditor == null)
            iconEditor = new DDIconEditor(
                        EJBModuleBundle.getString("TTL_large-icon"),
                        "propertyeditors_large_icon_prop_ed_html",
                        EJBModuleBundle.getString("TTL_large-icon_Mnemonic").charAt(0));


        // A null icon leaves the editor holding its previous value; text the editor refuses is
        // only printed, and the editor is still returned.
        String icon = dob.getLargeIcon();
        if( icon != null) {
            try {
                iconEditor.setAsText( icon);
            } catch (IllegalArgumentException iae) {
                System.out.println("Caught IllegalArgumentException: " +iae);
            }
        }

        return iconEditor;

    }

}
