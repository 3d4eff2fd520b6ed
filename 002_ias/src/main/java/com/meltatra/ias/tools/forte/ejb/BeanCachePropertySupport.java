package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;

import org.openide.nodes.PropertySupport;

/**
 * The cache of a bean's instances, as its server descriptor keeps it.
 */
public class BeanCachePropertySupport extends PropertySupport.ReadWrite<String> {

    private final Ejb ejb;

    public BeanCachePropertySupport(Ejb ejb, String property) {
        super(property, String.class, property, property);
        this.ejb = ejb;
    }

    public String getValue() {
        return (String) ejb.getValue(getName());
    }

    public void setValue(String value) {
        ejb.setValue(getName(), value);
    }
}
