/*
 * Drives a NetBeans wizard that grows as the user answers. It starts with one general-attributes
 * panel for the main resource. When that panel's createNew() reports true, it appends a JDBC
 * resource panel; when that panel's createNew() reports true, it appends connection pool vendor,
 * property and pool setting panels. Panels and step labels are kept in three parallel pairs of
 * arrays (1, 2 and 5 entries), and the addSteps flags choose which pair is active. stage tracks
 * which panel's answer may still extend the list, and setResourceConfigHelperHolder must be called
 * before the panels are first requested.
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

public class PmfResourceWizardIterator implements WizardDescriptor.Iterator, ChangeListener,WizardConstants
{
  private static final String DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/PMWizard.xml";
  private static final String CP_DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/CPWizard.xml";
  private static final String DS_DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/DSWizard.xml";
  
  /**
   * Stages follow the panel index forward: IN_PM on panel 0, IN_DS on panel 1 and IN_CP from panel
   * 2 on; stateChanged and addPanels use the stage to decide which set to extend.
   */
  private static final int IN_PM = 0;
  private static final int IN_DS = 1;
  private static final int IN_CP = 2;
  
  private static ResourceBundle bundle = NbBundle.getBundle("com.meltatra.ias.tools.forte.resreg.wizard.Bundle");
  private ResourceConfigHelperHolder holder;
  private ResourceConfigHelper helper;
  private Wizard wizardInfo;
  private Wizard dsWizardInfo = null;
  private Wizard cpWizardInfo = null;
  /**
   * addSteps is true while the first panel asks for a new data source, and addSteps1 while the
   * data source panel asks for a new connection pool; getPanels and getSteps use them to pick the
   * active set, so unticking hides built panels without discarding them.
   */
  private boolean addSteps = false;
  private boolean addSteps1 = false;
  private int stage = IN_PM;
    
  
  /**
   * Uses helper and wizardInfo, so the holder must be set and initialize() run first; the iterator
   * listens to the panel so that its answer can grow the wizard.
   */
  protected WizardDescriptor.Panel[] createPanels ()
  {
    WizardDescriptor.Panel panel = new CommonAttributePanel(helper,wizardInfo,new String [] {"general"});
    panel.addChangeListener(this);
    return new WizardDescriptor.Panel [] { panel };
  }

 
  protected String[] createSteps ()
  {
    return new String[] {bundle.getString("LBL_GeneralAttributes_PM")};
  }
    
 
  private transient int index = 0;
  

  /**
   * Each larger set reuses the panel objects of the smaller one, so values already entered survive
   * when the wizard grows.
   */
  private transient WizardDescriptor.Panel[] panels = null;
  private transient WizardDescriptor.Panel[] panels1 = null;
  private transient WizardDescriptor.Panel[] panels2 = null;
  
  
  protected final int getIndex ()
  {
    return index;
  }

  
  
  
  
  /**
   * Builds the base set lazily, then returns the largest set that is both built and enabled;
   * panels2 needs both flags because it extends panels1.
   */
  protected final WizardDescriptor.Panel[] getPanels ()
  {
    if (panels == null)
    {
      initialize();
      panels = createPanels();      
    }
    if (panels2 != null && addSteps && addSteps1)
        return panels2;
    if (panels1 != null && addSteps)
        return panels1;
    return panels;
  }
  
  
  /**
   * Each set is built once: a non-null array is never rebuilt, so a repeated tick reuses the
   * existing helper instead of adding another associated helper.
   */
  protected void addPanels ()
  {
    if (stage == IN_PM)
    {
        if (panels != null)
        {
           if (panels1 == null)
           {
              Reporter.info("---------------------- addPanels");
              ResourceConfigHelper dsHelper = holder.addAssociatedHelper();
              dsHelper.getData().setResourceName("jdbc-resource");
              holder.setHasDSHelper(true);
              // The graph file is read from the classpath and the stream is closed at once; a
              // failed close is ignored because the graph is already built.
              InputStream in = Wizard.class.getClassLoader().getResourceAsStream(DS_DATAFILE);
              dsWizardInfo = Wizard.createGraph(in);
              try { in.close(); } catch (IOException e) { }
              WizardDescriptor.Panel dspan = new CommonAttributePanel(dsHelper,dsWizardInfo,new String [] {"general"});
              dspan.addChangeListener(this);
              panels1 = new WizardDescriptor.Panel[] { panels[0],dspan };
           }
        }
    }
    else if (stage == IN_DS)
    {
        if (panels1 != null)
        {
           if (panels2 == null)
           {
              ResourceConfigHelper cpHelper = holder.addAssociatedHelper();
              cpHelper.getData().setResourceName("jdbc-connection-pool");
              holder.setHasCPHelper(true);
              InputStream in = Wizard.class.getClassLoader().getResourceAsStream(CP_DATAFILE);
              cpWizardInfo = Wizard.createGraph(in);
              try { in.close(); } catch (IOException e) { }
              // Positions 0 and 1 keep the existing panels, so index still points at the same page
              // as the wizard grows from 2 to 5 panels.
              panels2  = new WizardDescriptor.Panel[] { 
                                                        panels1[0], 
                                                        panels1[1],                                                        
                                                        new CPVendorPanel (cpHelper,cpWizardInfo),
                                                        new CPPropertyPanel (cpHelper,cpWizardInfo),
                                                        new CommonAttributePanel(cpHelper,cpWizardInfo, new String []  {"pool-setting","pool-setting-2","pool-setting-3"}) 
                                                       };
           }
           
        }    
    }
  }
      
 
 
 
  private transient String[] steps = null;
  private transient  String[] steps1 = null;
  private transient  String[] steps2 = null;
 
  /**
   * Mirrors getPanels, so the step list has the same length as the active panel set.
   */
  protected final String[] getSteps ()
  {
    if (steps == null)
      steps = createSteps();
      
    if (steps2 != null && addSteps && addSteps1)
        return steps2;
    if (steps1 != null && addSteps)
        return steps1;
        
    return steps;
  }
 
 
  protected void addSteps ()
  {
    if (stage == IN_PM)
    {
        if (steps != null)
        {
           if (steps1 == null)
           {
               steps1 = new String [] {steps[0],
                NbBundle.getMessage(PmfResourceWizardIterator.class, "LBL_GeneralAttributes_DS")};
           }
        
        }
    
    }
    else if (stage == IN_DS)
    {
       if (steps1 != null)
       {
           if (steps2 == null)
           { 
                steps2 = new String []{steps1[0], steps1[1], 
                NbBundle.getMessage(PmfResourceWizardIterator.class, "LBL_DatabaseChooser"),
                NbBundle.getMessage(PmfResourceWizardIterator.class, "LBL_AddProperty"),
                NbBundle.getMessage(PmfResourceWizardIterator.class, "LBL_CPPoolSettingPanel")
                };
           }
       }
    }
  }
 
 
  /**
   * Title arguments are one-based: on index 1 with the data source set active, this passes 2 and
   * 2.
   */
  public String name ()
  {
    return 
      NbBundle.getMessage(JdbcResourceWizardIterator.class, "TITLE_x_of_y", 
        new Integer (index + 1), 
        new Integer (getPanels().length)
      );
  }

  public boolean hasNext ()
  {
    Reporter.info("stage = "+(new Integer(stage)).toString() +", index = "+(new Integer(index)).toString());
    
    // With creation ticked, Next is allowed from the current panel; otherwise only while a later
    // panel exists. With the single base panel this gives 0 < 0, which is false, so stage reaches
    // IN_DS only after panels1 has been built, which the IN_DS branch of stateChanged relies on.
    if (stage == IN_PM)
    {
         if (index == 0 && addSteps)
         {
            return true;
         }
         else
            return index < getPanels().length - 1;
    }
    else if (stage == IN_DS)
    {
     
        if (index == 1 && addSteps1)  // on the last panel of DS
        {
            return true;
        }
        else
            return index < getPanels().length - 1;
    }    
    return index < getPanels().length - 1;    
  }
  
  public boolean hasPrevious ()
  {
    return index > 0;
  }
  
  public void nextPanel ()
  {
    Reporter.info("-----------------------------  ENTER index = "+(new Integer(index)).toString());
    if (! hasNext()) 
      throw new NoSuchElementException();
    // Stage advances with each forward step, so IN_DS coincides with index 1 and IN_CP with index
    // 2 or later.
    index++;
    if (stage == IN_PM)
    {
        stage = IN_DS; 
    }
    else if (stage == IN_DS)
    {
        stage = IN_CP;     
    }
      
  }

  public void previousPanel ()
  {
    Reporter.info("-----------------------------  ENTER");
    if (! hasPrevious ()) 
      throw new NoSuchElementException();
    index--;
    // Stage is lowered only when the index drops below the first panel of that stage; going back
    // from index 3 to 2 keeps IN_CP.
    if (stage == IN_DS && index < 1)
    {
        stage = IN_PM;    
    }
    else if (stage == IN_CP && index < 2)
    {
        stage = IN_DS;   
    }
    
  }

  public WizardDescriptor.Panel current ()
  {
    Reporter.info("index = "+(new Integer(index)).toString() + ", panel size = "+getPanels().length);
    return getPanels () [index];
  }
     
  
  private transient Set listeners = new HashSet(1);
  
  public final void addChangeListener (ChangeListener l)
  {
    synchronized (listeners)
    {
      listeners.add(l);
    }
  }
  
  public final void removeChangeListener (ChangeListener l)
  {
    synchronized (listeners)
    {
      listeners.remove(l);
    }
  }
  
  protected final void fireChangeEvent ()
  {
    Iterator it;
    synchronized (listeners)
    {
      // The set is copied under the lock and listeners are called outside it, so a listener may
      // add or remove listeners during stateChanged without breaking the loop.
      it = new HashSet(listeners).iterator();
    }
    ChangeEvent ev = new ChangeEvent(this);
    while (it.hasNext())
      ((ChangeListener)it.next()).stateChanged(ev);
  }
  
  /**
   * listeners is transient, so it is recreated after deserialization instead of being left null.
   */
  private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    listeners = new HashSet (1);
  }
  
  
  
  public void initialize()
  {
    InputStream in = Wizard.class.getClassLoader().getResourceAsStream(DATAFILE);
    wizardInfo = Wizard.createGraph(in);  
    try { in.close(); } catch (IOException e) { }
  }
  
  public void setResourceConfigHelperHolder(ResourceConfigHelperHolder holder)
  {
      this.holder = holder;
      helper=holder.getMainHelper();
  }
  
  /**
   * Reacts only when the event source's class is exactly CommonAttributePanel. The stage decides
   * whose createNew() is read: the first panel's in IN_PM, the data source panel's in IN_DS. In
   * IN_CP nothing is rebuilt.
   */
  public void stateChanged(ChangeEvent changeEvent)
  {
    Reporter.info("ENTER");
    if (changeEvent.getSource().getClass() == CommonAttributePanel.class)
    {
     if (stage ==IN_PM)
     {
        if (panels[0] != null)
        {
           addSteps=((CommonAttributePanel)panels[0]).createNew();
           // The holder's flag follows the checkbox both ways, while the panels stay built.
           holder.setHasDSHelper(addSteps);
           if (addSteps)
           {
               if (panels1 == null)
               {
                   addPanels();
                   addSteps();
               }        
           }
        }       
    
     }
     else if (stage == IN_DS)
     {
        if (panels1[1] != null)
        {
           addSteps1 = ((CommonAttributePanel)panels1[1]).createNew();
           holder.setHasCPHelper(addSteps1);
           if (addSteps1)
           {
               if (panels2 == null)
               {
                   addPanels();
                   addSteps();
               }   
           }        
        }        
     }    
    }
    // Fired for every event, so the wizard re-reads panels, steps and navigation state.
    fireChangeEvent();

  }
}
