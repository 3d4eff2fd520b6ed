/*
 * Runs the related-CMP wizard as a list of steps that grows while it runs. The list starts with
 * the schema panel alone. When the user leaves that panel, nextPanel takes every table in the
 * schema and rebuilds the later steps: an additional-tables step if the chosen tables refer to
 * other tables, then a review step that shows RelatedCMPExplorer. Every step shares one
 * RelatedCMPHelper, made in initialize and dropped in uninitialize after its database connections
 * are closed. instantiate reads the beans and relations from the helper. It makes the module from
 * the template, writes one .ejbdd file per bean into the helper's package folder, adds each bean
 * to the module, copies the relations into the module's descriptor, and saves the module.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejb.wizard.EntityMember;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.CmpSetBean;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelatedCMPHelper;
import com.sun.forte4j.j2ee.ejbmodule.relatedcmp.RelationInformationImpl;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmpField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnterpriseBeans;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Relationships;

import java.awt.Component;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.WizardDescriptor;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataObject;
import org.openide.loaders.TemplateWizard;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * The related-CMP wizard, started from its template: the database schema, then the tables that the
 * schema's tables refer to, if any are not among them, then the beans and relations to be made. It
 * makes an EJB module named after the template in the target folder, a CMP entity bean (an
 * <code>.ejbdd</code> file) there for each table, and the relations between the beans in the
 * module's descriptor.
 */
public class RelatedCMPWizardIterator implements TemplateWizard.Iterator {

    static final long serialVersionUID = 1L;

    /**
     * These are set only in initialize, so the other methods of the iterator need initialize to
     * have run first.
     */
    private transient RelatedCMPHelper helper;
    private transient List<WizardDescriptor.Panel> steps;
    private transient int index;

    public void initialize(TemplateWizard wiz) {
        helper = new RelatedCMPHelper(wiz.getTemplate().getName());
        try {
            // With no target folder this throws; the exception is ignored and the helper keeps its
            // own default package.
            helper.setDefaultPackage(wiz.getTargetFolder());
        } catch (IOException e) {
            // no target folder: the helper's default
        }
        // The list is wrapped in an ArrayList because nextPanel clears and appends steps, and
        // List.of alone cannot be changed.
        steps = new ArrayList<>(List.of(new RelatedCMPDbSchemaPanel(new RelatedCMPState(helper))));
        index = 0;
    }

    public void uninitialize(TemplateWizard wiz) {
        if (helper != null) {
            helper.closeDbConnections();
        }
        helper = null;
        steps = null;
    }

    public WizardDescriptor.Panel current() {
        return steps.get(index);
    }

    public String name() {
        return current().getComponent().getName();
    }

    public boolean hasNext() {
        // On the first step this is true even though the list holds only that step, because the
        // later steps are added only in nextPanel. With the steps [schema, additional, review],
        // index 0 and 1 give true and index 2 gives false.
        return index == 0 || index < steps.size() - 1;
    }

    public boolean hasPrevious() {
        return index > 0;
    }

