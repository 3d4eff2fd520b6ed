/*
 * Wizard dialog around JdbcResourceWizardIterator that checks connection pool and data source
 * names when Next or Finish is pressed, and moves keyboard focus after each step change.
 * buttonActionPerformed runs on each button press: it checks the current panel's name against the
 * helpers from the shared holder, then sets nextClicked or nextPropClicked. updateState reads and
 * clears those flags to choose a focus target, then publishes the step list and the current index
 * again.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelperHolder;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.util.NbBundle;

public class JdbcResourceWizardDescriptor extends WizardDescriptor
        implements WizardConstants {

    /**
     * This is the same iterator passed to the superclass, kept so button and state handling can
     * ask it for the current panel and index.
     */
    private final JdbcResourceWizardIterator iterator;
    private boolean edit = false;
    private ResourceConfigHelper cpHelper;
    private ResourceConfigHelper mainHelper;
    private ResourceConfigHelperHolder holder;
    /**
     * Set when a name check passes; updateState consumes it to focus the first field of the panel
     * now shown.
     */
    private boolean nextClicked = false;
    private boolean nextPropClicked = false;

    public JdbcResourceWizardDescriptor(ResourceConfigHelperHolder holder) {
        this(new JdbcResourceWizardIterator(), holder);
    }

    /**
     * Takes the iterator as a parameter so one instance reaches both super and the field, since
     * the field cannot be assigned before super returns.
     */
    private JdbcResourceWizardDescriptor(JdbcResourceWizardIterator iterator,
            ResourceConfigHelperHolder holder) {
        super(iterator);
        this.iterator = iterator;
        iterator.setResourceConfigHelperHolder(holder);
        this.holder = holder;

        // Change the buttons action
        setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonActionPerformed(evt);
            }
        });
        setTitle(NbBundle.getMessage
                (JdbcResourceWizardDescriptor.class, "TITLE_wizard_DS"));
        // These wizard properties show the numbered step list beside the current panel.
        putProperty("WizardPanel_autoWizardStyle", Boolean.TRUE);
        putProperty("WizardPanel_contentDisplayed", Boolean.TRUE);
        putProperty("WizardPanel_contentNumbered", Boolean.TRUE);
    }

    protected void updateState() {
        // The superclass update runs first, so the iterator's current panel is the one now shown
        // before focus is set.
        super.updateState();
        // Focus logic
        if (nextClicked) {
            // The focus target is child 1 of child 1 of the panel's component; any cast or index
            // failure falls back to focusing the panel component itself.
            try {
                if (iterator.current() instanceof CPVendorPanel) {
                    JPanel currPanel = (JPanel) iterator.current().getComponent();
                    JPanel namePanel = (JPanel) currPanel.getComponent(1);
                    new setFocus(namePanel.getComponent(1));
                    nextClicked = false;
                } else {
                    JPanel currPanel = (JPanel) iterator.current().getComponent();
                    JPanel firstPanel = (JPanel) currPanel.getComponent(1);
                    new setFocus(firstPanel.getComponent(1));
                }
                nextClicked = false;
            } catch (java.lang.Exception ex) {
                new setFocus(iterator.current().getComponent());
                nextClicked = false;
            }
        } else if (nextPropClicked) {
            try {
                JPanel currPanel = (JPanel) iterator.current().getComponent();
                JPanel firstPanel = (JPanel) currPanel.getComponent(1);
                new setFocus(firstPanel.getComponent(1));
            } catch (java.lang.Exception ex) {
                new setFocus(iterator.current().getComponent());
            }
            nextPropClicked = false;
        }
        Reporter.info("********************************* ENTER ");
        // Published on every update so the step list highlights the iterator's current index.
        putProperty("WizardPanel_contentData", iterator.getSteps());
        putProperty("WizardPanel_contentSelectedIndex", new Integer(iterator.getIndex()));
    }

    private void buttonActionPerformed(ActionEvent evt) {
        // Duplicate Name for ConnectionPool
        if ((iterator.current() instanceof CPVendorPanel) &&
            (evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT")))) {
            CPVendorPanel cpPanel = (CPVendorPanel) iterator.current();
            String newName = cpPanel.getNameField();
            cpHelper = holder.getCPHelper();
            edit = cpHelper.getForEdit();
            String savedName = cpHelper.getData().getString("name");

            // A duplicate always blocks a new pool; while editing, it blocks only if the name
            // differs from the saved one. For example, editing pool "A" and keeping "A" passes
            // even though isDuplicateName reports it, while renaming it to an existing "B" fails.
            if (!edit && cpPanel.isDuplicateName()  ||
                edit && cpPanel.isDuplicateName() && !newName.equals(savedName)) {
                NotifyUtil.showError(NbBundle.getMessage(ConnectionPoolWizardDescriptor.class,
                        "ERR_MSG_DuplicateResource", newName ),
                        resRegBundle.getString("ERR_TITLE_DuplicateResource"));
                // The event source is cleared and nextClicked is reset, so updateState moves no
                // focus after the error.
                evt.setSource(null);
                nextClicked = false;
            } else {
                // Writes the entered name back into the pool data.
                if (savedName != newName) {
                    cpHelper.getData().setString("name", newName);
                }
                nextClicked = true;
            }
        // Duplicate Name for DataSource
        } else if ((iterator.current() instanceof CommonAttributePanel) && (iterator.getIndex() == 0) &&
            (evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT")) || 
             evt.getActionCommand().equals(openideBundle.getString("CTL_FINISH")))) {
            // The data source name is checked only on the first page, for both Next and Finish,
            // under the same edit rule as the pool name but against "jndi-name".
            CommonAttributePanel panel = (CommonAttributePanel) iterator.current();
            String newName = panel.getJndiName();
            mainHelper = holder.getMainHelper();
            edit = mainHelper.getForEdit();
            String savedName = mainHelper.getData().getString("jndi-name");
            if (!edit && panel.isDuplicateName() ||
                edit && panel.isDuplicateName() && !newName.equals(savedName)) {                
                NotifyUtil.showError(NbBundle.getMessage(ConnectionPoolWizardDescriptor.class,
                        "ERR_MSG_DuplicateResource", newName),
                        resRegBundle.getString("ERR_TITLE_DuplicateResource"));

                if (evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT"))) {
                    evt.setSource(null);
                } else if (evt.getActionCommand().equals(openideBundle.getString("CTL_FINISH"))) {
                    // On Finish with a duplicate, Cancel becomes the only closing option and the
                    // source is replaced; updateState then refreshes the dialog.
                    setClosingOptions(new Object[] {    NotifyDescriptor.CANCEL_OPTION });
                    evt.setSource(new Object());
                    updateState();
                }
                nextClicked = false;
            } else {
                // A passing check restores Finish and Cancel as closing options, undoing the
                // narrowing left by an earlier failed Finish.
                setClosingOptions(new Object[] {    WizardDescriptor.FINISH_OPTION,
                                                    NotifyDescriptor.CANCEL_OPTION});
                if (savedName != newName) {
                    mainHelper.getData().setString("jndi-name", newName);
                }
                nextClicked = true;
            }
        } else if (evt.getActionCommand().equals(openideBundle.getString("CTL_NEXT")) &&
                   iterator.current() instanceof CPPropertyPanel) {
            // Next on the property panel only sets the focus flag; no name check applies there.
            nextPropClicked = true;
        }
    }
}
