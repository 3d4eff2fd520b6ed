/*
 * Supplies the two-step mail wizard: a general panel at index 0 and MailPropertyPanel at index 1,
 * with navigation kept as a bounded index. Panels and step labels are built lazily on first
 * request. Building the panels first loads the wizard graph from MailWizard.xml through
 * initialize, and also uses the helper from setResourceConfigHelper, so the helper must be set
 * before the first call to getPanels, current, hasNext or name.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.io.InputStream;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/** Wizard iterator for the mail resource wizard: a general attributes panel
 * followed by a property panel.
 */
public class MailResourceWizardIterator implements WizardDescriptor.Iterator {
                

    /**
     * Stays between 0 and panels.length - 1 because nextPanel and previousPanel check bounds
     * before changing it.
     */
    private transient int index = 0;
    private transient WizardDescriptor.Panel[] panels = null;
    private transient String[] steps = null;  
    
    protected WizardDescriptor.Panel[] createPanels() { 
        // Both panels share the helper and the graph loaded by initialize; the general panel also
        // gets the names "general" and "advanced".
        CommonGeneralFinishPanel generalPan = new CommonGeneralFinishPanel(helper, wizardInfo, new String [] {"general", "advanced"});
        return new WizardDescriptor.Panel[] {        
            generalPan,
            new MailPropertyPanel(helper, wizardInfo)
        };
    }
    
    protected String[] createSteps() {
        return new String[] {
            NbBundle.getMessage (MailResourceWizardIterator.class,  "LBL_GeneralAttributes_MAIL"), // NOI18N
            NbBundle.getMessage (MailResourceWizardIterator.class, "LBL_AddProperty") // NOI18N
        };
    }

    protected final int getIndex () {
        return index;
    }

    /**
     * initialize runs before createPanels because the panels receive the wizardInfo it loads.
     */
    protected final WizardDescriptor.Panel[] getPanels() {
        if (panels == null) {
            initialize();
            panels = createPanels();
        }
        return panels;
    }

    protected final String[] getSteps() { 
        if (steps == null) {
            steps = createSteps();
        }
        return steps;
    }

    public String name () {
        // For example, at index 0 with two panels the message gets the arguments 1 and 2.
        return NbBundle.getMessage (MailResourceWizardIterator.class,  "TITLE_x_of_y", new Integer (index + 1), new Integer (getPanels ().length));
    }
    
    public boolean hasNext() {
        // With two panels this is true only at index 0.
        return index < getPanels ().length - 1;
    }
    public boolean hasPrevious() {        
        return index > 0;
    }
    public void nextPanel() {
        // Logs the helper's data, then throws NoSuchElementException if already on the last panel.
        Reporter.info("-----------------------------  ENTER data = "+helper.getData ());       
        if (!hasNext()) throw new NoSuchElementException();
        index++;
    }
    public void previousPanel() {
        if (!hasPrevious()) throw new NoSuchElementException();
        index--;
    }
    public WizardDescriptor.Panel current() {
        return getPanels()[index];
    }
    /**
     * Registrations are ignored and nothing here ever fires a change, since the panel list is
     * fixed.
     */
    public final void addChangeListener(ChangeListener l) {}
    public final void removeChangeListener(ChangeListener l) {}
    
    
    private ResourceConfigHelper helper;
    private Wizard wizardInfo;
    /**
     * A classpath resource, loaded through Wizard's class loader.
     */
    private static final String DATAFILE = 
                    "com/meltatra/ias/tools/forte/resreg/utils/MailWizard.xml";

    public void initialize () {
        InputStream in = Wizard.class.getClassLoader().getResourceAsStream (DATAFILE);
        this.wizardInfo = Wizard.createGraph (in);
        // The stream is closed after createGraph has read it, and any close error is ignored.
        try { in.close(); } catch (java.io.IOException e) { }
                
    }
    
    public void setResourceConfigHelper (ResourceConfigHelper helper) {
        this.helper = helper;
    }
}
