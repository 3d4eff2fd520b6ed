/*
 * Builds the read-only text of a property that holds name/value pairs, joining each pair as
 * name=value with a comma and a space between them.
 */
package com.meltatra.ias.tools.forte.jdomanager;

import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.beans.PropertyEditorSupport;

/**
 * Shows the properties of a persistence manager factory, each as name=value.
 */
public class PropertyEditorVector extends PropertyEditorSupport {

    public String getAsText() {
        Object value = getValue();
        // A value that is not a NameValuePair array, null included, is treated as an empty array
        // and so shows as empty text.
        NameValuePair[] pairs = value instanceof NameValuePair[] ? (NameValuePair[]) value : new NameValuePair[0];
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < pairs.length; i++) {
            // For example, pairs (a,1) and (b,2) give "a=1, b=2".
            text.append(i == 0 ? "" : ", ").append(pairs[i].getParamName()).append('=').append(pairs[i].getParamValue());
        }
        return text.toString();
    }
}
