package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.datasource.IDSBean;
import com.meltatra.ias.tools.common.deploy.IJdbcConnectionPool;
import com.meltatra.ias.tools.forte.datasource.DataSourceUtil;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;
import com.meltatra.ias.tools.forte.resreg.utils.Field;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;
import com.meltatra.ias.tools.forte.resreg.utils.FieldHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;

/**
 * The fields of a wizard step, a label and a field each, for the groups of fields it shows: a
 * choice for a field with values to choose from, a text field for the others. The field that
 * names the resource this one uses (a data source's pool, a persistence manager's data source)
 * offers the IDE's resources of that kind and an entry that makes a new one.
 */
public class CommonAttributeVisualPanel extends JPanel {

    private static final ResourceBundle bundle = NbBundle.getBundle(CommonAttributeVisualPanel.class);

    JLabel[] jLabels;
    JComponent[] jFields;
    /** The names of the fields, as the resources file names them. */
    private String[] names;
    private final CommonAttributePanel panel;
    /** The choice of the resource used, null when the step has none. */
    private JComboBox reference;
    private String newEntry;

    public CommonAttributeVisualPanel(CommonAttributePanel panel, FieldGroup[] groups, String panelType) {
        this.panel = panel;
        setName(bundle.getString("TITLE" + panelType));
        setLayout(new GridBagLayout());
        List labels = new ArrayList();
        List fields = new ArrayList();
        List fieldNames = new ArrayList();
        for (int g = 0; g < groups.length; g++) {
            JPanel groupPanel = new JPanel(new GridBagLayout());
            groupPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("TTL_" + groups[g].getName())));
            Field[] groupFields = groups[g].getField();
            for (int i = 0; i < groupFields.length; i++) {
                JLabel label = new JLabel(bundle.getString("LBL_" + groupFields[i].getName()));
                JComponent field = createField(groupFields[i]);
                label.setLabelFor(field);
                groupPanel.add(label, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 6, 2, 0), 0, 0));
                groupPanel.add(field, new GridBagConstraints(1, i, 1, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 12, 2, 6), 0, 0));
                labels.add(label);
                fields.add(field);
                fieldNames.add(groupFields[i].getName());
            }
            add(groupPanel, new GridBagConstraints(0, g, 1, 1, 1, 0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(6, 12, 0, 11), 0, 0));
        }
        add(new JPanel(), new GridBagConstraints(0, groups.length, 1, 1, 1, 1, GridBagConstraints.NORTH,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jLabels = (JLabel[]) labels.toArray(new JLabel[labels.size()]);
        jFields = (JComponent[]) fields.toArray(new JComponent[fields.size()]);
        names = (String[]) fieldNames.toArray(new String[fieldNames.size()]);
        // the wizard weighs the step before its fields are made: it is told again once they are shown
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CommonAttributeVisualPanel.this.panel.fireChangeEvent();
            }
        });
    }

    /**
     * @return the field that edits the value of the wizard's resource under the field's name: the
     * value, or the field's default when it has none, is the resource's from the start
     */
    private JComponent createField(Field field) {
        final String name = field.getName();
        final ResourceConfigData data = panel.getHelper().getData();
        String value = data.getString(name).length() > 0 ? data.getString(name) : FieldHelper.getDefaultValue(field);
        data.setString(name, value);
        List choices = new ArrayList(Arrays.asList(field.getTag()));
        boolean isReference = name.equals("pool-name") || name.equals("jdbc-resource-jndi-name");
        if (isReference) {
            List resources = name.equals("pool-name") ? ConnPoolUtil.getConnPoolList() : DataSourceUtil.getDataSourceList();
            for (Iterator i = resources.iterator(); i.hasNext();) {
                Object resource = i.next();
                choices.add(resource instanceof IDSBean ? ((IDSBean) resource).getName()
                    : ((IJdbcConnectionPool) resource).getName());
            }
            if (value.length() == 0 && !choices.isEmpty()) {
                value = (String) choices.get(0);
                data.setString(name, value);
            }
        }
        if (choices.isEmpty() && !isReference) {
            final JTextField text = new JTextField(value, 20);
            text.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed(name, text.getText());
                }

                public void removeUpdate(DocumentEvent e) {
                    changed(name, text.getText());
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            return text;
        }
        if (!choices.contains(value)) {
            choices.add(0, value);
        }
        final JComboBox choice = new JComboBox(choices.toArray());
        if (isReference) {
            reference = choice;
            newEntry = bundle.getString(name.equals("pool-name") ? "LBL_CreateNew_CP" : "LBL_CreateNew_DS");
            choice.addItem(newEntry);
        }
        choice.setSelectedItem(value);
        choice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selected = choice.getSelectedItem();
                changed(name, selected == newEntry ? "" : String.valueOf(selected));
            }
        });
        return choice;
    }

    /** The JNDI name entered becomes the resource's when the wizard passes the step (see the wizard descriptors). */
    private void changed(String name, String value) {
        if (!name.equals("jndi-name")) {
            panel.getHelper().getData().setString(name, value);
        }
        panel.fireChangeEvent();
    }


    /** @return true when the step's choice of the resource used is a new one */
    public boolean createNew() {
        return reference != null && reference.getSelectedItem() == newEntry;
    }

    /** Shows the values of the wizard's resource in the fields. */
    public void initData() {
        ResourceConfigData data = panel.getHelper().getData();
        for (int i = 0; i < jFields.length; i++) {
            String value = data.getString(names[i]);
            if (jFields[i] instanceof JTextField) {
                if (!((JTextField) jFields[i]).getText().equals(value)) {
                    ((JTextField) jFields[i]).setText(value);
                }
            } else if (jFields[i] != reference || value.length() > 0) {
                ((JComboBox) jFields[i]).setSelectedItem(value);
            }
        }
    }
}
