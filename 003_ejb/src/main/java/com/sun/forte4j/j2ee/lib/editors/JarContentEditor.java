/*
 * Presents the extra files of an ExtraFiles value as a property. As text, the value shows the
 * comma-separated file names. The custom editor is a panel with a tree of the owner's whole file
 * system and a list of the chosen files. The panel works on its own list of data objects, filled
 * from the value's content, so adding and removing change nothing until getPropertyValue builds a
 * new JarContent from the list and wraps it with the same owner.
 */
package com.sun.forte4j.j2ee.lib.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.beans.PropertyEditorSupport;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.netbeans.modules.jarpackager.ContentMember;
import org.netbeans.modules.jarpackager.JarContent;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Shows the extra files of an archive ({@link ExtraFiles}) by their names, and edits them: files of
 * the component's file system are added from its tree and removed from the list.
 */
public class JarContentEditor extends PropertyEditorSupport {

    private final String helpID;

    public JarContentEditor(String helpID) {
        this.helpID = helpID;
    }

    public String getAsText() {
        StringBuilder b = new StringBuilder();
        if (getValue() != null) {
            // Each name after the first gets a comma and a space before it, so files a.txt and
            // b.xml give "a.txt, b.xml"; a null value gives an empty string.
            for (Iterator<ContentMember> i = ((ExtraFiles) getValue()).getJarContent().getContentList().iterator(); i.hasNext();) {
                b.append(b.length() == 0 ? "" : ", ").append(i.next().getDataObject().getPrimaryFile().getNameExt()); // NOI18N
            }
        }
        return b.toString();
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        // The value must be an ExtraFiles, since the panel reads its content and its owner at
        // once.
        return new ContentPanel((ExtraFiles) getValue());
    }

    /** The file system's tree on the left, the extra files on the right. */
    private class ContentPanel extends JPanel implements EnhancedCustomPropertyEditor, ExplorerManager.Provider {

        /**
         * BeanTreeView finds this manager through the panel, which is an ExplorerManager.Provider;
         * the Add button reads the manager's selected nodes.
         */
        private final ExplorerManager manager = new ExplorerManager();
        /**
         * The chosen files, a working list filled from the content list in its order.
         */
        private final DefaultListModel<DataObject> files = new DefaultListModel<>();
        private final ExtraFiles value;

        ContentPanel(ExtraFiles value) {
            super(new GridLayout(1, 2, 6, 6));
            this.value = value;
            for (ContentMember m : value.getJarContent().getContentList()) {
                files.addElement(m.getDataObject());
            }
            try {
                // The tree's root is the root folder of the file system that holds the owner's
                // primary file, so only files of that file system can be picked.
                manager.setRootContext(DataFolder.findFolder(value.owner.getPrimaryFile().getFileSystem().getRoot()).getNodeDelegate());
            } catch (FileStateInvalidException e) {
                // the tree stays empty
            }
            final JList<DataObject> list = new JList<>(files);
            list.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList l, Object v, int i, boolean selected, boolean focus) {
                    // Rows show each file's path within its file system, while the text form shows
                    // only the name with its extension.
                    return super.getListCellRendererComponent(l, ((DataObject) v).getPrimaryFile().getPath(), i, selected, focus);
                }
            });
            JButton add = new JButton(SecurityRoleEditor.getString("LBL_AddFile"));
            add.addActionListener(e -> {
                for (Node n : manager.getSelectedNodes()) {
                    DataObject d = n.getLookup().lookup(DataObject.class);
                    // Nodes without a data object, folders, and files already in the list are
                    // skipped, so Add never puts the same file in twice.
                    if (d != null && !(d instanceof DataFolder) && !files.contains(d)) {
                        files.addElement(d);
                    }
                }
            });
            JButton remove = new JButton(SecurityRoleEditor.getString("LBL_RemoveFile"));
            remove.addActionListener(e -> {
                // Every selected file is removed; with no selection nothing happens.
                for (DataObject d : list.getSelectedValuesList()) {
                    files.removeElement(d);
                }
            });
            JPanel tree = new JPanel(new BorderLayout());
            tree.add(new BeanTreeView(), BorderLayout.CENTER);
            tree.add(add, BorderLayout.SOUTH);
            JPanel chosen = new JPanel(new BorderLayout());
            chosen.add(new JLabel(SecurityRoleEditor.getString("LBL_ExtraFiles")), BorderLayout.NORTH);
            chosen.add(new JScrollPane(list), BorderLayout.CENTER);
            chosen.add(remove, BorderLayout.SOUTH);
            add(tree);
            add(chosen);
            HelpCtx.setHelpIDString(this, helpID);
        }

        public ExplorerManager getExplorerManager() {
            return manager;
        }

        public Object getPropertyValue() {
            // A new JarContent is built in the list's order and keeps the old owner, so the
            // content of the old value is left as it was.
            JarContent content = new JarContent();
            for (int i = 0; i < files.size(); i++) {
                content.getContentList().add(new ContentMember(files.get(i)));
            }
            return new ExtraFiles(content, value.owner);
        }
    }
}
