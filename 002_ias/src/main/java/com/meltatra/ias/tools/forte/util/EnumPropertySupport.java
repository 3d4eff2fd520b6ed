/*
 * Offers a String bean property of an AnEnumeration as a choice among that enumeration's values.
 * The constructor reads the allowed strings and pairs each with its position, and the choice
 * editor receives both arrays. getValue turns the stored string into its position, and setValue
 * turns a chosen position back into the string that is stored.
 */
package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.forte.editors.ChoicePropertyEditor;

import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.openide.nodes.PropertySupport;

public class EnumPropertySupport extends PropertySupport.Reflection {

    private String [] possibleValueStr = null;
    private int [] possibleValueInt = null;

    public EnumPropertySupport(AnEnumeration instance, ResourceBundle bundle, 
                               String property, String comment) 
        throws NoSuchMethodException
    {
        super(instance, (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass), property);
        PropertySupportUtils.setNames(this, bundle, property);
        // The order of getValues fixes the indices: values {"a","b","c"} give possibleValueInt
        // {0,1,2}.
        possibleValueStr = instance.getValues();
        int len = possibleValueStr.length;
        possibleValueInt = new int[len];
        for (int i = 0; i < len; ++i) {
            possibleValueInt[i] = i;
        }       
    }

    public boolean canRead() {
        return true;
    }
    
    public boolean canWrite() {
        return true;
    }

    public PropertyEditor getPropertyEditor() {
        PropertyEditor retValue = new ChoicePropertyEditor(possibleValueInt, 
                                                            possibleValueStr);
        return retValue;
    }
    
    public Object getValue()throws IllegalAccessException, 
        InvocationTargetException 
    {
        int rval = -1;
        Object retValue = super.getValue(); 
        if (null != retValue) {
            String value = (String) retValue;
            // The loop stops at the first match, so a string listed twice maps to its lower index.
            for (int i = 0; rval == -1 && i < possibleValueStr.length; ++i) {
                if (value.equals(possibleValueStr[i])) {
                    rval = i;
                }
            }
        }
        // Null or an unlisted string is reported as index 0; for example, stored "x" with values
        // {"a","b"} shows as "a", but the bean keeps "x" until setValue is called.
        if (-1 == rval) { // backup: 0
            rval = 0;
        }
        return new Integer(rval);
    }

    public void setValue(Object obj) throws IllegalAccessException, 
        IllegalArgumentException, InvocationTargetException 
    {
        Integer value = ( Integer) obj;
        // obj must be an Integer in 0..length-1; a null gives NullPointerException, and an
        // out-of-range value gives ArrayIndexOutOfBoundsException before anything is stored.
        super.setValue(possibleValueStr[value.intValue()]);
    }
    static Class classForName(String name) {
        try { return Class.forName(name); } catch(ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); } 
    }
    static Class stringClass;

}
