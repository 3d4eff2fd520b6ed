package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.DefaultResourcePrincipal;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.common.dd.ejb.MdbConnectionFactory;

import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The JMS connection factory of a message-driven bean and the principal it signs on with, as its
 * server descriptor keeps them; a factory with no JNDI name is none.
 */
public class MdbConnectionFactoryPropertySupport extends PropertySupport.ReadWrite<MdbConnectionFactory> {

    private final Ejb ejb;

    public MdbConnectionFactoryPropertySupport(Ejb ejb, String property) {
        super(property, MdbConnectionFactory.class,
            NbBundle.getMessage(MdbConnectionFactoryPropertySupport.class, "TTL_mdb_connection_factory"),
            NbBundle.getMessage(MdbConnectionFactoryPropertySupport.class, "TTL_mdb_connection_factory"));
        this.ejb = ejb;
    }

    /** @return an editor with the value, which the sheet reads from it first */
    public java.beans.PropertyEditor getPropertyEditor() {
        MdbConnectionFactoryPropertyEditor editor = new MdbConnectionFactoryPropertyEditor();
        editor.setValue(getValue());
        return editor;
    }

    /** @return a copy of the bean's factory to edit, with empty texts for the values it lacks */
    public MdbConnectionFactory getValue() {
        MdbConnectionFactory f = ejb.getMdbConnectionFactory();
        f = f == null ? new MdbConnectionFactory() : (MdbConnectionFactory) f.clone();
        if (f.getJndiName() == null) f.setJndiName("");
        if (f.getDefaultResourcePrincipal() == null) f.setDefaultResourcePrincipal(new DefaultResourcePrincipal());
        if (f.getDefaultResourcePrincipal().getName() == null) f.getDefaultResourcePrincipal().setName("");
        if (f.getDefaultResourcePrincipal().getPassword() == null) f.getDefaultResourcePrincipal().setPassword("");
        return f;
    }

    /** An empty JNDI name removes the factory, an empty user the principal. */
    public void setValue(MdbConnectionFactory f) {
        if (f == null || f.getJndiName() == null || f.getJndiName().length() == 0) {
            ejb.setMdbConnectionFactory(null);
            return;
        }
        f = (MdbConnectionFactory) f.clone();
        DefaultResourcePrincipal p = f.getDefaultResourcePrincipal();
        if (p != null && (p.getName() == null || p.getName().length() == 0)) {
            f.setDefaultResourcePrincipal(null);
        }
        ejb.setMdbConnectionFactory(f);
    }
}
