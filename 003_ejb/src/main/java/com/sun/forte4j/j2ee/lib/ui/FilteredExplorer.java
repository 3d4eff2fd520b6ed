package com.sun.forte4j.j2ee.lib.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFilter;
import org.openide.loaders.DataFolder;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAcceptor;

/**
 * A tree of the mounted file systems that shows only the data objects a filter accepts, for choosing
 * one of them; an acceptor is told of each selection.
 */
public class FilteredExplorer extends JPanel implements ExplorerManager.Provider {

    private final ExplorerManager manager = new ExplorerManager();
    private final BeanTreeView tree = new BeanTreeView();
    private NodeAcceptor acceptor;

    public FilteredExplorer() {
        super(new BorderLayout());
        add(tree, BorderLayout.CENTER);
        manager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                if (ExplorerManager.PROP_SELECTED_NODES.equals(ev.getPropertyName()) && acceptor != null) {
                    acceptor.acceptNodes(manager.getSelectedNodes());
                }
            }
        });
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    /** Shows the mounted file systems, except the IDE's own, with what the filter accepts. */
    public void setDataFilter(DataFilter filter) {
        List<Node> roots = new ArrayList<>();
        FileSystem system = Repository.getDefault().getDefaultFileSystem();
        for (FileSystem fs : Collections.list(Repository.getDefault().fileSystems())) {
            if (fs != system) {
                roots.add(filtered(DataFolder.findFolder(fs.getRoot()), filter));
            }
        }
        Children.Array children = new Children.Array();
        children.add(roots.toArray(new Node[0]));
        manager.setRootContext(new AbstractNode(children));
        tree.setRootVisible(false);
    }

    /** @return the folder's node with the accepted data objects as children, its folders filtered alike */
    private static Node filtered(DataFolder folder, DataFilter filter) {
        return new FilterNode(folder.getNodeDelegate(), new FilterNode.Children(new AbstractNode(folder.createNodeChildren(filter))) {
            protected Node copyNode(Node n) {
                DataFolder sub = n.getLookup().lookup(DataFolder.class);
                return sub == null ? n.cloneNode() : filtered(sub, filter);
            }
        });
    }

    public void setNodeAcceptor(NodeAcceptor acceptor) {
        this.acceptor = acceptor;
    }

    /** @param expand whether the tree opens with its file systems expanded */
    public void setExpandTree(boolean expand) {
        if (expand) {
            tree.expandAll();
        }
    }

    public void setTreeAccessibleName(String name) {
        tree.getAccessibleContext().setAccessibleName(name);
    }

    public void setTreeAccessibleDescription(String description) {
        tree.getAccessibleContext().setAccessibleDescription(description);
    }

    /** @return the first selected node, or null */
    public Node getNode() {
        Node[] selected = manager.getSelectedNodes();
        return selected.length == 0 ? null : selected[0];
    }
}
