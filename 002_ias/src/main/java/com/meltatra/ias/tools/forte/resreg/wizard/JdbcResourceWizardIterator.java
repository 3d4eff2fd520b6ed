/*
 * Runs a wizard for defining a JDBC resource. It starts with one general-attributes panel. When
 * that panel's change event reports that a new connection pool is wanted, it switches to a
 * four-panel list that reuses the first panel and adds vendor, property and pool-setting panels
 * bound to an associated helper. Panels and step labels are built lazily, and the addSteps flag
 * picks which pair getPanels and getSteps return. setResourceConfigHelperHolder must run before
 * the panels are first built, because createPanels uses the main helper and addPanels uses the
 * holder.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 *  Contains info about which panel is currently displayed,
 *  inserts new panels into the "look and feel",
 *  listens to changes in the panels.
 *
 */
public class JdbcResourceWizardIterator implements WizardDescriptor.Iterator, ChangeListener,WizardConstants
{
	
    /**
     * Class-path resources that Wizard.createGraph parses into the wizard data for the resource
     * panel and the pool panels.
     */
    private static final String DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/DSWizard.xml";
    private static final String CP_DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/CPWizard.xml"; //NOI18N
	
    private static ResourceBundle bundle = NbBundle.getBundle("com.meltatra.ias.tools.forte.resreg.wizard.Bundle");
	
	private ResourceConfigHelperHolder holder;
	private ResourceConfigHelper helper;
    private Wizard wizardInfo;
    private Wizard cpWizardInfo;
	
    /**
     * True while the first panel asks for a new pool; it selects the extended panel and step
     * arrays.
     */
    private boolean addSteps = false;
	
	// STATE
	private transient int index = 0;
	/**
	 * Transient, so readObject does not restore these and they are rebuilt lazily after
	 * deserialization.
	 */
	private transient WizardDescriptor.Panel[] panels = null, morePanels = null;
	private transient String[] steps = null, moreSteps = null;
	private transient Set listeners = new HashSet (1);
	

	protected WizardDescriptor.Panel[] createPanels()
	{
		WizardDescriptor.Panel panel = new CommonAttributePanel(helper, wizardInfo, new String[]{"general"});
		panel.addChangeListener (this);
		return new WizardDescriptor.Panel[] { panel};
	}

	protected String[] createSteps()
	{	
		return new String[] {bundle.getString("LBL_GeneralAttributes_DS")};  
	}

	protected final int getIndex()
	{
		return index;
	}

	protected final WizardDescriptor.Panel[] getPanels() 
	{
		// initialize must come first because createPanels passes wizardInfo to the first panel.
		if (panels == null) 
		{
			initialize();
			panels = createPanels();
		}
		if (addSteps)
		{
			return morePanels;
		}
		else
		{
			return panels;
		}
	}


	protected void addPanels()
	{
		if (panels != null)
		{
			if (morePanels == null)
			{
				// Runs once, guarded by morePanels being null, so at most one associated helper is
				// added.
				ResourceConfigHelper cpHelper = holder.addAssociatedHelper();
				cpHelper.getData().setResourceName ("jdbc-connection-pool");
				holder.setHasCPHelper (true);

				InputStream in = Wizard.class.getClassLoader().getResourceAsStream (CP_DATAFILE);
				cpWizardInfo = Wizard.createGraph(in);
				// A failure to close is ignored because the graph has already been read.
				try { in.close(); } catch (IOException e) { }
		
				// The first panel is reused rather than recreated, so its entered data and its
				// listener registration carry over to the extended list.
				morePanels = new WizardDescriptor.Panel[]
					{
						panels[0],
						new CPVendorPanel (cpHelper, cpWizardInfo),
						new CPPropertyPanel(cpHelper, cpWizardInfo),
						new CommonAttributePanel (cpHelper, cpWizardInfo, new String[] {"pool-setting","pool-setting-2","pool-setting-3"})
					};
			}
		}
	}
			
