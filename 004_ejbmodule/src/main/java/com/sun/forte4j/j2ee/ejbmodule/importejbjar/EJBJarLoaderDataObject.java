package com.sun.forte4j.j2ee.ejbmodule.importejbjar;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.lib.actions.ViewDDAction;
import com.sun.forte4j.j2ee.lib.dataobject.J2EEJarDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnterpriseBeans;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.cookies.ViewCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObjectExistsException;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/**
 * An ejb-jar file on disk: a jar that holds <code>META-INF/ejb-jar.xml</code>. Its beans are those of
 * that descriptor, each with the class files of its home and remote interfaces in the jar. A jar
 * whose descriptor cannot be read is broken. While the jar is used for compilation, its contents are
 * mounted in the repository, where the IDE finds the classes to compile against.
 */
public class EJBJarLoaderDataObject extends J2EEJarDataObject {

    static final long serialVersionUID = 1L;

    static final String DD = "META-INF/ejb-jar.xml"; // NOI18N

    private final EJBJarFileSystem jarFS;
    /** The jar's descriptor, or null if it cannot be read. */
    private EjbJar dd;
    private boolean usedForCompilation;

    public EJBJarLoaderDataObject(FileObject pf, EJBJarLoaderDataLoader loader) throws DataObjectExistsException {
        super(pf, loader);
        jarFS = new EJBJarFileSystem(pf);
        FileObject fo = jarFS.findResource(DD);
        if (fo != null) {
            try (InputStream in = fo.getInputStream()) {
                dd = EjbJar.createGraph(in);
            } catch (IOException | RuntimeException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
        getCookieSet().add((ViewCookie) this::viewDD);
    }

    protected Node createNodeDelegate() {
        return new EJBJarLoaderDataNode(this);
    }

    /** @return one key for each bean of the descriptor, ordered by bean name */
    public Object[] getKeys() {
        List<EJBJarBeanKey> keys = new ArrayList<>();
        EnterpriseBeans beans = dd == null ? null : dd.getEnterpriseBeans();
        if (beans != null) {
            for (EjbNode[] kind : new EjbNode[][] {beans.getSession(), beans.getEntity(), beans.getMessageDriven()}) {
                for (EjbNode bean : kind) {
                    FileObject home = null, remote = null;
                    if (bean instanceof EjbNode.SessionOrEntityEjb) {
                        home = classFile(((EjbNode.SessionOrEntityEjb) bean).getHome());
                        remote = classFile(((EjbNode.SessionOrEntityEjb) bean).getRemote());
                    }
                    keys.add(new EJBJarBeanKey(bean.getEjbName(), home, remote));
                }
            }
        }
        Collections.sort(keys);
        return keys.toArray();
    }

    /** @return the class file of the jar for a class name, or null */
    private FileObject classFile(String className) {
        return className == null ? null : jarFS.findResource(className.replace('.', '/') + ".class"); // NOI18N
    }

    public int getEjbCount() {
        return getKeys().length;
    }

    public boolean isBroken() {
        return dd == null;
    }

    public String getDisplayName() {
        return getPrimaryFile().getNameExt();
    }

    public boolean isUsedForCompilation() {
        return usedForCompilation;
    }

    public synchronized void setUsedForCompilation(boolean use) {
        if (use != usedForCompilation) {
            if (use) {
                Repository.getDefault().addFileSystem(jarFS);
            } else {
                Repository.getDefault().removeFileSystem(jarFS);
            }
            usedForCompilation = use;
        }
    }

    public SystemAction[] getActions() {
        return new SystemAction[] {
            SystemAction.get(ViewDDAction.class),
            null,
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }

    /** Shows the text of the jar's descriptor. */
    private void viewDD() {
        FileObject fo = jarFS.findResource(DD);
        String text;
        try {
            text = fo == null ? EJBModuleBundle.getString("MSG_EjbJarNoDD", getPrimaryFile().getNameExt()) : fo.asText("UTF-8"); // NOI18N
        } catch (IOException e) {
            text = e.getLocalizedMessage();
        }
        JTextArea area = new JTextArea(text, 25, 80);
        area.setEditable(false);
        NotifyDescriptor d = new NotifyDescriptor.Message(new JScrollPane(area), NotifyDescriptor.PLAIN_MESSAGE);
        d.setTitle(EJBModuleBundle.getString("LBL_EjbJarDD", getPrimaryFile().getNameExt()));
        DialogDisplayer.getDefault().notify(d);
    }
}
