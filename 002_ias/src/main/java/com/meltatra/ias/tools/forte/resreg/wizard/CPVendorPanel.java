/*
 * Builds once, on the first getComponent call, a panel with the pool's name, a vendor choice and a
 * data source type choice. Choosing a vendor writes that vendor field's default value into
 * "datasource-classname", and choosing a type writes "res-type", both straight into the helper's
 * data. The name is never written here: key releases only fire a change, so the wizard asks
 * isValid again. isDuplicateName looks the entered name up among the IDE's pools.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.Field;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroupHelper;
import com.meltatra.ias.tools.forte.resreg.utils.FieldHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The step of a connection pool wizard that names the pool, its database vendor, whose data
 * source class the pool takes, and the type of its data source. The name entered becomes the
 * pool's when the wizard passes the step (see the wizard descriptors).
 */
public class CPVendorPanel implements WizardDescriptor.Panel {

    private static final ResourceBundle bundle = NbBundle.getBundle(CPVendorPanel.class);

    private final ResourceConfigHelper helper;
    private final Wizard wizardInfo;
    private final ChangeSupport changes = new ChangeSupport(this);
    /**
     * Both stay null until getComponent first runs, which is why getNameField checks nameField.
     */
    private JPanel component;
    private JTextField nameField;

    public CPVendorPanel(ResourceConfigHelper helper, Wizard wizardInfo) {
        this.helper = helper;
        this.wizardInfo = wizardInfo;
    }

    public Component getComponent() {
        if (component == null) {
            final ResourceConfigData data = helper.getData();
            component = new JPanel(new GridBagLayout());
            component.setName(bundle.getString("TITLE_CPVendorPanel"));
            component.setPreferredSize(new Dimension(464, 364)); // the size of the pool's later steps
            JLabel description = new JLabel(bundle.getString("CPVendorPanel_Description"));
            component.add(description, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 11), 0, 0));
            JPanel fields = new JPanel(new GridBagLayout());
            // Starts with the pool's stored name, so an edited pool shows its current name.
            nameField = new JTextField(data.getString("name"), 20);
            nameField.addKeyListener(new NameFieldKeyAdapter(this));

            FieldGroup vendors = FieldGroupHelper.getFieldGroup(wizardInfo, "vendors");
            final Field[] vendorFields = vendors.getField();
            final JComboBox vendor = new JComboBox();
            // A new pool with no class name takes the first vendor's default; the "vendors" group
            // must therefore have at least one field.
            if (data.getString("datasource-classname").length() == 0) {
                data.setString("datasource-classname", FieldHelper.getDefaultValue(vendorFields[0]));
            }
            for (int i = 0; i < vendorFields.length; i++) {
                vendor.addItem(vendorFields[i].getName());
            }
            // Clearing the selection first means a class name that matches no vendor leaves
            // nothing selected; if two vendors share a default class, the later one ends up
            // selected.
            vendor.setSelectedIndex(-1);
            for (int i = 0; i < vendorFields.length; i++) {
                if (data.getString("datasource-classname").equals(FieldHelper.getDefaultValue(vendorFields[i]))) {
                    vendor.setSelectedIndex(i);
                }
            }
            vendor.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    data.setString("datasource-classname", FieldHelper.getDefaultValue(vendorFields[vendor.getSelectedIndex()]));
                }
            });

            // The type choice lists the tags of the "general" group's res-type field, and an empty
            // type starts as that field's default.
            Field resTypeField = FieldHelper.getField(FieldGroupHelper.getFieldGroup(wizardInfo, "general"), "res-type");
            final JComboBox resType = new JComboBox(resTypeField.getTag());
            if (data.getString("res-type").length() == 0) {
                data.setString("res-type", FieldHelper.getDefaultValue(resTypeField));
            }
            resType.setSelectedItem(data.getString("res-type"));
            resType.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    data.setString("res-type", (String) resType.getSelectedItem());
                }
            });

            // Labels and fields alternate, so each even index labels the next one. For example,
            // i=1 (the name field) goes to column 1, row 0, with weight 1 and a 12-pixel left
            // inset, and i=4 (the type label) goes to column 0, row 2, with weight 0.
            JComponent[] row = {new JLabel(bundle.getString("LBL_name")), nameField,
                new JLabel(bundle.getString("LBL_vendor")), vendor, new JLabel(bundle.getString("LBL_res-type")), resType};
            for (int i = 0; i < row.length; i++) {
                if (i % 2 == 0) {
                    ((JLabel) row[i]).setLabelFor(row[i + 1]);
                }
                fields.add(row[i], new GridBagConstraints(i % 2, i / 2, 1, 1, i % 2, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, i % 2 == 0 ? 0 : 12, 6, 0), 0, 0));
            }
            component.add(fields, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 11), 0, 0));
        }
        return component;
    }

    /** A key typed in the name field tells the wizard that the step's validity may have changed. */
    void nameFieldKeyReleased(KeyEvent evt) {
        // The wizard's listeners react by calling isValid, which enables or disables Next.
        changes.fireChange();
    }

    public HelpCtx getHelp() {
        return new HelpCtx("S1_cp.html"); // NOI18N
    }

    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }

    /** @return true when the pool has a name */
    public boolean isValid() {
        // A name of only spaces trims to empty and keeps the step invalid.
        return getNameField().length() > 0;
    }

    public void addChangeListener(ChangeListener l) {
        changes.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changes.removeChangeListener(l);
    }

    /** @return the name entered for the pool */
    public String getNameField() {
        // Before the panel exists this is the stored name; afterwards it is the trimmed text.
        return nameField == null ? helper.getData().getString("name") : nameField.getText().trim();
    }

    /** @return true when a pool of the IDE has the name entered */
    public boolean isDuplicateName() {
        // A non-negative location counts as found; when editing, this includes the pool's own
        // name, which the descriptor exempts.
        return IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(getNameField()) >= 0;
    }
}
