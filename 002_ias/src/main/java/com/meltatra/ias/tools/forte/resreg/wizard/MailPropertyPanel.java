/*
 * A wizard step that edits a resource's list of name and value properties in a table. The panel is
 * built on the first getComponent call and then kept. The table model, the Add and Remove buttons
 * and the name editor all work on the object that helper.getData() returns, so edits go there
 * directly. readSettings and storeSettings play no part in this. After every data change the model
 * fires an event, which rebuilds the choices in the name column and tells the wizard's listeners.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroupHelper;
import com.meltatra.ias.tools.forte.resreg.utils.FieldHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The step of a mail or JMS resource wizard that sets the resource's properties: a table of
 * their names, values and descriptions, whose names are offered from the wizard description's
 * group "properties".
 */
public class MailPropertyPanel implements WizardDescriptor.Panel {

    private static final ResourceBundle bundle = NbBundle.getBundle(MailPropertyPanel.class);

    private final ResourceConfigHelper helper;
    private final Wizard wizardInfo;
    private final ChangeSupport changes = new ChangeSupport(this);
    private JPanel component;

    public MailPropertyPanel(ResourceConfigHelper helper, Wizard wizardInfo) {
        this.helper = helper;
        this.wizardInfo = wizardInfo;
    }

    public Component getComponent() {
        if (component == null) {
            component = new JPanel(new GridBagLayout());
            component.setName(bundle.getString("LBL_AddProperty"));
            // The model reads its rows from helper's data, so the buttons below change that data
            // and then fire a table event to redraw.
            final PropertiesTableModel model = new PropertiesTableModel(helper.getData());
            final JTable table = new JTable(model);
            // Register this listener before the fireTableDataChanged call below. That first call
            // is what installs the name-column combo editor when the panel opens.
            model.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // A new combo is built on each change because the names offered depend on
                    // which property names the data now holds. Making it editable also lets a name
                    // outside the "properties" group be typed in.
                    JComboBox names = new JComboBox(FieldHelper.getRemainingFieldNames(
                        FieldGroupHelper.getFieldGroup(wizardInfo, "properties"), helper.getData().getPropertyNames()));
                    names.setEditable(true);
                    table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(names));
                    // Lets the wizard's listeners know the step changed.
                    changes.fireChange();
                }
            });
            model.fireTableDataChanged();
            JLabel label = new JLabel(bundle.getString("LBL_properties"));
            label.setLabelFor(table);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JButton add = new JButton(bundle.getString("LBL_Add"));
            add.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Finish any edit in progress first, so the typed text is written to its row
                    // before the rows change.
                    if (table.isEditing()) {
                        table.getCellEditor().stopCellEditing();
                    }
                    helper.getData().addProperty(new NameValuePair());
                    model.fireTableDataChanged();
                }
            });
            JButton remove = new JButton(bundle.getString("LBL_Remove"));
            remove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (table.isEditing()) {
                        table.getCellEditor().stopCellEditing();
                    }
                    // getSelectedRow returns -1 when no row is selected, so Remove then does
                    // nothing.
                    if (table.getSelectedRow() >= 0) {
                        helper.getData().removeProperty(table.getSelectedRow());
                        model.fireTableDataChanged();
                    }
                }
            });
            buttons.add(add);
            buttons.add(remove);
            Component[] parts = {new JLabel(bundle.getString("MailPropertyPanel_Description")), label,
                new JScrollPane(table), buttons};
            for (int i = 0; i < parts.length; i++) {
                // The four parts stack in column 0, in rows 0 to 3. Only i == 2, the table's
                // scroll pane, gets weighty 1 and fills BOTH ways, so it takes all extra height.
                // The description, label and buttons fill only horizontally. The insets are 12
                // top, 12 left, 0 bottom and 11 right.
                component.add(parts[i], new GridBagConstraints(0, i, 1, 1, 1, i == 2 ? 1 : 0, GridBagConstraints.WEST,
                    i == 2 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 11), 0, 0));
            }
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Nothing is read or stored here, because the table already edits helper's data in place.
     */
    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }

    /**
     * Always true, so this step never holds the wizard back.
     */
    public boolean isValid() {
        return true;
    }

    public void addChangeListener(ChangeListener l) {
        changes.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changes.removeChangeListener(l);
    }
}
