/*
 * Opens a server instance's status dialog through ServerStatusAction and operates it from a
 * TestDialogDisplayer handler that runs while the dialog is shown. The handler records the state
 * label after each Apply. It waits with await because Apply is disabled while a start or stop
 * runs. The recorded list is compared once showStatus returns. In the second test, a further
 * handler answers the configuration dialog that a refused stop opens.
 */
package com.meltatra.ias.tools.forte.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.server.ConfigXml;
import com.meltatra.ias.tools.forte.server.OneServerInstanceNode;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.server.Status;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/**
 * The status dialog of a server instance's node.
 */
class ServerStatusActionTest extends IdeTestBase {

    @Test
    void statusDialogStartsStopsAndDebugStarts() throws Exception {
        ServerInstanceBean server = server1();
        List<String> states = new ArrayList<>();
        TestDialogDisplayer.users.add(d -> {
            Status status = (Status) d.getMessage();
            JButton apply = (JButton) d.getOptions()[0];
            // Components are found by position: the fourth label holds the state and the first
            // check box selects debug mode. The sixth label's text is joined to the debug state,
            // giving the 9009 in the expected list.
            JLabel state = find(status, JLabel.class).get(3);
            await(apply::isEnabled);
            states.add(state.getText());
            apply.doClick();                                    // stop
            // Waiting for Apply alone is not enough; the label must also show a state other than
            // the one recorded before the click.
            await(() -> apply.isEnabled() && !state.getText().equals(states.get(0)));
            states.add(state.getText());
            find(status, JCheckBox.class).get(0).setSelected(true);
            apply.doClick();                                    // start in debug mode
            await(() -> apply.isEnabled() && !state.getText().equals(states.get(1)));
            states.add(state.getText() + " " + find(status, JLabel.class).get(5).getText());
            apply.doClick();                                    // stop
            // Stopped is recognised here as neither the first state nor a debug run, because the
            // debug text also starts with Running in.
            await(() -> apply.isEnabled() && !state.getText().equals(states.get(0)) && !state.getText().startsWith("Running in"));
            apply.doClick();                                    // start
            await(() -> apply.isEnabled() && state.getText().equals(states.get(0)));
            states.add(state.getText());
        });
        showStatus(server);
        assertEquals(List.of("Running", "Stopped", "Running in debug mode 9009", "Running"), states);
        assertTrue(server.isRunning());
    }

    @Test
    void aConfigurationChangedByHandIsTakenFromTheStatusDialog() throws Exception {
        ServerInstanceBean server = server1();
        // Marking the configuration as changed by hand makes the first stop be refused.
        server.getSelectedInstance().setAttribute("configChanged", Boolean.TRUE);
        List<String> states = new ArrayList<>();
        TestDialogDisplayer.users.add(d -> {
            JButton apply = (JButton) d.getOptions()[0];
            JLabel state = find((Status) d.getMessage(), JLabel.class).get(3);
            await(apply::isEnabled);
            apply.doClick();                                    // stop: refused, the configuration dialog opens
            await(apply::isEnabled);
            states.add(state.getText());
            apply.doClick();                                    // stop, now that the change is taken
            await(() -> state.getText().equals("Stopped"));
            states.add(state.getText());
        });
        // This second handler answers the configuration dialog opened during the first stop. So
        // its message is recorded before Running and Stopped.
        TestDialogDisplayer.users.add(d -> {
            ConfigXml config = (ConfigXml) d.getMessage();
            // The first radio button is preselected, and the first option keeps the changes made
            // by hand. The result message then appears in the text area.
            assertTrue(find(config, JRadioButton.class).get(0).isSelected());
            ((JButton) d.getOptions()[0]).doClick();            // keep the changes made by hand
            JTextArea message = find(config, JTextArea.class).get(0);
            await(() -> message.getText().length() > 0);
            states.add(message.getText());
        });
        showStatus(server);
        assertEquals(List.of("The configuration is in order again.", "Running", "Stopped"), states);
        // Taking the change clears the flag, which is why the second stop goes through.
        assertEquals(Boolean.FALSE, server.getSelectedInstance().getAttribute("configChanged"));
    }

    private void showStatus(ServerInstanceBean server) {
        OneServerInstanceNode node = new OneServerInstanceNode(server, "localhost:" + port);
        ServerStatusAction status = SystemAction.get(ServerStatusAction.class);
        // The action must be enabled for the node before it is run.
        assertTrue(status.enable(new Node[] {node}));
        status.performAction(new Node[] {node});
    }

    private ServerInstanceBean server1() {
        AdminInstanceBean admin = addAdmin();
        admin.updateRuntimeInstances();
        return (ServerInstanceBean) IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server1(localhost:8080)");
    }
}
