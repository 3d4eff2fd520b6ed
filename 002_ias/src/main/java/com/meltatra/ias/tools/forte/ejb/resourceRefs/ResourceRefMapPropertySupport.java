package com.meltatra.ias.tools.forte.ejb.resourceRefs;

import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.util.BundleHelper;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.nodes.PropertySupport;

/**
 * The resource references of a bean and the JNDI names the server binds them to, chosen in the
 * resource reference map among the resources of the admin servers.
 */
public class ResourceRefMapPropertySupport extends PropertySupport.ReadWrite<Ejb> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ResourceRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("ResourceRefMap", Ejb.class, BundleHelper.getString(ResRefMapPanel.class, "TTL_ResourceRefMapPropertySupport"), // NOI18N
            BundleHelper.getString(ResRefMapPanel.class, "DESC_ResourceRefMapPropertySupport"));
        this.ejb = ejb;
        this.standard = standard;
    }

    public Ejb getValue() {
        return ejb;
    }

    /** The map has written the references into the bean's descriptor already. */
    public void setValue(Ejb value) {
    }

    public PropertyEditor getPropertyEditor() {
        return new PropertyEditorSupport() {
            /** @return each reference as name=JNDI name, separated by commas */
            public String getAsText() {
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < ejb.sizeResourceRef(); i++) {
                    s.append(i == 0 ? "" : ", ").append(ejb.getResourceRef(i).getResRefName()).append("=").append(ejb.getResourceRef(i).getJndiName());
                }
                return s.toString();
            }

            public void setAsText(String text) {
                throw new IllegalArgumentException(text);
            }

            public boolean supportsCustomEditor() {
                return true;
            }

            public Component getCustomEditor() {
                return new ResRefMapPanel(new ResRefMapModel(ejb, standard));
            }
        };
    }
}
