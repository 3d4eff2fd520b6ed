/*
 * Gives MethodPermissionPanel's layout and logic customizer models built over the property, so
 * each edit goes to the property. It overrides every hook the parent calls: table creation, focus
 * listeners, global state and the column setters. These overrides cast tblModel to
 * MethodPermissionCustomizerModel, so the parent's own casts to MethodPermissionModel are never
 * reached.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.properties.Availability;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyMethodPermissions;

import java.awt.event.FocusListener;

import javax.swing.JTable;

/**
 * The method permission panel as a customizer of the property: each edit is written to the
 * property at once, through the customizer models.
 */
public class MethodPermissionCustomizerPanel extends MethodPermissionPanel {

    public MethodPermissionCustomizerPanel(PropertyMethodPermissions prop) {
        this(prop, (PropertyMethodPermissions.Settings) prop.getValue());
    }

    /**
     * The settings are read from the property once, in the public constructor. The panel and both
     * models share that one Settings object.
     */
    private MethodPermissionCustomizerPanel(PropertyMethodPermissions prop, PropertyMethodPermissions.Settings settings) {
        super(settings, new MethodPermissionCustomizerModel(prop, settings), new MethodPermissionGlobalTableCustomizerModel(prop, settings));
        ((MethodPermissionGlobalTableCustomizerModel) gblModel).setIndividualModel((MethodPermissionCustomizerModel) tblModel);
        // init runs only once both models are linked. It selects the radio button for the
        // settings' access of all methods and sets the global state through the override below.
        init();
    }

    /**
     * Called from MethodPermissionPanel's constructor for both tables, before the body of this
     * class's constructor runs.
     */
    JTable createTable() {
        return new MethodPermissionCustomizerTable(this);
    }

    FocusListener gblFocusListener() {
        return new MethodPermissionCustomizerPanelGblTableFocusAdapter(this);
    }

    FocusListener indFocusListener() {
        return new MethodPermissionCustomizerPanelIndTableFocusAdapter(this);
    }

    int getGlobalState() {
        return ((MethodPermissionCustomizerModel) tblModel).getGlobalState();
    }

    void setGlobalState(int state) {
        ((MethodPermissionCustomizerModel) tblModel).setGlobalState(state);
    }

    void setAllInAccessColumn(Availability a) {
        ((MethodPermissionCustomizerModel) tblModel).setAllInAccessColumn(a);
    }

    void allInRole(int column, boolean value) {
        ((MethodPermissionCustomizerModel) tblModel).setAllInRoleColumn(column, value);
    }

    boolean anyGlobalRolesSet() {
        return ((MethodPermissionCustomizerModel) tblModel).anyGlobalRolesSet();
    }
}
