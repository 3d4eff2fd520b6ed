/*
 * Claims .ejbdd files as enterprise beans and turns each into an EJBeanDataObject. The bean's node
 * gets the usual data-node actions. Unlike the application loader, it does not look inside the
 * file, so an unreadable descriptor still loads and shows up as a broken bean.
 */
package com.sun.forte4j.j2ee.ejb;

import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.UniFileLoader;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

/**
 * Recognizes an enterprise bean's <code>.ejbdd</code> file.
 */
public class EJBeanDataLoader extends UniFileLoader {

    static final long serialVersionUID = 1L;

    public EJBeanDataLoader() {
        super("com.sun.forte4j.j2ee.ejb.EJBeanDataObject"); // NOI18N
    }

    protected void initialize() {
        super.initialize();
        // Adds to the inherited extension list instead of replacing it with a new one.
        getExtensions().addExtension("ejbdd"); // NOI18N
    }

    protected String defaultDisplayName() {
        return NbBundle.getMessage(EJBeanDataLoader.class, "EJBeanLoader_Name");
    }

    /** The actions of a bean's file node: those the IDE gives a data node. */
    protected SystemAction[] defaultActions() {
        // The null entries are separators between action groups in the node's menu.
        return new SystemAction[] {
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            null,
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile) throws DataObjectExistsException, IOException {
        return new EJBeanDataObject(primaryFile, this);
    }
}
