package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.LocaleCharsetInfo;
import com.meltatra.ias.tools.common.dd.webapp.LocaleCharsetMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Property editor choosing the default locale among the locales
 * defined in a LocaleCharsetInfo.
 */
public class LocalePropertyEditor extends java.beans.PropertyEditorSupport {
    /**
     * Null until setAsText or setValue is called.
     */
    private String curr_Sel = null;

    /* The only attribute this editor sets on it is DefaultLocale. */
    private LocaleCharsetInfo ni = null;

    public LocalePropertyEditor(LocaleCharsetInfo ni,
                        java.util.ResourceBundle bundle){
        this.ni = ni;
    }

    /** Gets the property value as text.
    * @return The property value as a human editable string.
    */
    public String getAsText() {
        return curr_Sel;
    }

    /** Set the property value from the given String. If it is one of
    * the defined locales, it also becomes the DefaultLocale attribute.
    * @param string   The string specifying the new value.
    * @exception java.lang.IllegalArgumentException if the String is
    *                    null or empty.
    */
    public void setAsText(String string)
            throws IllegalArgumentException {
        // Any non-empty text becomes the current value, but DefaultLocale is written only when the
        // text matches a defined locale; otherwise the attribute keeps its old value. The tags are
        // distinct, so it is written at most once.
        if ((string != null) && (!string.equals(""))) {
            curr_Sel = string;
            String [] tags = getTags();
            for (int i = 0; i < tags.length; i++) {
                if (curr_Sel.equals(tags[i])) {
                    ni.setAttributeValue(
                        "DefaultLocale", curr_Sel);
                }
            }
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /** Set the property value.
    *
    * @param val The new property value; null is taken as an empty
    *      string, any other non-String is rejected.
    */
    public void setValue(Object val) {
        // Unlike setAsText, this never writes DefaultLocale.
        if (val == null) {
            curr_Sel = "";
        }
        else if (val instanceof String) {
            curr_Sel = (String)val;
        }
        else {
            throw new IllegalArgumentException();
        }
    }
    /** Gets the property value.
    *
    * @return The current selection.
    */
    public Object getValue() {
        return curr_Sel;
    }

    /** Return a Java value that corresponds to the value of the property.
    *
    * @return A string representation of the property value.
    */
    public String getJavaInitializationString() {
        return curr_Sel == null ? "null" : "\"" + curr_Sel + "\"";
    }

    /** Return the legal tags for this property.
    * @return  the locales defined in the LocaleCharsetInfo.
    */
    public String[] getTags() {
        return definedLocales(ni);
    }
    /** Collects the distinct locales of the charset maps.
    *
    * @param ni the info holding the charset maps
    *
    * @return the distinct locales, empty if there are no maps
    */
    private String [] definedLocales(LocaleCharsetInfo ni) {
        LocaleCharsetMap[] maps = ni.getLocaleCharsetMap();
        String[] retVal = null;
        if(null == maps) return (retVal = new String[0]);
        // The map drops repeated locales, and the tag order follows the HashMap, not the maps.
        // Example: locales "en", "fr", "en" give two tags.
        Map tmp = new HashMap();
        for(int i = 0; i < maps.length; i++) {
            String val = maps[i].getAttributeValue("Locale");
            tmp.put(val, val);
        }
        Collection t = tmp.values();
        retVal = new String [t.size()];
        Iterator iter = t.iterator();
        int j = 0;
       	while(iter.hasNext()) {
           	retVal[j] = (String)iter.next();
           	j++;
        }
        return retVal;
    }
}
