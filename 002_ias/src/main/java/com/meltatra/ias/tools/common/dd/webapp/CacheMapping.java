/*
 * Holds one cache mapping. Its parts are optional servlet-name, url-pattern, cache-helper-ref and
 * timeout strings, a list of http-method strings, a list of key-field flags and a list of
 * constraint-field beans. The attributes of the timeout, key-field and constraint-field elements
 * are declared here on the properties that hold them. Getters and setters forward to BaseBean by
 * constant name, and key fields are stored as Boolean objects but exposed as plain booleans. dump
 * writes the scalars, then the indexed strings and flags, then the nested constraint fields.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * What is cached of a servlet or URL pattern: how long, for which HTTP methods, keyed and constrained by which fields.
 */
public class CacheMapping extends BaseBean {

    static Vector comparators = new Vector();

    public static final String SERVLET_NAME = "ServletName"; // NOI18N
    public static final String URL_PATTERN = "UrlPattern"; // NOI18N
    public static final String CACHE_HELPER_REF = "CacheHelperRef"; // NOI18N
    public static final String TIMEOUT = "Timeout"; // NOI18N
    public static final String HTTP_METHOD = "HttpMethod"; // NOI18N
    public static final String KEY_FIELD = "KeyField"; // NOI18N
    public static final String CONSTRAINT_FIELD = "ConstraintField"; // NOI18N

    public CacheMapping() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public CacheMapping(int options) {
        super(comparators, new Version(1, 0, 0));
        // servlet-name and url-pattern are each TYPE_0_1, so both may be absent together; nothing
        // in this bean requires either of them.
        createProperty("servlet-name", SERVLET_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("url-pattern", URL_PATTERN, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // cache-helper-ref is a plain string; this bean does not compare it with the name of any
        // CacheHelper.
        createProperty("cache-helper-ref", CACHE_HELPER_REF, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // timeout is kept as text rather than a number, so a value such as "60" stays a String,
        // and its name and scope are attributes of the same element.
        createProperty("timeout", TIMEOUT, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createAttribute(TIMEOUT, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(TIMEOUT, "scope", "Scope", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createProperty("http-method", HTTP_METHOD, Common.TYPE_0_N | Common.TYPE_STRING, String.class);
        // TYPE_BOOLEAN with TYPE_0_N stores each key-field entry as a Boolean, and the name and
        // scope of an entry are attributes declared on this property.
        createProperty("key-field", KEY_FIELD, Common.TYPE_0_N | Common.TYPE_BOOLEAN, Boolean.class);
        createAttribute(KEY_FIELD, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(KEY_FIELD, "scope", "Scope", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createProperty("constraint-field", CONSTRAINT_FIELD, Common.TYPE_0_N | Common.TYPE_BEAN, ConstraintField.class);
        createAttribute(CONSTRAINT_FIELD, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CONSTRAINT_FIELD, "scope", "Scope", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // cache-on-match and cache-on-match-failure are CDATA, so any text is accepted for them,
        // not only true or false.
        createAttribute(CONSTRAINT_FIELD, "cache-on-match", "CacheOnMatch", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CONSTRAINT_FIELD, "cache-on-match-failure", "CacheOnMatchFailure", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public void setServletName(String value) {
        setValue(SERVLET_NAME, value);
    }

    public String getServletName() {
        return (String) getValue(SERVLET_NAME);
    }

    public void setUrlPattern(String value) {
        setValue(URL_PATTERN, value);
    }

    public String getUrlPattern() {
        return (String) getValue(URL_PATTERN);
    }

    public void setCacheHelperRef(String value) {
        setValue(CACHE_HELPER_REF, value);
    }

    public String getCacheHelperRef() {
        return (String) getValue(CACHE_HELPER_REF);
    }

    public void setTimeout(String value) {
        setValue(TIMEOUT, value);
    }

    public String getTimeout() {
        return (String) getValue(TIMEOUT);
    }

    public void setHttpMethod(int index, String value) {
        setValue(HTTP_METHOD, index, value);
    }

    public String getHttpMethod(int index) {
        return (String) getValue(HTTP_METHOD, index);
    }

    public void setHttpMethod(String[] value) {
        setValue(HTTP_METHOD, value);
    }

    public String[] getHttpMethod() {
        return (String[]) getValues(HTTP_METHOD);
    }

    public void setKeyField(int index, boolean value) {
        // Boolean.valueOf turns the primitive into the Boolean form the property is declared with.
        setValue(KEY_FIELD, index, Boolean.valueOf(value));
    }

    public boolean isKeyField(int index) {
        // Boolean.TRUE.equals gives false both for a stored FALSE and for null, so an unset entry
        // reads as false without an unboxing error.
        return Boolean.TRUE.equals(getValue(KEY_FIELD, index));
    }

    public int sizeKeyField() {
        return size(KEY_FIELD);
    }

    /**
     * Appends one key-field entry; for example, addKeyField(true) on an empty list makes
     * sizeKeyField() return 1 and isKeyField(0) return true.
     */
    public int addKeyField(boolean value) {
        return addValue(KEY_FIELD, Boolean.valueOf(value));
    }

    public void setConstraintField(int index, ConstraintField value) {
        setValue(CONSTRAINT_FIELD, index, value);
    }

    public ConstraintField getConstraintField(int index) {
        return (ConstraintField) getValue(CONSTRAINT_FIELD, index);
    }

    public int sizeConstraintField() {
        return size(CONSTRAINT_FIELD);
    }

    public void setConstraintField(ConstraintField[] value) {
        setValue(CONSTRAINT_FIELD, value);
    }

    public ConstraintField[] getConstraintField() {
        return (ConstraintField[]) getValues(CONSTRAINT_FIELD);
    }

    public int addConstraintField(ConstraintField value) {
        return addValue(CONSTRAINT_FIELD, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("CacheMapping");
        // An unset optional string appends as the text null, for example ServletName = null when
        // the mapping uses a URL pattern.
        str.append(indent).append("  ").append(SERVLET_NAME).append(" = ").append(getValue(SERVLET_NAME));
        str.append(indent).append("  ").append(URL_PATTERN).append(" = ").append(getValue(URL_PATTERN));
        str.append(indent).append("  ").append(CACHE_HELPER_REF).append(" = ").append(getValue(CACHE_HELPER_REF));
        str.append(indent).append("  ").append(TIMEOUT).append(" = ").append(getValue(TIMEOUT));
        for (int i = 0; i < size(HTTP_METHOD); i++) {
            // A list of two methods prints as HttpMethod[0] = GET followed by HttpMethod[1] =
            // POST.
            str.append(indent).append("  ").append(HTTP_METHOD).append("[").append(i).append("] = ").append(getValue(HTTP_METHOD, i));
        }
        for (int i = 0; i < size(KEY_FIELD); i++) {
            // Each key field prints its stored Boolean, so after setKeyField(0, false) the output
            // shows KeyField[0] = false.
            str.append(indent).append("  ").append(KEY_FIELD).append("[").append(i).append("] = ").append(getValue(KEY_FIELD, i));
        }
        // Constraint fields are beans and dump themselves two spaces deeper.
        for (int i = 0; i < size(CONSTRAINT_FIELD); i++) {
            ((BaseBean) getValue(CONSTRAINT_FIELD, i)).dump(str, indent + "  ");
        }
    }
}
