package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;

import java.io.InputStream;
import java.util.NoSuchElementException;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * Wizard for a connection pool with three steps: vendor, properties and pool settings.
 * setResourceConfigHelper must be called before the panels are first built, because each panel
 * receives the helper when it is created.
 */
public class ConnectionPoolWizardIterator implements WizardDescriptor.Iterator {
    
    private static final String DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/CPWizard.xml";
    private ResourceConfigHelper helper;
    private Wizard wizardInfo;
    
    /**
     *	No argument constructor.
     */
    public ConnectionPoolWizardIterator() {
    }
    
    /**
     *	The actual creation of the panels:
     *	panels are returned in the order in which they are displayed.
     */
    protected WizardDescriptor.Panel [] createPanels () {

        CPVendorPanel venPan = new CPVendorPanel(helper, this.wizardInfo);
       
        CommonAttributePanel comPan = new CommonAttributePanel(helper, this.wizardInfo, new String[]
		{	"pool-setting",
                    "pool-setting-2", 
                    "pool-setting-3"});

        // This order must match createSteps and nextPanel. nextPanel casts panels[1] to
        // CPPropertyPanel.
        return new WizardDescriptor.Panel[] {venPan, new CPPropertyPanel(helper, this.wizardInfo), comPan };
    }
    
    /** Create the string names of the steps for this wizard.
     * The result will be passed to the panels to display something
     * like "Step N of M"
     */
    protected String[] createSteps() {
        return new String[] {NbBundle.getMessage(ConnectionPoolWizardIterator.class, 
                "LBL_DatabaseChooser"), 
                NbBundle.getMessage(ConnectionPoolWizardIterator.class , "LBL_AddProperty") ,
                NbBundle.getMessage(ConnectionPoolWizardIterator.class , "LBL_CPPoolSettingPanel"), 
        };
    }
    
    //
    // Implementation of the wizard iterator
    //
    
    /** Index of the current panel.
     */
    private transient int index = 0;
    /** Current panels.
     */
    private transient WizardDescriptor.Panel[] panels = null;
    /** Current steps.
     */    
    private transient String[] steps = null;
    
    /** Get current index.
     * @return current index
     */
    protected final int getIndex() { 
	return index; 
    }
    
    /** Get current panels.
     * @return list of panels
     */
    protected final WizardDescriptor.Panel[] getPanels() {
	// Panels are built lazily on first access. initialize() must run before createPanels so that
	// wizardInfo is loaded before it is passed to each panel.
	if (panels == null) {
            this.initialize();
            panels = createPanels();
        }
        return panels;
    }

    /** Get current step names.
     * @return array of steps
     */    
    protected final String[] getSteps() {
	if (steps == null) {
	    steps = createSteps();
	}
	return steps;
    }
    
    //
    // Methods from WizardDescriptorIterator
    //
    
    /** Get name of the wizard.
     * @return name of the wizard
     */
    public String name() {
        // For example, at index 0 with 3 panels this gives step 1 of 3.
        return NbBundle.getMessage(ConnectionPoolWizardIterator.class, 
                "TITLE_x_of_y", new Integer(index + 1), new Integer(getPanels().length));
    }
    
    /** Test if there is next panel.
     * @return true if there is a next panel
     */
    public boolean hasNext() {
        // The last valid index is length - 1, so with 3 panels this is true only at index 0 and 1.
        return index < getPanels().length - 1;
    }
    
    /** Test if is previous panel.
     * @return true if there is a previous panel
     */
    public boolean hasPrevious() {
        return index > 0;
    }
    
    /** Go to next panel.
     * @throws NoSuchElementException if there is no next
     */
    public void nextPanel() {
        Reporter.info("-----------------------------  ENTER data = " + helper.getData());
        // hasNext() goes through getPanels(), so the panels field is built before it is read
        // directly below.
        if (! hasNext()) throw new NoSuchElementException();
        // Leaving the vendor panel: refresh the property panel fields
        if(index == 0)
            ((CPPropertyPanel)panels[1]).refreshFields();
        index++;
    }
    
    /** Go to previous panel.
     * @throws NoSuchElementException if there is no previous
     */
    public void previousPanel() {
        if (! hasPrevious()) throw new NoSuchElementException();
        index--;
    }
    
    /** Add a change listener.
     * @param l listener to add
     */
    public final void addChangeListener(ChangeListener l) {}
    
    /** Remove a change listener.
     * @param l listener to remove
     */
    public final void removeChangeListener(ChangeListener l) {}

    public WizardDescriptor.Panel current() {
        return getPanels()[index];
    }
    
    /**
     * Loads the wizard graph through the class loader of Wizard and replaces wizardInfo each time
     * it is called.
     */
    public void initialize() {
        InputStream in = 
                Wizard.class.getClassLoader().getResourceAsStream(DATAFILE);
        wizardInfo = Wizard.createGraph(in);
        try { in.close(); } catch (java.io.IOException e) { }
    }
    
    public void setResourceConfigHelper(ResourceConfigHelper helper) {
        this.helper = helper;
    }

    }
