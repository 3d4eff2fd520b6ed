package com.meltatra.ias.tools.common.dd.webapp;

/**
 * A value of a constraint field as its editors hold it: the value, how it is matched and whether a
 * match or a failed match is cached.
 */
public class WebPropConstraintFieldValue {

    private String value;
    private String matchExpr;
    private String cacheOnMatch;
    private String cacheOnMatchFailure;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMatchExpr() {
        return matchExpr;
    }

    public void setMatchExpr(String matchExpr) {
        this.matchExpr = matchExpr;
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
}
