/*
 * Exposes the form-hint field of the web application's parameter encoding as a string property.
 * getValue reads the FormHintField attribute of ParameterEncoding from the descriptor's
 * locale-charset info. setValue validates the text, stores it on the key field, creates the
 * locale-charset info when absent and writes the attribute back. Invalid text leaves the
 * descriptor unchanged and shows an error.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.LocaleCharsetInfo;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.meltatra.ias.tools.forte.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

public class ParamEncodingPropertySupport extends PropertySupport.Reflection {

    SunWebApp dd = null;
    WebPropKeyField wpkf = null;
    /**
     * Selects the check that Utils.isValidString applies in setValue; the constructor always
     * replaces this initial value.
     */
    int validationType = 4;

    static final ResourceBundle bundle = NbBundle.getBundle
        (ParamEncodingPropertySupport.class);

    public ParamEncodingPropertySupport(String name, Object instance,
        SunWebApp dd, int validationType) throws NoSuchMethodException {

        super(instance, String.class, name);

        // The instance must be a WebPropKeyField, or this cast throws ClassCastException.
        this.wpkf = (WebPropKeyField) instance;
        this.dd = dd;
        this.validationType = validationType;
        // The bundle supplies both the name and the display name, replacing the name passed to the
        // base constructor.
        setName(bundle.getString("LBL_FORM_HINT_FIELD"));
        setDisplayName(bundle.getString("DESC_FORM_HINT_FIELD"));
    }
    
    public Object getValue() throws IllegalAccessException, 
        InvocationTargetException {

	LocaleCharsetInfo nlsInfo = dd.getLocaleCharsetInfo
      (); 
	// A descriptor without locale-charset info has no form-hint field, so the property reads as
	// null.
	if (null == nlsInfo) {
	    return null;
	} else {
	    String s = nlsInfo.getAttributeValue("ParameterEncoding",
		"FormHintField");
	    return s;
	}
    }

    public void setValue (Object val) throws IllegalAccessException, 
        InvocationTargetException {

	LocaleCharsetInfo nlsInfo = null;

        // Null input is ignored and changes nothing.
        if(val == null) {
	    return;
        } else {
	    String encoding = (String) val;
	    if (Utils.isValidString(encoding, validationType)) {
                wpkf.setScope(encoding);
                nlsInfo = dd.getLocaleCharsetInfo(); 
                // Created on first use so that editing works on a descriptor that has no
                // locale-charset info yet.
                if (null == nlsInfo) {
                    nlsInfo = new LocaleCharsetInfo();
                    dd.setLocaleCharsetInfo(nlsInfo);
                }
		// Marks the parameter encoding as present before its FormHintField attribute is written.
		nlsInfo.setParameterEncoding(true);
		nlsInfo.setAttributeValue("ParameterEncoding",
		    "FormHintField", encoding);
	    } else {
		// Show error messages
		Utils.displayMessage(
		    bundle.getString("ERR_MSG_PARAM_ENCODING"), 
		    bundle.getString("ERR_MSG_TTL"));
	    }
        }
    }
}
