package com.meltatra.ias.tools.common.dd.webapp;

/**
 * A key field of a cache mapping as its editors hold it: the field's name and the scope it is read
 * from.
 */
public class WebPropKeyField {

    private String name;
    private String scope;

    public WebPropKeyField() {
    }

    public WebPropKeyField(String name, String scope) {
        this.name = name;
        this.scope = scope;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
