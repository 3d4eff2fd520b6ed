/*
 * Holds one bean's cache settings as six optional text properties on a schema2beans BaseBean. Each
 * property is read and written through a get/set pair keyed by one of the name constants. The
 * constructor registers every property with the base class before any accessor can use it, and
 * dump prints them in that same order. Nothing here parses or range-checks the values: a size or
 * timeout is kept exactly as the string given, so "abc" is stored as readily as "100".
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The cache of a bean's instances.
 */
public class BeanCache extends BaseBean {

    /**
     * Static, so every BeanCache hands this one list to the base class; nothing in this class adds
     * to it.
     */
    static Vector comparators = new Vector();

    /**
     * Each constant is the bean-side name of one property and the key that setValue and getValue
     * find it by; the hyphenated strings in the constructor are the matching XML element names.
     */
    public static final String MAX_CACHE_SIZE = "MaxCacheSize"; // NOI18N
    public static final String RESIZE_QUANTITY = "ResizeQuantity"; // NOI18N
    public static final String IS_CACHE_OVERFLOW_ALLOWED = "IsCacheOverflowAllowed"; // NOI18N
    public static final String CACHE_IDLE_TIMEOUT_IN_SECONDS = "CacheIdleTimeoutInSeconds"; // NOI18N
    public static final String REMOVAL_TIMEOUT_IN_SECONDS = "RemovalTimeoutInSeconds"; // NOI18N
    public static final String VICTIM_SELECTION_POLICY = "VictimSelectionPolicy"; // NOI18N

    public BeanCache() {
        // Delegates to the option-taking constructor, so both ways of building a BeanCache
        // register the same properties.
        this(Common.USE_DEFAULT_VALUES);
    }

    public BeanCache(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_0_1 makes each element optional and single, so a property that was never set reads
        // back as null.
        createProperty("max-cache-size", MAX_CACHE_SIZE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("resize-quantity", RESIZE_QUANTITY, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("is-cache-overflow-allowed", IS_CACHE_OVERFLOW_ALLOWED, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("cache-idle-timeout-in-seconds", CACHE_IDLE_TIMEOUT_IN_SECONDS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("removal-timeout-in-seconds", REMOVAL_TIMEOUT_IN_SECONDS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("victim-selection-policy", VICTIM_SELECTION_POLICY, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setMaxCacheSize(String value) {
        setValue(MAX_CACHE_SIZE, value);
    }

    public String getMaxCacheSize() {
        return (String) getValue(MAX_CACHE_SIZE);
    }

    public void setResizeQuantity(String value) {
        setValue(RESIZE_QUANTITY, value);
    }

    public String getResizeQuantity() {
        return (String) getValue(RESIZE_QUANTITY);
    }

    public void setIsCacheOverflowAllowed(String value) {
        setValue(IS_CACHE_OVERFLOW_ALLOWED, value);
    }

    public String getIsCacheOverflowAllowed() {
        return (String) getValue(IS_CACHE_OVERFLOW_ALLOWED);
    }

    public void setCacheIdleTimeoutInSeconds(String value) {
        setValue(CACHE_IDLE_TIMEOUT_IN_SECONDS, value);
    }

    public String getCacheIdleTimeoutInSeconds() {
        return (String) getValue(CACHE_IDLE_TIMEOUT_IN_SECONDS);
    }

    public void setRemovalTimeoutInSeconds(String value) {
        setValue(REMOVAL_TIMEOUT_IN_SECONDS, value);
    }

    public String getRemovalTimeoutInSeconds() {
        return (String) getValue(REMOVAL_TIMEOUT_IN_SECONDS);
    }

    public void setVictimSelectionPolicy(String value) {
        setValue(VICTIM_SELECTION_POLICY, value);
    }

    public String getVictimSelectionPolicy() {
        return (String) getValue(VICTIM_SELECTION_POLICY);
    }

    /**
     * Appends the class name, then one "name = value" entry per property, each prefixed by indent;
     * no line separator is added. An unset property prints as "null", because StringBuffer.append
     * writes that for a null reference. Example: with indent "" and only MaxCacheSize set to "64",
     * the text begins "BeanCache  MaxCacheSize = 64  ResizeQuantity = null".
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("BeanCache");
        str.append(indent).append("  ").append(MAX_CACHE_SIZE).append(" = ").append(getValue(MAX_CACHE_SIZE));
        str.append(indent).append("  ").append(RESIZE_QUANTITY).append(" = ").append(getValue(RESIZE_QUANTITY));
        str.append(indent).append("  ").append(IS_CACHE_OVERFLOW_ALLOWED).append(" = ").append(getValue(IS_CACHE_OVERFLOW_ALLOWED));
        str.append(indent).append("  ").append(CACHE_IDLE_TIMEOUT_IN_SECONDS).append(" = ").append(getValue(CACHE_IDLE_TIMEOUT_IN_SECONDS));
        str.append(indent).append("  ").append(REMOVAL_TIMEOUT_IN_SECONDS).append(" = ").append(getValue(REMOVAL_TIMEOUT_IN_SECONDS));
        str.append(indent).append("  ").append(VICTIM_SELECTION_POLICY).append(" = ").append(getValue(VICTIM_SELECTION_POLICY));
    }
}
