package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.ui;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Utilities;

/**
 * Edits a container-managed relationship between two CMP 2.x entity beans: its name and, for each
 * of its two roles, the bean, the role's name, its multiplicity, whether deleting the other side's
 * bean deletes this one, and the CMR field with its collection type. The fields are written to the
 * relation when the input is valid.
 */
public class RelationPanel extends JPanel {

    private static final String[] MULTIPLICITIES = {"One", "Many"}; // NOI18N
    private static final String[] COLLECTIONS = {"", "java.util.Collection", "java.util.Set"}; // NOI18N

    private final EjbRelation relation;
    final JTextField name = new JTextField(20);
    final JComboBox[] bean = new JComboBox[2];
    final JTextField[] roleName = new JTextField[2];
    final JComboBox[] multiplicity = new JComboBox[2];
    final JCheckBox[] cascadeDelete = new JCheckBox[2];
    final JTextField[] cmrField = new JTextField[2];
    final JComboBox[] cmrFieldType = new JComboBox[2];

    public RelationPanel(EjbRelation relation, EJBModuleDataObject dob) {
        super(new GridBagLayout());
        this.relation = relation;
        name.setText(relation.getEjbRelationName());
        row(0, "LBL_Relation_Name", name, null);
        row(1, null, new JLabel(EJBModuleBundle.getString("LBL_Role_A")), new JLabel(EJBModuleBundle.getString("LBL_Role_B")));
        for (int i = 0; i < 2; i++) {
            EjbRelationshipRole role = relation.getEjbRelationshipRole(i);
            bean[i] = new JComboBox();
            for (EntJavaBean b : dob.getEntJavaBeanArray()) {
                if (b.isCMP2x()) {
                    bean[i].addItem(b.getEjbName());
                }
            }
            String ejbName = role.getRelationshipRoleSource().getEjbName();
            if (((javax.swing.DefaultComboBoxModel) bean[i].getModel()).getIndexOf(ejbName) < 0) {
                bean[i].addItem(ejbName);
            }
            bean[i].setSelectedItem(ejbName);
            roleName[i] = new JTextField(role.getEjbRelationshipRoleName(), 15);
            multiplicity[i] = new JComboBox(MULTIPLICITIES);
            multiplicity[i].setSelectedItem(role.getMultiplicity());
            cascadeDelete[i] = new JCheckBox(EJBModuleBundle.getString("LBL_Cascade_Delete"), role.isCascadeDelete());
            CmrField field = role.getCmrField();
            cmrField[i] = new JTextField(field == null ? "" : field.getCmrFieldName(), 15); // NOI18N
            cmrFieldType[i] = new JComboBox(COLLECTIONS);
            cmrFieldType[i].setSelectedItem(field == null || field.getCmrFieldType() == null ? "" : field.getCmrFieldType()); // NOI18N
        }
        row(2, "LBL_Bean", bean[0], bean[1]);
        row(3, "LBL_Role_Name", roleName[0], roleName[1]);
        row(4, "LBL_Multiplicity", multiplicity[0], multiplicity[1]);
        row(5, null, cascadeDelete[0], cascadeDelete[1]);
        row(6, "LBL_CMR_Field", cmrField[0], cmrField[1]);
        row(7, "LBL_CMR_Field_Type", cmrFieldType[0], cmrFieldType[1]);
    }

    private void row(int y, String label, JComponent a, JComponent b) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        if (label != null) {
            JLabel l = new JLabel(EJBModuleBundle.getString(label));
            l.setLabelFor(a);
            add(l, c);
        }
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = b == null ? 2 : 1;
        add(a, c);
        if (b != null) {
            c.gridx = 2;
            add(b, c);
        }
    }

    /**
     * Checks the fields: the relation needs a name, the role names must differ, a CMR field's name
     * must be a Java identifier, one that holds many beans needs a collection type and one that holds
     * one bean none, and only a role whose other side is One can be deleted with it. A field that
     * fails is shown in a message.
     * @return true if the fields are valid, and then written to the relation
     */
    public boolean validateInput() {
        String error = null;
        String n = name.getText().trim();
        if (n.length() == 0) {
            error = EJBModuleBundle.getString("MSG_NoRelationName");
        } else if (roleName[0].getText().trim().length() > 0 && roleName[0].getText().trim().equals(roleName[1].getText().trim())) {
            error = EJBModuleBundle.getString("MSG_SameRoleNames");
        }
        for (int i = 0; i < 2 && error == null; i++) {
            String field = cmrField[i].getText().trim();
            boolean otherMany = "Many".equals(multiplicity[1 - i].getSelectedItem()); // NOI18N
            boolean typed = !"".equals(cmrFieldType[i].getSelectedItem()); // NOI18N
            if (field.length() > 0 && !Utilities.isJavaIdentifier(field)) {
                error = EJBModuleBundle.getString("MSG_BadCmrField", field);
            } else if (field.length() > 0 && otherMany != typed) {
                error = EJBModuleBundle.getString(otherMany ? "MSG_CmrFieldNeedsType" : "MSG_CmrFieldTakesNoType", field);
            } else if (cascadeDelete[i].isSelected() && otherMany) {
                error = EJBModuleBundle.getString("MSG_CascadeDeleteNeedsOne", bean[i].getSelectedItem());
            }
        }
        if (error != null) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(error, NotifyDescriptor.WARNING_MESSAGE));
            return false;
        }
        relation.setEjbRelationName(n);
        for (int i = 0; i < 2; i++) {
            EjbRelationshipRole role = relation.getEjbRelationshipRole(i);
            role.getRelationshipRoleSource().setEjbName((String) bean[i].getSelectedItem());
            role.setEjbRelationshipRoleName(roleName[i].getText().trim().length() == 0 ? null : roleName[i].getText().trim());
            role.setMultiplicity((String) multiplicity[i].getSelectedItem());
            role.setCascadeDelete(cascadeDelete[i].isSelected());
            CmrField field = null;
            if (cmrField[i].getText().trim().length() > 0) {
                field = new CmrField();
                field.setCmrFieldName(cmrField[i].getText().trim());
                field.setCmrFieldType("".equals(cmrFieldType[i].getSelectedItem()) ? null : (String) cmrFieldType[i].getSelectedItem()); // NOI18N
            }
            role.setCmrField(field);
        }
        return true;
    }
}
