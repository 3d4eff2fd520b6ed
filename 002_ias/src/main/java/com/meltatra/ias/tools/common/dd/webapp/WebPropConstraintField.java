package com.meltatra.ias.tools.common.dd.webapp;

/**
 * A constraint field of a cache mapping as its editors hold it: the field's name and scope, whether
 * a match or a failed match is cached, and the values it is matched with.
 */
public class WebPropConstraintField {

    private String name;
    private String scope;
    private String cacheOnMatch;
    private String cacheOnMatchFailure;
    private WebPropConstraintFieldValue[] constraintFieldValue = new WebPropConstraintFieldValue[0];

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

    public String getCacheOnMatch() {
        return cacheOnMatch;
    }

    public void setCacheOnMatch(String cacheOnMatch) {
        this.cacheOnMatch = cacheOnMatch;
    }

    public String getCacheOnMatchFailure() {
        return cacheOnMatchFailure;
    }

    public void setCacheOnMatchFailure(String cacheOnMatchFailure) {
        this.cacheOnMatchFailure = cacheOnMatchFailure;
    }

    public WebPropConstraintFieldValue[] getConstraintFieldValue() {
        return constraintFieldValue;
    }

    public void setConstraintFieldValue(WebPropConstraintFieldValue[] constraintFieldValue) {
        this.constraintFieldValue = constraintFieldValue;
    }
}
