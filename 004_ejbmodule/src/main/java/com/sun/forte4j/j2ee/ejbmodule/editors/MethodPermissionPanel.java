package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;

/**
 * Edits the method permissions of a bean: the access for all methods (all users, no users, or the
 * roles set for them) with its row of roles above, and below, when the roles are set, each method's
 * access and roles. A role set for all methods is set for each method that takes roles.
 */
public class MethodPermissionPanel extends JPanel implements EnhancedCustomPropertyEditor {

    private final PropertyMethodPermissions.Settings settings;
    final AbstractTableModel tblModel;
    final AbstractTableModel gblModel;
    final JTable gblTable;
    final JTable indTable;
    final JRadioButton[] access = new JRadioButton[3];
    private static final int[] STATES = {MethodPermissionModel.ALL_USERS, MethodPermissionModel.NO_USERS, MethodPermissionModel.SET_ROLE};
    private static final Availability[] AVAILABILITIES = {Availability.UNCHECKED, Availability.EXCLUDED, Availability.SET_ROLE};
    private static final String[] LABELS = {"LBL_All_Users", "LBL_No_Users", "LBL_Set_Role"}; // NOI18N

    public MethodPermissionPanel(PropertyMethodPermissions.Settings settings) {
        this(settings, new MethodPermissionModel(settings), new MethodPermissionGlobalTableModel(settings));
        ((MethodPermissionGlobalTableModel) gblModel).setIndividualModel((MethodPermissionModel) tblModel);
        init();
    }

    /** Lays out the tables over the models, which {@link #init} then starts at the settings' state. */
    MethodPermissionPanel(PropertyMethodPermissions.Settings settings, AbstractTableModel tblModel, AbstractTableModel gblModel) {
        super(new BorderLayout(6, 6));
        this.settings = settings;
        this.tblModel = tblModel;
        this.gblModel = gblModel;
        gblTable = createTable();
        gblTable.setModel(gblModel);
        indTable = createTable();
        indTable.setModel(tblModel);
        JComboBox<String> accessCombo = new JComboBox<>();
        JPanel radios = new JPanel(new FlowLayout(FlowLayout.LEFT));
        radios.add(new JLabel(EJBModuleBundle.getString("LBL_All_Methods_Access")));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < access.length; i++) {
            final int state = STATES[i];
            access[i] = new JRadioButton(EJBModuleBundle.getString(LABELS[i]));
            access[i].addActionListener(e -> setGlobal(state));
            group.add(access[i]);
            radios.add(access[i]);
            accessCombo.addItem(EJBModuleBundle.getString(LABELS[i]));
        }
        indTable.getColumnModel().getColumn(MethodPermissionModel.ACCESS_COLUMN).setCellEditor(new DefaultCellEditor(accessCombo));
        gblModel.addTableModelListener(e -> {
            if (e.getColumn() >= MethodPermissionModel.COLUMN_OFFSET) {
                allInRole(e.getColumn(), ((Boolean) ((ArrayList) settings.getColValues().get(e.getColumn() - MethodPermissionModel.COLUMN_OFFSET)).get(0)).booleanValue());
                tblModel.fireTableDataChanged();
            }
        });
        JScrollPane gbl = new JScrollPane(gblTable);
        gbl.setPreferredSize(new Dimension(600, 3 * gblTable.getRowHeight() + 4));
        JPanel top = new JPanel(new BorderLayout());
        top.add(radios, BorderLayout.NORTH);
        top.add(gbl, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        JPanel methods = new JPanel(new BorderLayout());
        methods.add(new JLabel(EJBModuleBundle.getString("LBL_Methods")), BorderLayout.NORTH);
        methods.add(new JScrollPane(indTable), BorderLayout.CENTER);
        add(methods, BorderLayout.CENTER);
        setPreferredSize(new Dimension(650, 350));
    }

    /** Selects the access for all methods that the settings hold and listens to the tables' focus. */
    void init() {
        Availability all = settings.getAvailability(0);
        for (int i = 0; i < access.length; i++) {
            if (all == AVAILABILITIES[i]) {
                access[i].setSelected(true);
                setGlobalState(STATES[i]);
            }
        }
        gblTable.addFocusListener(gblFocusListener());
        indTable.addFocusListener(indFocusListener());
    }

    /**
     * Sets the access for all methods, and each method's access with it; no users is refused while a
     * role is set for all methods.
     */
    void setGlobal(int state) {
        if (state == MethodPermissionModel.NO_USERS && anyGlobalRolesSet()) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                EJBModuleBundle.getString("MSG_Method_Permission_Conflict"), NotifyDescriptor.INFORMATION_MESSAGE));
            for (int i = 0; i < access.length; i++) {
                access[i].setSelected(STATES[i] == getGlobalState());
            }
            return;
        }
        for (JTable t : new JTable[] {gblTable, indTable}) {
            if (t.isEditing()) {
                t.getCellEditor().cancelCellEditing();
            }
        }
        setGlobalState(state);
        for (int i = 0; i < STATES.length; i++) {
            if (STATES[i] == state) {
                setAllInAccessColumn(AVAILABILITIES[i]);
            }
        }
        gblModel.fireTableDataChanged();
        tblModel.fireTableDataChanged();
    }

    /** @return the table class of the panel */
    JTable createTable() {
        return new MethodPermissionTable(this);
    }

    FocusListener gblFocusListener() {
        return new MethodPermissionPanelGblTableFocusAdapter(this);
    }

    FocusListener indFocusListener() {
        return new MethodPermissionPanelIndTableFocusAdapter(this);
    }

    int getGlobalState() {
        return ((MethodPermissionModel) tblModel).getGlobalState();
    }

    void setGlobalState(int state) {
        ((MethodPermissionModel) tblModel).setGlobalState(state);
    }

    void setAllInAccessColumn(Availability a) {
        ((MethodPermissionModel) tblModel).setAllInAccessColumn(a);
    }

    void allInRole(int column, boolean value) {
        ((MethodPermissionModel) tblModel).setAllInRoleColumn(column, value);
    }

    boolean anyGlobalRolesSet() {
        return ((MethodPermissionModel) tblModel).anyGlobalRolesSet();
    }

    /** A role edited in the row of all methods is taken when the focus leaves the row for another component. */
    void gblTableFocusLost(FocusEvent evt) {
        stopEditing(gblTable, evt);
    }

    void indTableFocusGained(FocusEvent evt) {
        gblTable.clearSelection();
    }

    void indTableFocusLost(FocusEvent evt) {
        stopEditing(indTable, evt);
    }

    /** Takes the edited value when the focus leaves the table, not when it goes to the table's cell editor. */
    private static void stopEditing(JTable table, FocusEvent evt) {
        if (table.isEditing() && (evt == null || evt.getOppositeComponent() == null
                                  || !SwingUtilities.isDescendingFrom(evt.getOppositeComponent(), table))) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public Object getPropertyValue() {
        gblTableFocusLost(null);
        indTableFocusLost(null);
        return settings;
    }
}
