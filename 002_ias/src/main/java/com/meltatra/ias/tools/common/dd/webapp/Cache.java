/*
 * Holds three lists of child beans, each with zero or more entries: cache helpers, properties and
 * cache mappings. The attributes of the helper and property elements are declared here, on the
 * properties that hold them, so they are not declared in the child classes. Accessors read or
 * write a list by index or as a whole array through BaseBean, and dump visits the lists in the
 * order they are declared.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The cache of a web module: its helpers, properties and mappings.
 */
public class Cache extends BaseBean {

    /**
     * Shared by every Cache and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String CACHE_HELPER = "CacheHelper"; // NOI18N
    public static final String WEB_PROPERTY = "WebProperty"; // NOI18N
    public static final String CACHE_MAPPING = "CacheMapping"; // NOI18N

    public Cache() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Cache(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("cache-helper", CACHE_HELPER, Common.TYPE_0_N | Common.TYPE_BEAN, CacheHelper.class);
        // Name and class-name of each cache-helper are CDATA and IMPLIED (optional), with the two
        // null arguments giving neither a value list nor a default.
        createAttribute(CACHE_HELPER, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(CACHE_HELPER, "class-name", "ClassName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // The XML element is named property but the bean property is WebProperty, so code uses
        // WEB_PROPERTY where the document says property; each entry carries optional name and
        // value attributes.
        createProperty("property", WEB_PROPERTY, Common.TYPE_0_N | Common.TYPE_BEAN, WebProperty.class);
        createAttribute(WEB_PROPERTY, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(WEB_PROPERTY, "value", "Value", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createProperty("cache-mapping", CACHE_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, CacheMapping.class);
    }

    public void setCacheHelper(int index, CacheHelper value) {
        setValue(CACHE_HELPER, index, value);
    }

    public CacheHelper getCacheHelper(int index) {
        return (CacheHelper) getValue(CACHE_HELPER, index);
    }

    /**
     * The array form sets the whole helper list at once, while the indexed form changes a single
     * position.
     */
    public void setCacheHelper(CacheHelper[] value) {
        setValue(CACHE_HELPER, value);
    }

    public CacheHelper[] getCacheHelper() {
        return (CacheHelper[]) getValues(CACHE_HELPER);
    }

    public void setWebProperty(int index, WebProperty value) {
        setValue(WEB_PROPERTY, index, value);
    }

    public WebProperty getWebProperty(int index) {
        return (WebProperty) getValue(WEB_PROPERTY, index);
    }

    public void setWebProperty(WebProperty[] value) {
        setValue(WEB_PROPERTY, value);
    }

    public WebProperty[] getWebProperty() {
        return (WebProperty[]) getValues(WEB_PROPERTY);
    }

    public void setCacheMapping(int index, CacheMapping value) {
        setValue(CACHE_MAPPING, index, value);
    }

    public CacheMapping getCacheMapping(int index) {
        return (CacheMapping) getValue(CACHE_MAPPING, index);
    }

    public void setCacheMapping(CacheMapping[] value) {
        setValue(CACHE_MAPPING, value);
    }

    public CacheMapping[] getCacheMapping() {
        return (CacheMapping[]) getValues(CACHE_MAPPING);
    }

    public void dump(StringBuffer str, String indent) {
        // Helpers, then properties, then mappings are dumped, each two spaces deeper; an empty
        // list adds nothing after the label.
        str.append(indent).append("Cache");
        for (int i = 0; i < size(CACHE_HELPER); i++) {
            ((BaseBean) getValue(CACHE_HELPER, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(WEB_PROPERTY); i++) {
            ((BaseBean) getValue(WEB_PROPERTY, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(CACHE_MAPPING); i++) {
            ((BaseBean) getValue(CACHE_MAPPING, i)).dump(str, indent + "  ");
        }
    }
}
