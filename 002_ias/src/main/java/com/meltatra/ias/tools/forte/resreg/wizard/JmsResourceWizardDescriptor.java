/*
 * Reads the JMS wizard description from an XML file on the class path and builds two steps over
 * the shared helper: the general step for the "general" group, then a MailPropertyPanel for the
 * properties. Step titles are set once in the constructor, and updateState only moves the selected
 * index. The button listener checks the JNDI name on both Next and Finish at the first step,
 * because that step can finish the wizard.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.Wizard;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

/**
 * The wizard of a new or edited JMS resource: its general fields, then its properties. Next or
 * Finish on the first step refuses a JNDI name that a JMS resource of the IDE has, but for the
 * name of the resource edited.
 */
public class JmsResourceWizardDescriptor extends WizardDescriptor implements WizardConstants {

    /**
     * Path of the resource loaded through Wizard's class loader.
     */
    private static final String DATAFILE = "com/meltatra/ias/tools/forte/resreg/utils/JmsWizard.xml"; // NOI18N

    private final ArrayIterator iterator;
    private final ResourceConfigHelper helper;

    public JmsResourceWizardDescriptor(ResourceConfigHelper helper) {
        // As with the pool wizard, the private constructor keeps the iterator that super receives.
        this(new ArrayIterator(panels(helper)), helper);
    }

    private JmsResourceWizardDescriptor(ArrayIterator iterator, ResourceConfigHelper helper) {
        super(iterator);
        this.iterator = iterator;
        this.helper = helper;
        setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });
        setTitle(NbBundle.getMessage(JmsResourceWizardDescriptor.class, "TITLE_wizard_JMS"));
        putProperty("WizardPanel_autoWizardStyle", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentDisplayed", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentNumbered", Boolean.TRUE); // NOI18N
        putProperty("WizardPanel_contentData", new String[] { // NOI18N
            NbBundle.getMessage(JmsResourceWizardDescriptor.class, "LBL_GeneralAttributes_JMS"),
            NbBundle.getMessage(JmsResourceWizardDescriptor.class, "LBL_AddProperty")});
    }

    private static WizardDescriptor.Panel[] panels(ResourceConfigHelper helper) {
        // Each descriptor parses the file anew, and both panels share the resulting graph.
        java.io.InputStream in = Wizard.class.getClassLoader().getResourceAsStream(DATAFILE);
        Wizard wizardInfo = Wizard.createGraph(in);
        // The stream is closed once parsed; a failure to close it is ignored.
        try { in.close(); } catch (java.io.IOException e) { }
        return new WizardDescriptor.Panel[] {new CommonGeneralFinishPanel(helper, wizardInfo, new String[] {"general"}),
            new MailPropertyPanel(helper, wizardInfo)};
    }

    protected void updateState() {
        super.updateState();
        // The index follows the current panel's type: 1 for the property step, 0 otherwise.
        putProperty("WizardPanel_contentSelectedIndex", new Integer(iterator.current() instanceof MailPropertyPanel ? 1 : 0)); // NOI18N
    }

    private void buttonActionPerformed(ActionEvent evt) {
        // Read once, it decides below whether a refused press was Next or Finish.
        boolean next = evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT"));
        if (iterator.current() instanceof CommonGeneralFinishPanel
            && (next || evt.getActionCommand().equals(openideBundle.getString("CTL_FINISH")))) {
            CommonGeneralFinishPanel panel = (CommonGeneralFinishPanel) iterator.current();
            String newName = panel.getJndiName();
            // When editing, keeping the resource's own JNDI name passes even though the IDE
            // already has it.
            if (panel.isDuplicateName() && !(helper.getForEdit() && newName.equals(helper.getData().getString("jndi-name")))) {
                NotifyUtil.showError(NbBundle.getMessage(JmsResourceWizardDescriptor.class, "ERR_MSG_DuplicateResource", newName),
                    resRegBundle.getString("ERR_TITLE_DuplicateResource"));
                // A refused Next clears the source; a refused Finish instead gets a new source
                // object and narrowed closing options.
                if (next) {
                    evt.setSource(null);
                } else {
                    // a refused Finish leaves the wizard open: only Cancel closes it then
                    setClosingOptions(new Object[] {NotifyDescriptor.CANCEL_OPTION});
                    evt.setSource(new Object());
                }
            } else {
                // Restoring Finish as a closing option is needed because an earlier refused Finish
                // left only Cancel.
                setClosingOptions(new Object[] {WizardDescriptor.FINISH_OPTION, NotifyDescriptor.CANCEL_OPTION});
                // This is where the JNDI name enters the data, since the general step's fields do
                // not store it as it is typed.
                helper.getData().setString("jndi-name", newName);
            }
        }
    }
}
