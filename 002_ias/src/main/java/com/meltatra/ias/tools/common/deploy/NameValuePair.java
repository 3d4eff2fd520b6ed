/*
 * Plain serializable holder of one resource property: name, value and description as free strings
 * with no checks, so null or duplicate names are kept as given. MailResource.setExtParams(String)
 * fills only the name and value, leaving the description null.
 */
package com.meltatra.ias.tools.common.deploy;

import java.io.Serializable;

/**
 * A property of a resource: its name, value and description.
 */
public class NameValuePair implements Serializable {

    private String paramName;
    private String paramValue;
    private String paramDescription;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamDescription() {
        return paramDescription;
    }

    public void setParamDescription(String paramDescription) {
        this.paramDescription = paramDescription;
    }
}