	protected final String[] getSteps()
	{
		if (steps == null)
		{
			steps = createSteps();
		}
		if (addSteps)
		{
			return moreSteps;
		}
		else
		{
			return steps;
		}
	}


	protected void addSteps()
	{
		if (steps != null)
		{
			if (moreSteps == null)
			{
				// keep the first step, then add the connection pool steps
				moreSteps = new String[]
					{
						steps[0],
						NbBundle.getMessage(JdbcResourceWizardIterator.class, "LBL_DatabaseChooser"),
						NbBundle.getMessage(JdbcResourceWizardIterator.class, "LBL_AddProperty"),
						NbBundle.getMessage(JdbcResourceWizardIterator.class, "LBL_CPPoolSettingPanel")
					};
			}
		}
	}

	public String name ()
	{
		// For example, index 1 with four panels passes 2 and 4 to the title pattern.
		return NbBundle.getMessage(JdbcResourceWizardIterator.class, "TITLE_x_of_y", new Integer(index + 1), new Integer(getPanels().length));
	}
	
	public boolean hasNext ()
	{
		if (addSteps && index == 0)
		{
			return true;
		}
		// With the single default panel, 0 < 0 is false, so Next is disabled.
		return index < getPanels().length - 1;
	}

	public boolean hasPrevious ()
	{
		return index > 0;
	}

	public void nextPanel()
	{
		Reporter.info ("-----------------------------  ENTER index = " + new Integer (index).toString());
		// Refuses to step past the end, which keeps index inside the current panel array.
		if (!hasNext()) throw new NoSuchElementException();
		index++;
	}

	public void previousPanel()
	{
		Reporter.info ("-----------------------------  ENTER");
		if (!hasPrevious()) throw new NoSuchElementException();
		index--;
	}

	public WizardDescriptor.Panel current ()
	{
		Reporter.info (new Integer(index));
		return getPanels()[index];
	}
	
	public final void addChangeListener(ChangeListener l)
	{
		synchronized (listeners)
		{
			listeners.add(l);
		}
	}

	public final void removeChangeListener(ChangeListener l) 
	{
		synchronized (listeners) 
		{
			listeners.remove(l);
		}
	}


	protected final void fireChangeEvent() 
	{
		Iterator it;
		synchronized (listeners) 
		{
			// Iterates over a copy taken under the lock, so listeners can add or remove themselves
			// during notification.
			it = new HashSet(listeners).iterator();
		}
		ChangeEvent ev = new ChangeEvent(this);
		while (it.hasNext()) 
		{
			((ChangeListener)it.next()).stateChanged(ev);
		}
	}
	
	private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
		in.defaultReadObject();
		// The listener set is transient, so it is recreated empty rather than left null.
		listeners = new HashSet (1);
	}

	public void initialize()
	{
		InputStream in = Wizard.class.getClassLoader().getResourceAsStream (DATAFILE);   
		wizardInfo = Wizard.createGraph(in);
		try { in.close(); } catch (IOException e) { }
	}

	public void setResourceConfigHelperHolder (ResourceConfigHelperHolder holder)
	{
		this.holder = holder;
		helper = holder.getMainHelper();
	}


	/** Switches to the extended panel set when the first panel
	 * asks for a new connection pool, then notifies the listeners.
	 */
	public void stateChanged (javax.swing.event.ChangeEvent changeEvent)
	{
		Reporter.info ("ENTER");
		// Only the first panel registers this iterator as a listener, and it must already exist
		// before its choice is read.
		if (changeEvent.getSource().getClass() == CommonAttributePanel.class && panels[0] != null)
		{
			// If the choice is cleared, getPanels goes back to the single panel, but morePanels is
			// kept and reused if the choice is set again.
			addSteps = ((CommonAttributePanel) panels[0]).createNew();
			holder.setHasCPHelper (addSteps);
		}

		// The extended arrays are built only the first time they are needed.
		if (addSteps && morePanels == null)
		{
			addPanels();
			addSteps();
		}    
		fireChangeEvent();
		Reporter.info (new Boolean(addSteps));
	}
}
