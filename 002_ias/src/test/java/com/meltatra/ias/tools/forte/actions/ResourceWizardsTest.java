/*
 * Drives each resource wizard the way the IDE would: a handler for the next dialog is added to
 * TestDialogDisplayer.users, then perform runs the action on its folder node, and the handler
 * walks the steps with fields, type, press and button. Results are checked twice: through the
 * folder's child node names and through the beans stored in IasGlobalOptionsSettings. A handler
 * has to be added before perform, because the dialog opens while the action runs inside
 * invokeAndWait. Tests pick components by position, so they depend on the order in which each
 * step's components are found.
 */
package com.meltatra.ias.tools.forte.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.datasource.AddDSAction;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.datasource.DSNodeNode;
import com.meltatra.ias.tools.forte.jdomanager.AddPMFactoryAction;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryNodeNode;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceNodeNode;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.mail.MailResourceNodeNode;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.CPNodeNode;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.ContextAwareAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

/**
 * The resource wizards, each started by its action on its folder of the runtime tree and filled
 * through its panels.
 */
class ResourceWizardsTest extends IdeTestBase {

    /**
     * Both settings take strings and are switched off before every test, so no test depends on
     * what an earlier one left in them.
     */
    @BeforeEach
    void noRegisterPrompt() {
        IasGlobalOptionsSettings.getSingleton().setPromptForRegister("false");
        IasGlobalOptionsSettings.getSingleton().setRegisterResource("false");
    }

    /** Runs the action on the node, on the event thread, as a menu item does. */
    static void perform(Class<? extends SystemAction> action, Node node) throws Exception {
        // invokeAndWait blocks until the action, and any dialog it opens, has returned, so the
        // assertions after perform see its result. An exception thrown inside comes back wrapped,
        // hence throws Exception. The context-aware instance sees only this one node in its
        // lookup.
        SwingUtilities.invokeAndWait(() -> ((ContextAwareAction) SystemAction.get(action))
            .createContextAwareInstance(Lookups.singleton(node)).actionPerformed(new ActionEvent(node, 0, "")));
    }

    /** Lets the user fill in the wizard that opens next. */
    static void wizard(Consumer<WizardDescriptor> user) {
        // The handler casts whatever descriptor it receives, so it must be paired with an action
        // that opens a wizard.
        TestDialogDisplayer.users.add(d -> user.accept((WizardDescriptor) d));
    }

    /** @return the fields of the type on the wizard's current step */
    static <T extends java.awt.Component> List<T> fields(WizardDescriptor wd, Class<T> type) {
        // The wizard's message is the component of its current step, so after press has moved to
        // another step the same call returns that step's components.
        return find((Container) wd.getMessage(), type);
    }

