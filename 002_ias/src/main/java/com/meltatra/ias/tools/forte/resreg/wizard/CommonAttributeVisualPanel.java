package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The fields of a wizard step, a label and a field each, for the groups of fields it shows.
 */
public class CommonAttributeVisualPanel extends JPanel {

    JLabel[] jLabels = new JLabel[0];
    JComponent[] jFields = new JComponent[0];
    private final CommonAttributePanel panel;
    private final FieldGroup[] groups;

    public CommonAttributeVisualPanel(CommonAttributePanel panel, FieldGroup[] groups, String panelType) {
        this.panel = panel;
        this.groups = groups;
        setName(panelType);
    }

    /** @return true when the wizard makes a new resource, not one being edited */
    public boolean createNew() {
        return !panel.getHelper().getForEdit();
    }

    /** Shows the values of the wizard's resource in the fields. */
    public void initData() {
    }
}
