/*
 * A bean holding zero or more property children, each an element named property held as a
 * WebProperty. The optional name and value attributes of those children are declared here on the
 * property that holds them. The helper's own name and class-name attributes are declared by the
 * Cache bean that contains it, and the accessors forward to BaseBean under WEB_PROPERTY.
 */
package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * A class that helps the cache, named, with its properties.
 */
public class CacheHelper extends BaseBean {

    static Vector comparators = new Vector();

    public static final String WEB_PROPERTY = "WebProperty"; // NOI18N

    public CacheHelper() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public CacheHelper(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("property", WEB_PROPERTY, Common.TYPE_0_N | Common.TYPE_BEAN, WebProperty.class);
        createAttribute(WEB_PROPERTY, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(WEB_PROPERTY, "value", "Value", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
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

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("CacheHelper");
        // Each property dumps itself two spaces deeper; with none, only the label is appended.
        for (int i = 0; i < size(WEB_PROPERTY); i++) {
            ((BaseBean) getValue(WEB_PROPERTY, i)).dump(str, indent + "  ");
        }
    }
}