    /**
     * Leaving the schema, all its tables are taken; a schema with no tables is refused with a message,
     * and the wizard stays.
     */
    public void nextPanel() {
        // Only leaving the schema step rebuilds the list. Going back to it and forward again
        // throws away the old later steps, so a changed schema gets new ones.
        if (index == 0) {
            String[] tables = helper.getTableNames();
            if (tables.length == 0) {
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg("MSG_NoTables"), NotifyDescriptor.WARNING_MESSAGE)); // NOI18N
                // Returning before index++ keeps the wizard on the schema step.
                return;
            }
            helper.setSelectedTables(tables);
            // Removes every step after the schema step, so the two steps added below are never
            // doubled.
            steps.subList(1, steps.size()).clear();
            Collection referenced = helper.getReferencedTables();
            if (!referenced.isEmpty()) {
                AdditionalTablesPanel additional = new AdditionalTablesPanel(referenced, helper.getEJBModName());
                // Both lambdas capture the same panel, so the component that is shown is also the
                // one whose chosen tables are stored in the helper.
                steps.add(new Step(() -> additional, msg("LBL_AdditionalTables"), () -> helper.addAdditionalTables(additional.getAdditionalTables()))); // NOI18N
            }
            // The review step stores nothing. Step makes its explorer when the step is first
            // shown, not here, so the explorer reads the helper as it stands at that moment.
            steps.add(new Step(() -> new RelatedCMPExplorer(helper), msg("LBL_Review"), null)); // NOI18N
        }
        index++;
    }

    public void previousPanel() {
        // The steps are kept, so going forward again reuses the components already made, unless
        // the schema step is left again.
        index--;
    }

    public void addChangeListener(ChangeListener l) {
    }

    public void removeChangeListener(ChangeListener l) {
    }

    public Set<DataObject> instantiate(TemplateWizard wiz) throws IOException {
        DataFolder pkg = helper.getPackage();
        CmpSetBean[] beans = helper.getBeans();
        RelationInformationImpl[] relations = helper.getRelations();
        // The module is made first, in the package folder, under the module name the helper holds.
        EJBModuleDataObject module = (EJBModuleDataObject) wiz.getTemplate().createFromTemplate(pkg, helper.getEJBModName());
        for (CmpSetBean bean : beans) {
            FileObject fo = writeBean(pkg.getPrimaryFile(), bean);
            // Each new bean file is found as a data object and cast to EJBeanDataObject, and its
            // bean is added to the module.
            module.addEntJavaBean(((EJBeanDataObject) DataObject.find(fo)).getEntJavaBean());
        }
        // The module's monitor is held while the relationships element is created and filled, so
        // other code that locks the module sees both changes or neither.
        synchronized (module) {
            EjbJar dd = module.getOverrides();
            // The Relationships element is made on first use, when the descriptor has none yet.
            if (dd.getRelationships() == null) {
                dd.setRelationships(new Relationships());
            }
            for (RelationInformationImpl r : relations) {
                // Each relation is added as a clone, not as the helper's own object.
                dd.getRelationships().addEjbRelation((EjbRelation) r.getRelation().clone());
            }
        }
        module.save();
        return Collections.singleton(module);
    }

    /** Writes the bean's descriptor, an ejb-jar with the one entity bean, beside the module. */
    private static FileObject writeBean(FileObject folder, CmpSetBean bean) throws IOException {
        // The folder path becomes a package prefix: the folder shop/model gives "shop.model.", and
        // the root folder gives "", so the class names have no package.
        String pkg = folder.isRoot() ? "" : folder.getPath().replace('/', '.') + "."; // NOI18N
        String name = bean.getEJBName();
        Entity e = new Entity();
        e.setEjbName(name);
        // For a bean Order in the folder shop, the names become shop.OrderLocalHome,
        // shop.OrderLocal and shop.OrderBean.
        e.setValue(Entity.LOCAL_HOME, pkg + name + "LocalHome"); // NOI18N
        e.setValue(Entity.LOCAL, pkg + name + "Local"); // NOI18N
        e.setValue(Entity.EJB_CLASS, pkg + name + "Bean"); // NOI18N
        e.setPersistenceType("Container"); // NOI18N
        // By default the key class is the package and name plus PK, shop.OrderPK for example, with
        // no primary-key field. Only when the bean uses a key field does a primary-key member make
        // its name the key field and its type the key class. If several members are primary keys,
        // the last one wins.
        String keyField = null, keyClass = pkg + name + "PK"; // NOI18N
        for (Object o : bean.getMappedMembers()) {
            EntityMember m = (EntityMember) o;
            CmpField f = new CmpField();
            f.setFieldName(m.getMemberName());
            e.addCmpField(f);
            if (m.isPrimaryKey() && bean.isUsePkField()) {
                keyField = m.getMemberName();
                keyClass = m.getType();
            }
        }
        // Set after the loop, because the key class depends on the members.
        e.setPrimKeyClass(keyClass);
        e.setReentrant("False"); // NOI18N
        e.setCmpVersion("2.x"); // NOI18N
        e.setAbstractSchemaName(bean.getAbstractSchemaName());
        e.setPrimkeyField(keyField);
        EjbJar jar = new EjbJar();
        jar.setEnterpriseBeans(new EnterpriseBeans());
        jar.getEnterpriseBeans().addEntity(e);
        FileObject[] fo = new FileObject[1];
        // written in one atomic action, so that no one reads the new file before it has its content
        folder.getFileSystem().runAtomicAction(() -> {
            // findFreeFileName picks a base name that is free in the folder, so an existing .ejbdd
            // file with the bean's name is not overwritten.
            fo[0] = folder.createData(FileUtil.findFreeFileName(folder, name, "ejbdd"), "ejbdd"); // NOI18N
            FileLock lock = fo[0].lock();
            try (OutputStream out = fo[0].getOutputStream(lock)) {
                jar.write(out);
            } finally {
                // The lock is released even when the write fails; try-with-resources has already
                // closed the stream by then.
                lock.releaseLock();
            }
        });
        // The file is passed out of the lambda through a one-element array, because a lambda
        // cannot assign a local variable.
        return fo[0];
    }

    private static String msg(String key) {
        return NbBundle.getMessage(RelatedCMPWizardIterator.class, key);
    }

    /** A step that shows a component, made when it is first shown, and stores its settings in the helper. */
    private static class Step implements WizardDescriptor.Panel {
        private final Supplier<JComponent> maker;
        private final String name;
        private final Runnable store;
        private JComponent component;

        Step(Supplier<JComponent> maker, String name, Runnable store) {
            this.maker = maker;
            this.name = name;
            this.store = store;
        }

        public Component getComponent() {
            // The component is made once, on the first call, and named then. name() reads this
            // name, so it is the title of the step.
            if (component == null) {
                component = maker.get();
                component.setName(name);
            }
            return component;
        }

        public HelpCtx getHelp() {
            return HelpCtx.DEFAULT_HELP;
        }

        public void readSettings(Object settings) {
        }

        public void storeSettings(Object settings) {
            // The review step has no store action.
            if (store != null) {
                store.run();
            }
        }

        public boolean isValid() {
            // No step ever blocks Next or Finish.
            return true;
        }

        public void addChangeListener(ChangeListener l) {
        }

        public void removeChangeListener(ChangeListener l) {
        }
    }
}
