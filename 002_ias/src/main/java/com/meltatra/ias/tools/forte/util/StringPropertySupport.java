/*
 * Offers a String bean property with input validation and a placeholder for unset values.
 * Constructors either name the property through PropertySupportUtils with a bundle, or name it
 * from this class's bundle with TTL_ and DESC_ keys, in which case the property key is kept for
 * error messages. getValue shows "<label>" in place of null. setValue checks the text with
 * Utils.isValidString and the validation type. Valid text other than the placeholder or "null" is
 * stored; invalid text leaves the bean unchanged and shows an error message.
 */
package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.forte.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

public class StringPropertySupport extends PropertySupport.Reflection {

    /**
     * Set only by the two constructors that take the property first; null here selects the
     * display-name form of the error message in setValue.
     */
    private String property = null;
    /**
     * The default passed to Utils by constructors that take no validation type; its meaning is
     * defined there.
     */
    private int validationType = 4;
    public StringPropertySupport(Object instance, String property) 
        throws NoSuchMethodException 
    {
        // Builds a BundleHelper from the instance and delegates to the BundleHelper constructor.
        this(instance, new BundleHelper(instance),  property);
    }    
    
    public StringPropertySupport(Object instance, 
                                       BundleHelper bundle, String property) 
        throws NoSuchMethodException
    {
        super(instance, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), property);
        PropertySupportUtils.setNames(this, bundle, property);
    }

    public StringPropertySupport(Object instance, 
                                       ResourceBundle bundle, String property) 
        throws NoSuchMethodException
    {
        super(instance, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), property);
        PropertySupportUtils.setNames(this, bundle, property);
    }

    public StringPropertySupport(String property, Object instance) 
         throws NoSuchMethodException
     {
        super(instance, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), property);
        this.property = property;
        // For property "jndiName" the name comes from TTL_jndiName and the display name from
        // DESC_jndiName.
        setName(NbBundle.getMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "TTL_".concat(property)));
        setDisplayName(NbBundle.getMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "DESC_".concat(property)));
     }

    public StringPropertySupport(String property, Object instance,
                                        int validationType) 
         throws NoSuchMethodException
     {
        super(instance, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), property);
        this.property = property;
        this.validationType = validationType;
        setName(NbBundle.getMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "TTL_".concat(property)));
        setDisplayName(NbBundle.getMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "DESC_".concat(property)));
     }
     


    public Object getValue() throws IllegalAccessException, 
        IllegalArgumentException, InvocationTargetException 
    {
        Object retVal = super.getValue();
        if (retVal == null) {
            // The placeholder label comes from the bundle of CmpResourcePropertyEditor, wrapped in
            // angle brackets.
            String unconfig = "<" + NbBundle.getMessage((cmpResourcePropertyEditorClass == null ? (cmpResourcePropertyEditorClass =
                                classForName("com.meltatra.ias.tools.forte.ejbmodule.CmpResourcePropertyEditor")) : cmpResourcePropertyEditorClass), "LABEL_Unconfigured")+ ">";
            return unconfig;
        }
        return retVal;
    }

    public void setValue(Object val) throws IllegalAccessException, 
        InvocationTargetException 
    {
        String text = (String) val;
        
        if(isValid(text)) {
	        // The same placeholder is built again so that a round trip of the displayed "<label>"
	        // is not written back; the literal "null" is skipped too, and the bean keeps its
	        // earlier value in both cases.
	        String unconfig = "<" + NbBundle.getMessage((cmpResourcePropertyEditorClass == null ? (cmpResourcePropertyEditorClass =
                                classForName("com.meltatra.ias.tools.forte.ejbmodule.CmpResourcePropertyEditor")) : cmpResourcePropertyEditorClass), "LABEL_Unconfigured")+ ">";
	        if ((!text.equals("null")) && (!text.equals(unconfig))) {
	            super.setValue(text);
	        }
	    }
	    else {
	        	// The title key TTL_Input_error is read from this class's bundle.
	        	String title = NbBundle.getMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "TTL_Input_error");
            // The first three constructors keep no property key: the message names the display name.
            String msg = property == null ? java.text.MessageFormat.format(NbBundle.getMessage(Utils.class, "Err_InvalidValue"), new Object[] {text, getDisplayName()})
                : Utils.getErrorMessage((stringPropertySupportClass == null ? (stringPropertySupportClass =
                                classForName("com.meltatra.ias.tools.forte.util.StringPropertySupport")) : stringPropertySupportClass), "LABEL_".concat(property), validationType, text);
            // When a property key is kept, Utils.getErrorMessage builds the text from
            // LABEL_<property>, the validation type and the rejected text.
            Utils.displayMessage(msg, title);
	        
	    }
    }
    
    /**
     * Valid exactly when Utils.isValidString accepts the text for the current validationType.
     */
    private boolean isValid(Object val){
        String text = (String) val;
        if(Utils.isValidString(text, validationType)){
             return true;
        }
        return false;
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so the cached class lookups need no
     * checked-exception handling.
     */
    static Class classForName(String name) {
        try { return Class.forName(name); } catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } 
    }
    static Class stringClass;
    static Class stringPropertySupportClass;
    static Class cmpResourcePropertyEditorClass;

}
