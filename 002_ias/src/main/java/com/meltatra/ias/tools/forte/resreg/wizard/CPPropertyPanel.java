package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroupHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.ChangeSupport;
import org.openide.util.HelpCtx;

/**
 * The step of a connection pool wizard that sets the pool's data source class and properties
 * (see CPPropertyVisualPanel).
 */
public class CPPropertyPanel implements WizardDescriptor.Panel {

    private final ResourceConfigHelper helper;
    private final Wizard wizardInfo;
    private final ChangeSupport changes = new ChangeSupport(this);
    private CPPropertyVisualPanel component;

    public CPPropertyPanel(ResourceConfigHelper helper, Wizard wizardInfo) {
        this.helper = helper;
        this.wizardInfo = wizardInfo;
    }

    public Component getComponent() {
        if (component == null) {
            component = new CPPropertyVisualPanel(this);
        }
        return component;
    }

    public ResourceConfigHelper getHelper() {
        return helper;
    }

    /** @return the wizard description's group of fields of that name */
    public FieldGroup getFieldGroup(String name) {
        return FieldGroupHelper.getFieldGroup(wizardInfo, name);
    }

    /** Shows the pool's values again, as the step before may have changed them. */
    public void refreshFields() {
        ((CPPropertyVisualPanel) getComponent()).refreshFields();
    }

    public HelpCtx getHelp() {
        return new HelpCtx("S1_cp.html"); // NOI18N
    }

    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
    }

    public boolean isValid() {
        return true;
    }

    public void addChangeListener(ChangeListener l) {
        changes.addChangeListener(l);
    }

    public void removeChangeListener(ChangeListener l) {
        changes.removeChangeListener(l);
    }

    /** Tells the wizard that the step changed. */
    public void fireChangeEvent() {
        changes.fireChange();
    }
}
