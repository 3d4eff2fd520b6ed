package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

import org.openide.nodes.PropertySupport;

/**
 * The durable JMS subscription name of a message-driven bean, as its server descriptor keeps it.
 */
public class JmsDrblSubNamePropertySupport extends PropertySupport.ReadWrite<String> {

    private final Ejb ejb;

    public JmsDrblSubNamePropertySupport(Ejb ejb, EjbStandardData.Ejb ejbData, String property) {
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