    /** Types the text into the field. */
    static void type(JTextField field, String text) {
        field.setText(text);
        // setText alone raises no key events. Panels that check their input on key release, for
        // example to enable Next, only see the new text once this synthetic release reaches each
        // listener. The key and char are fixed whatever text was set.
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        }
    }

    /** Presses the wizard's button (0 back, 1 next, 2 finish, 3 cancel) as the host's dialog does. */
    static void press(WizardDescriptor wd, int button) {
        JButton b = (JButton) wd.getOptions()[button];
        // Fails the test instead of pressing a disabled button, so a step that refused its input
        // shows up here.
        assertTrue(b.isEnabled(), b.getText() + " is enabled");
        ActionEvent e = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand());
        // The value is set before any listener runs, so the descriptor already knows which option
        // was chosen when it reacts. The button's own listeners follow, as they would in the host
        // dialog.
        wd.setValue(b);
        wd.getButtonListener().actionPerformed(e);
        for (ActionListener l : b.getActionListeners()) {
            l.actionPerformed(e);
        }
    }

    /** @return the button of that text on the wizard's current step */
    static JButton button(WizardDescriptor wd, String text) {
        // get() throws if no button on the current step carries exactly that text.
        return fields(wd, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
    }

    @Test
    void newConnectionPoolIsKeptAcrossStartsAndADuplicateOrEmptyNameIsRefused() throws Exception {
        CPNodeNode folder = new CPNodeNode();
        wizard(wd -> {
            JTextField name = fields(wd, JTextField.class).get(0);
            assertFalse(((JButton) wd.getOptions()[1]).isEnabled(), "Next with no name");
            type(name, "pool1");
            fields(wd, JComboBox.class).get(0).setSelectedItem("Oracle");
            press(wd, 1);
            button(wd, "Add").doClick();                        // a property: User=sa
            JTable table = fields(wd, JTable.class).get(0);
            // Add left an empty row 0, and these two cells fill it as name and value.
            table.setValueAt("User", 0, 0);
            table.setValueAt("sa", 0, 1);
            press(wd, 1);
            type(fields(wd, JTextField.class).get(1), "10");   // max pool size
            press(wd, 2);
        });
        perform(AddCPAction.class, folder);
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "pool1");
            press(wd, 1);
            // Next with the duplicate name leaves the wizard on its first step, where Back stays
            // disabled. Cancel then closes it without creating a second pool.
            assertFalse(((JButton) wd.getOptions()[0]).isEnabled(), "still on the first step");
            press(wd, 3);
        });
        perform(AddCPAction.class, folder);
        // The refusal is reported through the dialog displayer while the wizard stays open.
        assertTrue(TestDialogDisplayer.shown().contains("A resource named pool1 exists already"), TestDialogDisplayer.shown());

        // Clearing the private static singleton field makes the next getSingleton() build a new
        // settings object. The checks below then read what was kept, not the object the wizard
        // wrote into.
        Field singleton = IasGlobalOptionsSettings.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        assertEquals("[pool1]", names(new CPNodeNode()));
        CPBean pool = (CPBean) IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(0);
        assertEquals("oracle.jdbc.pool.OracleDataSource", pool.getJdbcFactoryClassName());
        // Only the max size 10 was typed; min 8 and the 60000 ms wait are left as the wizard
        // filled them. The one extended parameter is the row added on the second step, and
        // choosing Oracle set the factory class checked above.
        assertEquals("8 10 60000 User=sa", pool.getMinConnectionsInPool() + " " + pool.getMaxConnectionsInPool() + " "
            + pool.getMaxConnectionWaitTimeInMillis() + " " + pool.getExtParams()[0].getParamName() + "=" + pool.getExtParams()[0].getParamValue());
    }

    @Test
    void aTypedDataSourceClassNameIsKeptWithoutEnter() throws Exception {
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "pool1");
            press(wd, 1);
            // Only a key release is fired, never an action event, so the wizard has to take the
            // class name from the field's text when Next is pressed.
            type(fields(wd, JTextField.class).get(0), "org.example.PoolDataSource");
            press(wd, 1);
            press(wd, 2);
        });
        perform(AddCPAction.class, new CPNodeNode());
        CPBean pool = (CPBean) IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(0);
        assertEquals("org.example.PoolDataSource", pool.getJdbcFactoryClassName());
    }

    /** @return the names of the folder's nodes */
    static String names(Node folder) {
        // getNodes(true) asks for the complete child list rather than a partial one, so nodes just
        // added by a wizard are counted.
        return Arrays.toString(Arrays.stream(folder.getChildren().getNodes(true)).map(Node::getName).toArray());
    }

    @Test
    void newDataSourceWithANewPoolAddsBothAndADuplicateJndiNameIsRefusedOnFinish() throws Exception {
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jdbc/ds1");
            JComboBox pool = fields(wd, JComboBox.class).get(0);
            pool.setSelectedIndex(pool.getItemCount() - 1);    // New Connection Pool...
            // With New Connection Pool chosen, Next leads into the pool steps: the name, then two
            // more steps passed with their defaults, then Finish.
            press(wd, 1);
            type(fields(wd, JTextField.class).get(0), "pool2");
            press(wd, 1);
            press(wd, 1);
            press(wd, 2);
        });
        DSNodeNode folder = new DSNodeNode();
        perform(AddDSAction.class, folder);
        assertEquals("[jdbc/ds1]", names(folder));
        // One Finish created both the data source and the pool it names.
        assertEquals("[pool2]", names(new CPNodeNode()));
        assertEquals("pool2", ((DSBean) IasGlobalOptionsSettings.getSingleton().getDSInstance(0)).getPoolName());

        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jdbc/ds1");
            // Finish stays enabled with a duplicate JNDI name. Pressing it only shows the refusal
            // and leaves the wizard open, so its fields are still used below.
            press(wd, 2);
            assertTrue(TestDialogDisplayer.shown().contains("A resource named jdbc/ds1 exists already"), TestDialogDisplayer.shown());
            type(fields(wd, JTextField.class).get(0), "");
            assertFalse(((JButton) wd.getOptions()[2]).isEnabled(), "Finish with no JNDI name");
            press(wd, 3);
        });
        perform(AddDSAction.class, folder);
        assertEquals("[jdbc/ds1]", names(folder));

        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jdbc/ds2");
            JComboBox pool = fields(wd, JComboBox.class).get(0);
            pool.setSelectedIndex(pool.getItemCount() - 1);    // a new pool, then the pool there is
            // Picking the new pool and then an existing one must drop the pool steps. Finish is
            // pressed straight away, and afterwards pool2 is still the only pool.
            pool.setSelectedItem("pool2");
            press(wd, 2);
        });
        perform(AddDSAction.class, folder);
        assertEquals("[jdbc/ds1, jdbc/ds2]", names(folder));
        assertEquals("[pool2]", names(new CPNodeNode()));
    }

    @Test
    void newJmsMailAndPersistenceManagerResourcesAddTheirNodes() throws Exception {
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jms/Q1");
            press(wd, 1);
            button(wd, "Add").doClick();
            fields(wd, JTable.class).get(0).setValueAt("imqDestinationName", 0, 0);
            fields(wd, JTable.class).get(0).setValueAt("Q1", 0, 1);
            press(wd, 2);
        });
        JmsResourceNodeNode jms = new JmsResourceNodeNode();
        perform(AddJmsResourceAction.class, jms);
        assertEquals("[jms/Q1]", names(jms));
        JmsResourceBean q = (JmsResourceBean) IasGlobalOptionsSettings.getSingleton().getJmsResourceInstance(0);
        // No resource type was chosen in the wizard, so javax.jms.Queue is the type the wizard
        // itself set. The parameter is the table row added on the second step.
        assertEquals("javax.jms.Queue imqDestinationName=Q1", q.getResType() + " " + q.getExtParams()[0].getParamName()
            + "=" + q.getExtParams()[0].getParamValue());

        wizard(wd -> {
            List<JTextField> f = fields(wd, JTextField.class);
            type(f.get(0), "mail/Session");
            type(f.get(1), "smtp.example.com");
            press(wd, 2);
        });
        MailResourceNodeNode mail = new MailResourceNodeNode();
        perform(AddMailResourceAction.class, mail);
        assertEquals("[mail/Session]", names(mail));
        assertEquals("smtp.example.com", ((MailResourceBean) IasGlobalOptionsSettings.getSingleton().getMailResourceInstance(0)).getHost());

        // A data source is put straight into the settings, without its wizard. Its JNDI name is
        // set afterwards through index 0, which the test takes to be the bean just inserted.
        IasGlobalOptionsSettings.getSingleton().insertIntoDSInstance(DSBean.createBean(new ResourceConfigData()));
        ((DSBean) IasGlobalOptionsSettings.getSingleton().getDSInstance(0)).setJndiName("jdbc/ds1");
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jdo/pm1");
            // The persistence manager wizard preselects that data source in its combo box.
            assertEquals("jdbc/ds1", fields(wd, JComboBox.class).get(0).getSelectedItem());
            press(wd, 2);
        });
        PMFactoryNodeNode pm = new PMFactoryNodeNode();
        perform(AddPMFactoryAction.class, pm);
        assertEquals("[jdo/pm1]", names(pm));
        assertEquals("jdbc/ds1", ((PMFactoryBean) IasGlobalOptionsSettings.getSingleton().getPMFactoryInstance(0)).getDataSourceName());
    }

    @Test
    void aPersistenceManagerBackOnAnExistingDataSourceHasNoFurtherSteps() throws Exception {
        IasGlobalOptionsSettings.getSingleton().insertIntoDSInstance(DSBean.createBean(new ResourceConfigData()));
        ((DSBean) IasGlobalOptionsSettings.getSingleton().getDSInstance(0)).setJndiName("jdbc/ds1");
        wizard(wd -> {
            type(fields(wd, JTextField.class).get(0), "jdo/pm1");
            JComboBox ds = fields(wd, JComboBox.class).get(0);
            ds.setSelectedIndex(ds.getItemCount() - 1);        // New Data Source...
            press(wd, 1);
            JComboBox pool = fields(wd, JComboBox.class).get(0);
            pool.setSelectedIndex(pool.getItemCount() - 1);    // New Connection Pool...
            // Back returns from the data source step to the first step, where the existing data
            // source is chosen instead.
            press(wd, 0);
            fields(wd, JComboBox.class).get(0).setSelectedItem("jdbc/ds1");
            assertFalse(((JButton) wd.getOptions()[1]).isEnabled(), "Next with the data source there is");
            // Finish from the first step creates only the persistence manager, not the data source
            // or pool whose steps were visited.
            press(wd, 2);
        });
        PMFactoryNodeNode pm = new PMFactoryNodeNode();
        perform(AddPMFactoryAction.class, pm);
        assertEquals("[jdo/pm1]", names(pm));
    }

    @Test
    void editChangesAResourceAndDeleteRemovesIt() throws Exception {
        wizard(wd -> {
            List<JTextField> f = fields(wd, JTextField.class);
            type(f.get(0), "mail/Session");
            type(f.get(1), "smtp.example.com");
            press(wd, 2);
        });
        MailResourceNodeNode mail = new MailResourceNodeNode();
        perform(AddMailResourceAction.class, mail);
        wizard(wd -> {
            List<JTextField> f = fields(wd, JTextField.class);
            assertEquals("mail/Session", f.get(0).getText());
            type(f.get(1), "mail.example.com");
            press(wd, 2);
        });
        // The edit action opens the same wizard filled with the bean's values. Only the host is
        // changed, and the node keeps its name.
        perform(EditMailAction.class, mail.getChildren().getNodes(true)[0]);
        assertEquals("mail.example.com", ((MailResourceBean) IasGlobalOptionsSettings.getSingleton().getMailResourceInstance(0)).getHost());
        assertEquals("[mail/Session]", names(mail));
        Node.Property ext = Arrays.stream(mail.getChildren().getNodes(true)[0].getPropertySets()[0].getProperties())
            .filter(p -> p.getName().equals("extParams")).findFirst().get();
        java.beans.PropertyEditor editor = ext.getPropertyEditor();
        // A round trip through the node's property editor: the text goes in and becomes a value,
        // the value is written to the bean, then it is read back into the editor and printed as
        // text again.
        editor.setAsText("mail.debug=true");
        ext.setValue(editor.getValue());
        editor.setValue(ext.getValue());
        assertEquals("mail.debug=true", editor.getAsText());

        // destroy removes the resource from the settings as well as from the folder.
        mail.getChildren().getNodes(true)[0].destroy();
        assertEquals("[]", names(mail));
        assertTrue(IasGlobalOptionsSettings.getSingleton().getMailResources().isEmpty());
    }
}
