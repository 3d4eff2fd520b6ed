package com.sun.forte4j.j2ee.lib.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

/**
 * A window of its own that explores one node: the node's tree, with its context menus, and the
 * property sheet of the selected node. It opens when made.
 */
public class SingleNodeExplorer extends JPanel implements ExplorerManager.Provider, Lookup.Provider {

    private final ExplorerManager manager = new ExplorerManager();
    private final Lookup lookup = ExplorerUtils.createLookup(manager, getActionMap());

    public SingleNodeExplorer(String title, Node node) {
        super(new BorderLayout());
        manager.setRootContext(node);
        final PropertySheet sheet = new PropertySheet();
        manager.addPropertyChangeListener(ev -> {
            if (ExplorerManager.PROP_SELECTED_NODES.equals(ev.getPropertyName())) {
                sheet.setNodes(manager.getSelectedNodes());
            }
        });
        try {
            manager.setSelectedNodes(new Node[] {node});
        } catch (PropertyVetoException e) {
            // the node stays unselected
        }
        BeanTreeView tree = new BeanTreeView();
        tree.setPreferredSize(new Dimension(220, 300));
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, sheet), BorderLayout.CENTER);
        setPreferredSize(new Dimension(600, 350));
        DialogDescriptor dd = new DialogDescriptor(this, title, false, new Object[] {DialogDescriptor.OK_OPTION},
                                                   DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
        DialogDisplayer.getDefault().createDialog(dd).setVisible(true);
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    /** @return the selected nodes, the context of their context menus */
    public Lookup getLookup() {
        return lookup;
    }
}
