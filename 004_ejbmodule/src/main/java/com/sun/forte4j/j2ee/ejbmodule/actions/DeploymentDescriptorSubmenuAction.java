/*
 * Supplies a popup submenu grouping the deployment-descriptor actions, while invoking the action
 * itself does nothing.
 */
package com.sun.forte4j.j2ee.ejbmodule.actions;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;

import javax.swing.JMenuItem;

import org.openide.awt.JMenuPlus;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/**
 * Sub menu for deployment descriptor.
 */
public class DeploymentDescriptorSubmenuAction extends CallableSystemAction {

    protected boolean surviveFocusChange () { return false; }

    /**
     * Does nothing; the work is done by the submenu items built in getPopupPresenter.
     */
    public void performAction () {
    }

    public String getName () {
        return EJBModuleBundle.getString ("DeploymentDescriptor_Menu");
    }

    public HelpCtx getHelpCtx () {
        return null;
    }

    public JMenuItem getPopupPresenter () {
	JMenuPlus m = new JMenuPlus (EJBModuleBundle.getString ("DeploymentDescriptor_Menu"));
        
        
        // SystemAction.get returns the shared instance of each action class, and the submenu lists
        // their presenters in this order: view, last-chance edit, use-generated descriptor.
        CallableSystemAction viewAction = (CallableSystemAction) SystemAction.get (ViewDeploymentDescriptor.class);
        CallableSystemAction finalEditAction = (CallableSystemAction) SystemAction.get (LastChanceEdit.class);
        CallableSystemAction revertAction = (CallableSystemAction) SystemAction.get (UseGeneratedDeploymentDescriptor.class);
        m.add (viewAction.getPopupPresenter ());
        m.add (finalEditAction.getPopupPresenter ());
        m.add (revertAction.getPopupPresenter ());

	return m;
    }

}
