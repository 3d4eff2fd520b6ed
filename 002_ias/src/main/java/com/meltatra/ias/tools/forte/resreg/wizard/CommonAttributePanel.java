/*
 * A NetBeans wizard step for registering a server resource: it builds a visual panel from named
 * field groups, picks the panel type and help page from the wizard's resource name, and reports
 * validity from the panel's JNDI name field. getComponent creates the visual panel lazily, and
 * createNew, getJndiName, isDuplicateName and isValid read that panel's parallel label and field
 * arrays, returning fixed defaults until it exists. Registered change listeners are notified
 * through fireChangeEvent. initData forwards to the panel, so getComponent must have run first.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroupHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class CommonAttributePanel implements WizardDescriptor.Panel, WizardConstants {
    /**
     * Supplies the localized "LBL_jndi-name" text; the JNDI field is found by matching each panel
     * label against it.
     */
    protected ResourceBundle bundle 
        = NbBundle.getBundle("com.meltatra.ias.tools.forte.resreg.wizard.Bundle");
    /**
     * Null until the first getComponent call, after which the same instance is returned every
     * time.
     */
    private CommonAttributeVisualPanel component; 
    private ResourceConfigHelper helper;
    private Wizard wizardInfo;
    private String[] groupNames;
    
    public CommonAttributePanel(ResourceConfigHelper helper, 
            Wizard wizardInfo, 
            String[] groupNames) {
        this.helper = helper;
        this.wizardInfo = wizardInfo;
        this.groupNames = groupNames;
    }

    public Component getComponent() {
        if (component == null) {
            // One FieldGroup per group name, kept in the order of groupNames and resolved against
            // wizardInfo.
            FieldGroup[] groups = new FieldGroup[groupNames.length];
            for (int i = 0; i < groupNames.length; i++) {
                groups[i] = FieldGroupHelper.getFieldGroup(wizardInfo, groupNames[i]);
            }
            // Any other resource name, such as "jdbc-resource" or "mail-resource", keeps "_DS";
            // for example, "jdbc-connection-pool" becomes "_CP_SETTING".
            String panelType = "_DS";
            if (wizardInfo.getName().equals("jdbc-connection-pool")) {
                Reporter.info("is CP");
                panelType = "_CP_SETTING";
            } else if (wizardInfo.getName().equals("persistence-manager-factory-resource")) {
                Reporter.info("is PM");
                panelType = "_PM";
            }
            component = new CommonAttributeVisualPanel(this, 
					groups, 
					panelType);
        } 

        return component;
    }

    /**
     * Returns false while the visual panel has not been built yet.
     */
    public boolean createNew(){
        if (component == null){
            return false;
        }
        else{
            return component.createNew();
        }
    }
    
    public String getResourceName() {
        return wizardInfo.getName();
    }
    
    /**
     * Each of the five listed resource names maps to its own help id, and any other name falls
     * back to the default help.
     */
    public HelpCtx getHelp() {
        if (wizardInfo.getName().equals("jdbc-connection-pool")) {
            return new HelpCtx("S1_cp.html");
        } else if (wizardInfo.getName().equals("jdbc-resource")) {
            return new HelpCtx("S1_data.html");
        } else if (wizardInfo.getName().equals("persistence-manager-factory-resource")) {
            return new HelpCtx("S1_jdodb.html");
        } else if (wizardInfo.getName().equals("mail-resource")) {
            return new HelpCtx("S1_mail.html");
        } else if (wizardInfo.getName().equals("jms-resource")) {
            return new HelpCtx("S1_jmsres.html");
        }

        return HelpCtx.DEFAULT_HELP;
    }
    
    public ResourceConfigHelper getHelper(){
	return helper;
    }

    /**
     * Scans labels for the localized JNDI label and returns the text of the field at the same
     * index, which is cast to JTextField; returns null when there is no panel, no arrays or no
     * such label.
     */
    public String getJndiName(){
	if (component != null && component.jLabels != null && component.jFields != null) {
            for (int i = 0; i < component.jLabels.length; i++) {
		String jLabel = component.jLabels[i].getText();
	 	if (jLabel.equals(bundle.getString("LBL_jndi-name"))) {
		    return ((JTextField)component.jFields[i]).getText();
		}
	    }
	}
	return null;
    }

    /**
     * True only when the JNDI name is non-empty and equals the name of a configured data source
     * (for "jdbc-resource") or persistence manager factory (for
     * "persistence-manager-factory-resource"); every other resource type is never a duplicate.
     */
    public boolean isDuplicateName(){
	if (component != null && component.jLabels != null && component.jFields != null) {
            for (int i = 0; i < component.jLabels.length; i++) {
		String jLabel = component.jLabels[i].getText();
	 	if (jLabel.equals(bundle.getString("LBL_jndi-name"))) {
		    String jndiName = ((JTextField)component.jFields[i]).getText();
		    if (jndiName == null || jndiName.length() == 0)
			return false;

		    List list = null;
	    	    if (wizardInfo.getName().equals("jdbc-resource")) {
			// Check for DS		
			list = IasGlobalOptionsSettings.getSingleton().getDataSources();

			if (list != null) {
	            	    Iterator iter = list.iterator();	
			    while (iter.hasNext()) {
		                DSBean dsBean = (DSBean) iter.next();	
		    		if (jndiName.equals(dsBean.getName()))
		        	    return true;
			    }
			}	
		    } else if (wizardInfo.getName().equals("persistence-manager-factory-resource")) {
			// Check for PMF 
			list = IasGlobalOptionsSettings.getSingleton().getPMFactoryInsts();
			if (list != null) {
	            	    Iterator iter = list.iterator();	
			    while (iter.hasNext()) {
		                PMFactoryBean pmfFactory = (PMFactoryBean) iter.next();	
		    		if (jndiName.equals(pmfFactory.getName()))
			            return true;
			    }
			}	
		    }
		    // Returning here means only the first label matching the JNDI label is checked.
		    return false;		// Not duplicate
		}
	    }
	}
	return false;
    }


    /**
     * Fails only when some JNDI-labelled field is empty; with no panel or no JNDI label the step
     * counts as valid.
     */
    public boolean isValid() {
        Reporter.info("");
	if (component != null && component.jLabels != null && component.jFields != null) {
            for (int i = 0; i < component.jLabels.length; i++) {
		String jLabel = component.jLabels[i].getText();
	 	if (jLabel.equals(bundle.getString("LBL_jndi-name"))) {
		    String jndiName = ((JTextField)component.jFields[i]).getText();
		    if (jndiName == null 
			|| jndiName.length() == 0) 
			return false;
		}
	    }
	}
        return true;
    }
    
    /**
     * A set, so adding the same listener twice leaves a single entry and it is notified once.
     */
    private final Set listeners = new HashSet(1);
    public final void addChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }
    public final void removeChangeListener(ChangeListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Editing occured (documents, etc.).
     * Fires the event to all listeners.
     */
    protected final void fireChangeEvent() {
        Reporter.info("");
        Iterator it;
        synchronized (listeners) {
            // Iterating over a copy lets listeners add or remove themselves during notification,
            // and the callbacks run without holding the lock.
            it = new HashSet(listeners).iterator();
        }
        ChangeEvent ev = new ChangeEvent(this);
        while (it.hasNext()) {
            ((ChangeListener)it.next()).stateChanged(ev);
        }
    }
    
    /**
     * The settings object is ignored in both directions; entered values stay in the visual panel
     * and helper.
     */
    public void readSettings(Object settings) {}
    public void storeSettings(Object settings) {}

    public void initData(){
	component.initData();
    }
}
