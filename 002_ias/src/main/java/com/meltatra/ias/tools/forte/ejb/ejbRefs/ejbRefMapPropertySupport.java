package com.meltatra.ias.tools.forte.ejb.ejbRefs;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ejb.Ejb;
import com.meltatra.ias.tools.forte.Utils;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.nodes.PropertySupport;
import org.openide.util.NbBundle;

/**
 * The EJB references of a bean and the JNDI names the server binds them to, edited in a map of
 * each reference to its JNDI name; a name that is not a JNDI name is refused.
 */
public class ejbRefMapPropertySupport extends PropertySupport.ReadWrite<Ejb> {

    private final Ejb ejb;
    private final EjbStandardData.Ejb standard;

    public ejbRefMapPropertySupport(Ejb ejb, EjbStandardData.Ejb standard) {
        super("EjbRefMap", Ejb.class, getString("TTL_EjbRefMap"), getString("DESC_EjbRefMap")); // NOI18N
        this.ejb = ejb;
        this.standard = standard;
    }

    private static String getString(String key) {
        return NbBundle.getMessage(ejbRefMapPropertySupport.class, key);
    }

    public Ejb getValue() {
        return ejb;
    }

    /** The map has written the JNDI names into the bean's descriptor already. */
    public void setValue(Ejb value) {
    }

    public PropertyEditor getPropertyEditor() {
        return new PropertyEditorSupport() {
            /** @return each reference as name=JNDI name, separated by commas */
            public String getAsText() {
                StringBuffer s = new StringBuffer();
                for (int i = 0; i < ejb.sizeEjbRef(); i++) {
                    s.append(i == 0 ? "" : ", ").append(ejb.getEjbRef(i).getEjbRefName()).append("=").append(ejb.getEjbRef(i).getJndiName());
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
                new ejbRefMapModel(ejb, standard).saveData();
                return new MapPanel();
            }
        };
    }

    /** Each reference of the bean with a field of its JNDI name. */
    private class MapPanel extends JPanel implements EnhancedCustomPropertyEditor {
        private final EjbRef[] refs = ejb.getEjbRef();
        private final JTextField[] fields = new JTextField[refs.length];

        MapPanel() {
            super(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(3, 6, 3, 6);
            c.anchor = GridBagConstraints.WEST;
            if (refs.length == 0) {
                add(new JLabel(getString("No_EjbRef")), c);
            }
            for (int i = 0; i < refs.length; i++) {
                c.gridy = i;
                c.gridx = 0;
                c.fill = GridBagConstraints.NONE;
                c.weightx = 0;
                fields[i] = new JTextField(refs[i].getJndiName(), 25);
                JLabel label = new JLabel(refs[i].getEjbRefName());
                label.setLabelFor(fields[i]);
                add(label, c);
                c.gridx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
                c.weightx = 1;
                add(fields[i], c);
            }
        }

        /** Writes the JNDI names, all of them or, if one is not a JNDI name, none. */
        public Object getPropertyValue() throws IllegalStateException {
            for (int i = 0; i < refs.length; i++) {
                if (!Utils.isValidString(fields[i].getText(), Utils.JNDI_NAME)) {
                    String msg = Utils.getErrorMessage(ejbRefMapPropertySupport.class, "LABEL_JndiName", Utils.JNDI_NAME, fields[i].getText());
                    Utils.displayMessage(msg, getString("TTL_Input_error"));
                    throw new IllegalStateException(msg);
                }
            }
            for (int i = 0; i < refs.length; i++) {
                refs[i].setJndiName(fields[i].getText().trim());
            }
            return ejb;
        }
    }
}
