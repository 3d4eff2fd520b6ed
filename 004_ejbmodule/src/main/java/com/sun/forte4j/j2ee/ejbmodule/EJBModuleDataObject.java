package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.EJBeanDataObject;
import com.sun.forte4j.j2ee.ejb.types.BrokenBean;
import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.actions.AddEJBAction;
import com.sun.forte4j.j2ee.ejbmodule.actions.AddEJBCookie;
import com.sun.forte4j.j2ee.ejbmodule.actions.DeploymentDescriptorSubmenuAction;
import com.sun.forte4j.j2ee.ejbmodule.actions.LastChanceEditCookie;
import com.sun.forte4j.j2ee.ejbmodule.dd.EJBDataBean;
import com.sun.forte4j.j2ee.ejbmodule.dd.EJBModuleDataBean;
import com.sun.forte4j.j2ee.ejbmodule.editors.EJBModuleCustomizerPropertiesPanel;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyEjbModuleRef;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyExtraFiles;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyLargeIcon;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyLibraryJars;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertySecurityRoles;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbJar;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbLocalRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelation;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnterpriseBeans;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EnvEntry;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MessageDriven;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Relationships;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityIdentity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRoleRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Session;
import com.sun.forte4j.j2ee.lib.util.J2EEVcsUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.modules.classclosure.ClassClosure;
import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.jarpackager.ContentMember;
import org.netbeans.modules.jarpackager.JarContent;
import org.netbeans.modules.schema2beans.BaseBean;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.NotifyDescriptor;
import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.actions.PropertiesAction;
import org.openide.actions.RenameAction;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileChangeAdapter;
import org.openide.filesystems.FileChangeListener;
import org.openide.filesystems.FileEvent;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoaderPool;
import org.openide.loaders.DataObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.OperationAdapter;
import org.openide.loaders.OperationEvent;
import org.openide.loaders.OperationListener;
import org.openide.nodes.FilterNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.src.SourceException;
import org.openide.util.Mutex;
import org.openide.util.RequestProcessor;
import org.openide.util.actions.SystemAction;

/**
 * An EJB module: the <code>.ejbmodule</code> file, an index that names the module's beans by their
 * <code>.ejbdd</code> files, with the secondary files beside it: <code>.ejbmodule-dd</code>, the
 * module's own descriptor (an ejb-jar 2.0 document with the module's icons, security roles and its
 * overrides of the beans' descriptors), and <code>.ejbjar-contents</code>, the extra files of the
 * module's jar, one resource name a line. A bean whose file is missing is kept as a broken bean, and
 * the module is broken while it has one; when the file comes back, the bean is repaired.
 * Changes are written to the files at once, those that the module's bean listeners make shortly after.
 * <p>
 * The module's deployment descriptor is generated from its beans' descriptors, with the module's
 * overrides merged in, its relationships and its assembly descriptor. In the last-chance edit state
 * (the index's UseUserDD) the module uses instead the descriptor edited by hand in
 * <code>.ejbjar-lce</code>.
 */
public class EJBModuleDataObject extends MultiDataObject implements AddEJBCookie, LastChanceEditCookie {

    static final long serialVersionUID = 1L;

    static final String OVERRIDES_EXT = "ejbmodule-dd"; // NOI18N
    static final String CONTENTS_EXT = "ejbjar-contents"; // NOI18N
    static final String LCE_EXT = "ejbjar-lce"; // NOI18N

    /** The modules loaded in this session, which a bean moved between modules leaves. */
    private static final Set<EJBModuleDataObject> modules = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    /** Set while the index must be written. */
    boolean indexFileDirty;

    private EJBModuleDataBean index;
    private EjbJar overrides;
    private List<String> extraFiles = new ArrayList<>();
    private boolean overridesUnreadable;
    private boolean initialized;
    private boolean saving;
    private EjbPointer ejbPointer;
    private final EJBModuleAppSrvs appSrvs;
    private final RequestProcessor.Task saveTask = RequestProcessor.getDefault().create(new Runnable() {
        public void run() {
            if (isModified()) {
                save();
            }
        }
    });

    /** Made by the loader's entries while the constructor of the super class runs, so with no initializer. */
    private J2EEVcsUtils.Refresher refresher;

    public EJBModuleDataObject(FileObject pf, EJBModuleDataLoader loader) throws DataObjectExistsException, IOException {
        super(pf, loader);
        read();
        appSrvs = new EJBModuleAppSrvs(this, getRefresher());
        modules.add(this);
    }

    /** Reads the index, the module's descriptor and the extra files; an unreadable index leaves the module not initialized. */
    private synchronized void read() {
        try (InputStream in = getPrimaryFile().getInputStream()) {
            index = EJBModuleDataBean.createGraph(in);
            initialized = true;
        } catch (IOException | RuntimeException e) {
            index = EJBModuleDataBean.createGraph();
            initialized = false;
        }
        FileObject dd = FileUtil.findBrother(getPrimaryFile(), OVERRIDES_EXT);
        overrides = null;
        overridesUnreadable = false;
        if (dd != null) {
            try (InputStream in = dd.getInputStream()) {
                overrides = EjbJar.createGraph(in);
            } catch (IOException | RuntimeException e) {
                overridesUnreadable = true;
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
        if (overrides == null) {
            overrides = new EjbJar();
        }
        if (overrides.getEnterpriseBeans() == null) {
            overrides.setEnterpriseBeans(new EnterpriseBeans());
        }
        if (overrides.getAssemblyDescriptor() == null) {
            overrides.setAssemblyDescriptor(new AssemblyDescriptor());
        }
        if (overrides.getRelationships() == null) {
            overrides.setRelationships(new Relationships());
        }
        extraFiles = new ArrayList<>();
        FileObject contents = FileUtil.findBrother(getPrimaryFile(), CONTENTS_EXT);
        if (contents != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(contents.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    if (line.trim().length() > 0) {
                        extraFiles.add(line.trim());
                    }
                }
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
    }

    /** Writes the index, the module's descriptor and, if there are any, the extra files. */
    public synchronized void save() {
        saving = true;
        try {
            write(getPrimaryFile().getExt(), index);
            if (!overridesUnreadable) {
                write(OVERRIDES_EXT, overrides);
            }
            if (!extraFiles.isEmpty() || FileUtil.findBrother(getPrimaryFile(), CONTENTS_EXT) != null) {
                StringBuilder b = new StringBuilder();
                for (String f : extraFiles) {
                    b.append(f).append('\n');
                }
                write(CONTENTS_EXT, b.toString().getBytes(StandardCharsets.UTF_8));
            }
            indexFileDirty = false;
            setModified(false);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        } finally {
            saving = false;
        }
    }

    /** Writes the descriptor edited by hand and saves the index with the module in the last-chance edit state, or out of it if text is null. */
    private synchronized void saveLastChanceEdit(String text) {
        saving = true;
        try {
            if (text != null) {
                write(LCE_EXT, text.getBytes(StandardCharsets.UTF_8));
            } else if (FileUtil.findBrother(getPrimaryFile(), LCE_EXT) != null) {
                FileUtil.findBrother(getPrimaryFile(), LCE_EXT).delete();
            }
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
            return;
        } finally {
            saving = false;
        }
        index.setUseUserDD(text == null ? null : "true"); // NOI18N
        save();
    }

    private void write(String ext, org.netbeans.modules.schema2beans.BaseBean bean) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bean.write(out);
        write(ext, out.toByteArray());
    }

    private void write(String ext, byte[] content) throws IOException {
        FileObject fo = FileUtil.findBrother(getPrimaryFile(), ext);
        if (fo == null) {
            fo = getPrimaryFile().getParent().createData(getPrimaryFile().getName(), ext);
        }
        FileLock lock = fo.lock();
        try (OutputStream out = fo.getOutputStream(lock)) {
            out.write(content);
        } finally {
            lock.releaseLock();
        }
    }

    /** A change that no user action saves at once is saved shortly after. */
    public void setModified(boolean modified) {
        super.setModified(modified);
        if (modified) {
            saveTask.schedule(200);
        }
    }

    /** A property of the module's descriptor changed: it is saved. */
    public void DDPropHasChanged() {
        save();
        ((EJBModuleNode) getNodeDelegate()).propertySetsChanged();
    }

    /** The index or the extra files changed: they are saved. */
    public void setExtraFileDirty() {
        indexFileDirty = true;
        save();
    }

    protected Node createNodeDelegate() {
        EJBModuleNode node = new EJBModuleNode(this);
        node.setLastChanceEditState(isLastChanceEditState());
        return node;
    }

    /** Renames the module's files and the module's name in its index. */
    protected FileObject handleRename(String name) throws IOException {
        FileObject fo = super.handleRename(name);
        synchronized (this) {
            index.setName(name);
        }
        save();
        return fo;
    }

    /** Renames the module as its node does, refusing a name that is not an NMTOKEN. */
    public void setName(String name) throws IOException {
        getNodeDelegate().setName(name);
    }

    /**
     * @return what reads the module's files again when another program changed them. It is made under
     * a lock of its own, not the module's: the loader asks while the platform holds the module's entries,
     * which a module that is saving waits for.
     */
    public J2EEVcsUtils.Refresher getRefresher() {
        synchronized (EJBModuleDataObject.class) {
            if (refresher == null) {
                refresher = new J2EEVcsUtils.Refresher() {
                    public void refresh(FileObject fo) {
                        synchronized (EJBModuleDataObject.this) {
                            // a server's file of the module is none of the files that read() reads
                            if (saving || !(fo.equals(getPrimaryFile()) || OVERRIDES_EXT.equals(fo.getExt()) || CONTENTS_EXT.equals(fo.getExt()))) {
                                return;
                            }
                            read();
                            if (ejbPointer != null) {
                                ejbPointer.stopListeningAll();
                            }
                            ejbPointer = null;
                        }
                        updateState();
                    }
                };
            }
            return refresher;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isBroken() {
        return getEjbPointer().isBroken();
    }

    /**
     * Refreshes the module's node after its beans or their broken state changed, in the event thread,
     * so that no lock of the module is held meanwhile.
     */
    public void updateState() {
        Mutex.EVENT.writeAccess(new Runnable() {
            public void run() {
                ((EJBModuleNode) getNodeDelegate()).refresh(getEntJavaBeanArray());
            }
        });
    }

    public SystemAction[] getActions() {
        return new SystemAction[] {
            SystemAction.get(AddEJBAction.class),
            SystemAction.get(DeploymentDescriptorSubmenuAction.class),
            null,
            SystemAction.get(PasteAction.class),
            null,
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameAction.class),
            null,
            SystemAction.get(PropertiesAction.class),
        };
    }

    public java.awt.Component getCustomizer() {
        return new EJBModuleCustomizerPropertiesPanel(this);
    }

    /** Fills the module's sheet: its name, library jars, extra files, large icon and security roles. */
    public void fillInSheet(Sheet sheet, Sheet.Set ps) {
        ps.put(new PropertySupport.ReadWrite<String>("name", String.class, // NOI18N
                EJBModuleBundle.getString("PROP_name"), EJBModuleBundle.getString("PROP_HINT_name")) {
            public String getValue() {
                return getNodeDelegate().getName();
            }
            public void setValue(String name) {
                getNodeDelegate().setName(name);
            }
        });
        ps.put(new PropertyLibraryJars(this));
        ps.put(new PropertyExtraFiles(this));
        ps.put(new PropertyLargeIcon(this));
        ps.put(new PropertySecurityRoles(this));
        ps.put(new PropertyEjbModuleRef(this, PropertyEjbModuleRef.RefType.REMOTE));
        ps.put(new PropertyEjbModuleRef(this, PropertyEjbModuleRef.RefType.LOCAL));
        appSrvs.addTabsToSheet(sheet);
    }

    /** Fills the sheet of a bean of the module: the servers' tabs of the bean and of the bean in the module. */
    void fillInEjbSheet(Sheet sheet, Sheet.Set ps, EntJavaBean bean) {
        if (bean.getDataObject() != null) {
            bean.getDataObject().getAppSrvs().addTabsToSheet(sheet);
        }
        appSrvs.addTabsToEjbSheet(sheet, bean);
    }

    // the beans

    synchronized EjbPointer getEjbPointer() {
        if (ejbPointer == null) {
            ejbPointer = new EjbPointer(this);
        }
        return ejbPointer;
    }

    public EntJavaBean[] getEntJavaBeanArray() {
        return getEjbPointer().getBeans();
    }

    public EntJavaBean getEntJavaBeanByName(String ejbName) {
        return getEjbPointer().find(ejbName);
    }

    /**
     * Adds a bean to the module.
     * @return false, with a message to the user, if the bean is broken or the module has a bean of its name
     */
    public boolean addEntJavaBean(EntJavaBean bean) {
        synchronized (this) {
            if (!bean.isBroken() && getEntJavaBeanByName(bean.getEjbName()) == null) {
                getEjbPointer().addEJBDataBean(bean, true);
                appSrvs.notifyEjbAdded(bean);
                bean = null;
            }
        }
        if (bean != null) {
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                EJBModuleBundle.getString("MSG_CannotAddBean", getName(), bean.getEjbName()), NotifyDescriptor.WARNING_MESSAGE));
            return false;
        }
        save();
        updateState();
        return true;
    }

    /** Removes a bean from the module; its file stays. */
    public void removeEntJavaBean(EntJavaBean bean) {
        synchronized (this) {
            if (getEjbPointer().removeBean(bean.getEjbName(), true, true) == null) {
                return;
            }
        }
        save();
        updateState();
    }

    /** @return the other modules loaded now that hold the bean */
    static List<EJBModuleDataObject> modulesHolding(EntJavaBean bean) {
        List<EJBModuleDataObject> holders = new ArrayList<>();
        synchronized (modules) {
            for (EJBModuleDataObject m : modules) {
                if (m.isValid() && m.getEntJavaBeanByName(bean.getEjbName()) == bean) {
                    holders.add(m);
                }
            }
        }
        return holders;
    }

    // the module's descriptor

    public synchronized EjbJar getOverrides() {
        return overrides;
    }

    /** @return the bean of that ejb-name among the session, entity and message-driven beans, or null */
    public static EjbNode getEjbByName(EnterpriseBeans beans, String ejbName) {
        if (beans == null) {
            return null;
        }
        EjbNode[][] kinds = {beans.getSession(), beans.getEntity(), beans.getMessageDriven()};
        for (EjbNode[] kind : kinds) {
            for (EjbNode n : kind) {
                if (ejbName.equals(n.getEjbName())) {
                    return n;
                }
            }
        }
        return null;
    }

    /** @return the module's override of the bean, made of the bean's kind if the module has none yet */
    public synchronized EjbNode getOverrideEjbByName(String ejbName) {
        EnterpriseBeans beans = overrides.getEnterpriseBeans();
        EjbNode override = getEjbByName(beans, ejbName);
        if (override == null) {
            EntJavaBean bean = getEntJavaBeanByName(ejbName);
            EjbNode dd = bean == null ? null : bean.getDDBean();
            if (dd instanceof Entity) {
                override = new Entity();
                beans.addEntity((Entity) override);
            } else if (dd instanceof MessageDriven) {
                override = new MessageDriven();
                beans.addMessageDriven((MessageDriven) override);
            } else {
                override = new Session();
                beans.addSession((Session) override);
            }
            override.setEjbName(ejbName);
        }
        return override;
    }

    /**
     * Puts the module's override of a bean into a copy of the bean's descriptor element: the
     * module's security identity replaces the bean's, and the module's values of environment entries
     * and links of EJB and security role references replace those of the same names.
     * @param messages where notes on overrides that could not be merged go, or null
     */
    public void mergeEJBOverrideInformation(EjbNode override, EjbNode node, List messages) {
        SecurityIdentity si = override.getSecurityIdentity();
        if (si != null) {
            node.setSecurityIdentity((SecurityIdentity) si.clone());
        }
        for (EnvEntry e : node.getEnvEntry()) {
            BaseBean o = findNamed(override.getEnvEntry(), "EnvEntryName", e.getEnvEntryName()); // NOI18N
            if (o != null) {
                e.setEnvEntryValue(((EnvEntry) o).getEnvEntryValue());
            }
        }
        for (EjbRef r : node.getEjbRef()) {
            BaseBean o = findNamed(override.getEjbRef(), "EjbRefName", r.getEjbRefName()); // NOI18N
            if (o != null) {
                r.setEjbLink(((EjbRef) o).getEjbLink());
            }
        }
        for (EjbLocalRef r : node.getEjbLocalRef()) {
            BaseBean o = findNamed(override.getEjbLocalRef(), "EjbRefName", r.getEjbRefName()); // NOI18N
            if (o != null) {
                r.setEjbLink(((EjbLocalRef) o).getEjbLink());
            }
        }
        if (node instanceof EjbNode.SessionOrEntityEjb && override instanceof EjbNode.SessionOrEntityEjb) {
            for (SecurityRoleRef r : ((EjbNode.SessionOrEntityEjb) node).getSecurityRoleRef()) {
                BaseBean o = findNamed(((EjbNode.SessionOrEntityEjb) override).getSecurityRoleRef(), "RoleName", r.getRoleName()); // NOI18N
                if (o != null) {
                    r.setRoleLink(((SecurityRoleRef) o).getRoleLink());
                }
            }
        }
    }

    /** @return the bean whose property has the name, or null */
    private static BaseBean findNamed(BaseBean[] beans, String prop, String name) {
        for (BaseBean b : beans) {
            if (name.equals(b.getValue(prop))) {
                return b;
            }
        }
        return null;
    }

    // the relationships

    /** @throws SourceException with the message to show if the name is empty or a relation of the module has it */
    public void validateRelationName(String name) throws SourceException {
        checkRelationName(name, null);
    }

    private synchronized void checkRelationName(String name, EjbRelation replaced) throws SourceException {
        if (name == null || name.trim().length() == 0) {
            throw new SourceException(EJBModuleBundle.getString("MSG_NoRelationName"));
        }
        for (EjbRelation r : getRelations()) {
            if (r != replaced && name.equals(r.getEjbRelationName())) {
                throw new SourceException(EJBModuleBundle.getString("MSG_RelationNameExists", name));
            }
        }
    }

    /** @return the container-managed relationships of the module */
    public synchronized EjbRelation[] getRelations() {
        Relationships rels = overrides.getRelationships();
        return rels == null ? new EjbRelation[0] : rels.getEjbRelation();
    }

    /**
     * Adds a container-managed relationship to the module, in place of another one.
     * @param replaced the relation that it replaces, or null
     * @throws SourceException with the message to show if the relation's name is taken, a role's
     * bean is no CMP 2.x entity bean of the module, or a role's CMR field is one of its bean's
     */
    public void addContainerManagedRelationship(EjbRelation relation, EjbRelation replaced) throws SourceException {
        synchronized (this) {
            checkRelationName(relation.getEjbRelationName(), replaced);
            for (EjbRelationshipRole role : relation.getEjbRelationshipRole()) {
                String ejbName = role.getRelationshipRoleSource().getEjbName();
                EntJavaBean bean = getEntJavaBeanByName(ejbName);
                if (bean == null || !bean.isCMP2x()) {
                    throw new SourceException(EJBModuleBundle.getString("MSG_RelationNeedsCMP2x", ejbName));
                }
                CmrField field = role.getCmrField();
                if (field != null && cmrFields(ejbName, replaced).contains(field.getCmrFieldName())) {
                    throw new SourceException(EJBModuleBundle.getString("MSG_CmrFieldExists", ejbName, field.getCmrFieldName()));
                }
            }
            Relationships rels = overrides.getRelationships();
            if (rels == null) {
                rels = new Relationships();
                overrides.setRelationships(rels);
            }
            int i = Arrays.asList(rels.getEjbRelation()).indexOf(replaced);
            if (i >= 0) {
                rels.setValue(Relationships.EJB_RELATION, i, relation);
            } else {
                rels.addEjbRelation(relation);
            }
        }
        DDPropHasChanged();
    }

    /** Puts the edited relation in the place of the relation it was edited from. */
    public void updateContainerManagedRelationship(EjbRelation relation, EjbRelation old) throws SourceException {
        addContainerManagedRelationship(relation, old);
    }

    /** @return the CMR fields that the relations of the module, all but one, give the bean */
    private List<String> cmrFields(String ejbName, EjbRelation but) {
        List<String> fields = new ArrayList<>();
        for (EjbRelation r : getRelations()) {
            for (EjbRelationshipRole role : r == but ? new EjbRelationshipRole[0] : r.getEjbRelationshipRole()) {
                if (ejbName.equals(role.getRelationshipRoleSource().getEjbName()) && role.getCmrField() != null) {
                    fields.add(role.getCmrField().getCmrFieldName());
                }
            }
        }
        return fields;
    }

    // the deployment descriptor

    /** @return the module's descriptor: its beans' descriptors with its overrides merged in, its relationships and assembly descriptor */
    public synchronized EjbJar generateDeploymentDescriptor() {
        EjbJar dd = new EjbJar();
        dd.setDisplayName(getName());
        dd.setSmallIcon(overrides.getSmallIcon());
        dd.setLargeIcon(overrides.getLargeIcon());
        EnterpriseBeans beans = new EnterpriseBeans();
        for (EntJavaBean b : getEntJavaBeanArray()) {
            if (b.getDDBean() == null) {
                continue;
            }
            EjbNode n = (EjbNode) b.getDDBean().clone();
            EjbNode override = getEjbByName(overrides.getEnterpriseBeans(), b.getEjbName());
            if (override != null) {
                mergeEJBOverrideInformation(override, n, null);
            }
            if (n instanceof Entity) {
                beans.addEntity((Entity) n);
            } else if (n instanceof Session) {
                beans.addSession((Session) n);
            } else {
                beans.addMessageDriven((MessageDriven) n);
            }
        }
        dd.setEnterpriseBeans(beans);
        if (overrides.getRelationships().getEjbRelation().length > 0) {
            dd.setRelationships((Relationships) overrides.getRelationships().clone());
        }
        dd.setAssemblyDescriptor((AssemblyDescriptor) overrides.getAssemblyDescriptor().clone());
        return dd;
    }

    private String text(EjbJar dd) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dd.write(out);
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** @return the descriptor edited by hand, or null if there is none */
    private String lastChanceEditText() {
        FileObject fo = FileUtil.findBrother(getPrimaryFile(), LCE_EXT);
        try {
            return fo == null ? null : fo.asText(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
            return null;
        }
    }

    /**
     * Not under the module's lock: the platform asks while it makes the module's node under its own lock,
     * which a module that saves under its lock asks for.
     */
    public boolean isLastChanceEditState() {
        return "true".equals(index.getUseUserDD()); // NOI18N
    }

    /**
     * Opens the descriptor that the module uses for editing; the edited text is saved as the
     * module's descriptor, and the module is then in the last-chance edit state.
     */
    public void lastChanceEdit() {
        String text = isLastChanceEditState() ? lastChanceEditText() : null;
        String edited = showDescriptor(EJBModuleBundle.getString("TTL_LastChanceEdit", getName()),
                                       text == null ? text(generateDeploymentDescriptor()) : text, true);
        if (edited != null) {
            saveLastChanceEdit(edited);
            ((EJBModuleNode) getNodeDelegate()).setLastChanceEditState(true);
        }
    }

    /** @return the descriptor that the module uses: the edited one in the last-chance edit state, else the generated one */
    String deploymentDescriptorText() {
        String text = isLastChanceEditState() ? lastChanceEditText() : null;
        return text == null ? text(generateDeploymentDescriptor()) : text;
    }

    /** Shows the descriptor that the module uses. */
    public void viewDeploymentDescriptor() {
        showDescriptor(EJBModuleBundle.getString("TTL_ViewDD", getName()), deploymentDescriptorText(), false);
    }

    /** Ends the last-chance edit state, when the user agrees: the edited descriptor is deleted. */
    public void useGeneratedDeploymentDescriptor() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(EJBModuleBundle.getString("MSG_UseGeneratedDD", getName()),
                                                               NotifyDescriptor.OK_CANCEL_OPTION);
        if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION) {
            saveLastChanceEdit(null);
            ((EJBModuleNode) getNodeDelegate()).setLastChanceEditState(false);
        }
    }

    /** @return the text edited, or null if it was not or the user cancelled */
    private String showDescriptor(String title, String text, boolean editable) {
        JTextArea area = new JTextArea(text, 25, 80);
        area.setEditable(editable);
        DialogDescriptor dd = editable ? new DialogDescriptor(new JScrollPane(area), title)
            : new DialogDescriptor(new JScrollPane(area), title, true, new Object[] {DialogDescriptor.OK_OPTION},
                                   DialogDescriptor.OK_OPTION, DialogDescriptor.DEFAULT_ALIGN, null, null);
        return DialogDisplayer.getDefault().notify(dd) == DialogDescriptor.OK_OPTION && editable ? area.getText() : null;
    }

    // adding beans

    /** Asks for beans of the module's file system and adds them to the module. */
    public void addEJB() {
        BeanChooser chooser = new BeanChooser();
        DialogDescriptor dd = new DialogDescriptor(chooser, EJBModuleBundle.getString("TTL_AddEJB", getName()));
        if (DialogDisplayer.getDefault().notify(dd) == DialogDescriptor.OK_OPTION) {
            for (Node n : chooser.getExplorerManager().getSelectedNodes()) {
                EJBeanDataObject bean = n.getLookup().lookup(EJBeanDataObject.class);
                if (bean != null) {
                    addEntJavaBean(bean.getEntJavaBean());
                }
            }
        }
    }

    /** The folders and beans of the module's file system. */
    private class BeanChooser extends JPanel implements ExplorerManager.Provider {
        private final ExplorerManager manager = new ExplorerManager();

        BeanChooser() {
            super(new BorderLayout());
            try {
                DataFolder root = DataFolder.findFolder(getPrimaryFile().getFileSystem().getRoot());
                manager.setRootContext(new FilterNode(root.getNodeDelegate(),
                    root.createNodeChildren(d -> d instanceof DataFolder || d instanceof EJBeanDataObject)));
            } catch (FileStateInvalidException e) {
                ErrorManager.getDefault().notify(e);
            }
            add(new BeanTreeView(), BorderLayout.CENTER);
            setPreferredSize(new Dimension(350, 300));
        }

        public ExplorerManager getExplorerManager() {
            return manager;
        }
    }

    /** A bean was renamed: the module's override of it takes the new name. */
    public void renameEJBInformation(String oldName, String newName) {
        synchronized (this) {
            EjbNode override = getEjbByName(overrides.getEnterpriseBeans(), oldName);
            if (override == null) {
                return;
            }
            override.setEjbName(newName);
        }
        save();
    }

    public synchronized String getLargeIcon() {
        return overrides.getLargeIcon();
    }

    public synchronized void setLargeIcon(String icon) {
        overrides.setLargeIcon(icon);
    }

    public synchronized String getSmallIcon() {
        return overrides.getSmallIcon();
    }

    public synchronized void setSmallIcon(String icon) {
        overrides.setSmallIcon(icon);
    }

    public synchronized String getLibraryJars() {
        return index.getLibraryJars();
    }

    public synchronized void setLibraryJars(String jars) {
        index.setLibraryJars(jars.length() == 0 ? null : jars);
    }

    /** @return the extra files of the module's jar that are there */
    public synchronized JarContent getExtraFilesContent() {
        JarContent content = new JarContent();
        for (String f : extraFiles) {
            FileObject fo = findResource(f);
            try {
                if (fo != null) {
                    content.getContentList().add(new ContentMember(DataObject.find(fo)));
                }
            } catch (IOException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
        }
        return content;
    }

    public synchronized void setExtraFilesContent(JarContent content) {
        extraFiles = new ArrayList<>();
        for (ContentMember m : content.getContentList()) {
            extraFiles.add(m.getDataObject().getPrimaryFile().getPath());
        }
    }

    /** @return the file of that resource name in the module's file system, or null */
    FileObject findResource(String name) {
        try {
            return getPrimaryFile().getFileSystem().findResource(name);
        } catch (FileStateInvalidException e) {
            return null;
        }
    }

    /** A server's file of the module becomes one of the module's files. */
    /** @return the module as the servers see it, which the IDE deploys */
    public MergedEJBModuleData getStandardData() {
        return (MergedEJBModuleData) appSrvs.getStandardData();
    }

    /**
     * Writes the module's ejb-jar for the server beside the module, as its file {@code <name>.ejbjar}:
     * the descriptor that the module uses and the class files of its beans, taken as they are (the
     * flag to compile them first, the progress and the closure of the classes they need are the IDE's).
     */
    public void writeEJBJar(boolean compile, Server server, Progress progress, ClassClosure closure) throws IOException {
        FileArchiveResource built = getStandardData().getResource(server);
        if (built == null) {
            throw new IOException("The ejb-jar of " + getName() + " cannot be built"); // NOI18N
        }
        FileObject jar = FileUtil.findBrother(getPrimaryFile(), "ejbjar"); // NOI18N
        if (jar == null) {
            jar = getPrimaryFile().getParent().createData(getPrimaryFile().getName(), "ejbjar"); // NOI18N
        }
        try (OutputStream out = jar.getOutputStream()) {
            Files.copy(built.getFile().toPath(), out);
        }
    }

    public void registerAppsrvEntry(FileObject fo) {
        registerEntry(fo);
    }

    public void unregisterAppsrvEntry(FileObject fo) {
        for (Entry e : secondaryEntries()) {
            if (e.getFile().equals(fo)) {
                removeSecondaryEntry(e);
            }
        }
    }

    /** Logs an event of the module at the given level of the module's trace. */
    static void logEvent(EJBModuleDataObject dob, int level, String msg, boolean modified) {
        LogFlags.lgr.putLine(7, LogFlags.module, LogFlags.EJB_POINTER, level,
                             dob.getName() + ": " + msg + (modified ? " (modified)" : "")); // NOI18N
    }

    /**
     * The module's pointers to its beans: the beans by ejb-name in the order of the index, the broken
     * ones among them, and the listeners that keep them in step with the beans' files.
     */
    static class EjbPointer {

        final EJBModuleDataObject dataObject;
        final EJBModuleDataBean pointerGraph;
        final BrokenBeans brokenBeans = new BrokenBeans();
        boolean initialized;
        private final Map<String, EntJavaBean> beans = new LinkedHashMap<>();
        private final Map<EntJavaBean, PropertyChangeListener> listeners = new HashMap<>();
        private final EJBOperationListener operationListener = new EJBOperationListener();
        private final EJBRepositoryListener repositoryListener = new EJBRepositoryListener();

        EjbPointer(EJBModuleDataObject dataObject) {
            this.dataObject = dataObject;
            this.pointerGraph = dataObject.index;
            for (EJBDataBean b : pointerGraph.getEJBDataBean()) {
                EJBeanDataObject ejbDO = getEJBeanDataObjectFromBean(b);
                EntJavaBean ejb = ejbDO != null ? ejbDO.getEntJavaBean() : new BrokenBean(b.getFilename());
                addEJBDataBean(ejb, false);
                if (ejb.isBroken()) {
                    brokenBeans.add(ejb);
                }
            }
            DataLoaderPool pool = DataLoaderPool.getDefault();
            pool.addOperationListener(DataLoaderPool.createWeakOperationListener(operationListener, pool));
            try {
                FileSystem fs = dataObject.getPrimaryFile().getFileSystem();
                fs.addFileChangeListener(FileUtil.weakFileChangeListener(repositoryListener, fs));
            } catch (FileStateInvalidException e) {
                ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
            }
            initialized = true;
        }

        synchronized EntJavaBean[] getBeans() {
            return beans.values().toArray(new EntJavaBean[0]);
        }

        synchronized EntJavaBean find(String name) {
            EntJavaBean bean = beans.get(name);
            for (Iterator<EntJavaBean> i = beans.values().iterator(); bean == null && i.hasNext();) {
                EntJavaBean b = i.next();
                bean = name.equals(b.getName()) ? b : null;
            }
            return bean;
        }

        boolean isBroken() {
            return !brokenBeans.isEmpty();
        }

        /**
         * Puts the bean in the module, in place of a bean of the same name, and listens to it.
         * @param updateIndex true to add the bean's file to the index too
         */
        synchronized void addEJBDataBean(EntJavaBean ejb, boolean updateIndex) {
            EntJavaBean old = beans.put(ejb.getEjbName(), ejb);
            if (old != null) {
                stopListening(old);
            }
            DataObject dobj = ejb.getDataObject();
            if (dobj != null) {
                PropertyChangeListener l = new EjbPropertyChangeListener(this, ejb);
                listeners.put(ejb, l);
                dobj.addPropertyChangeListener(l);
            }
            if (updateIndex) {
                EJBDataBean b = new EJBDataBean();
                b.setFilename(ejb.getPrimaryFile().getPath());
                pointerGraph.addEJBDataBean(b);
                indexChanged();
            }
        }

        /**
         * Takes a bean out of the module.
         * @param notifyServers true to tell the servers that the module lost the bean
         * @param updateIndex true to take the bean's file out of the index too
         * @return the bean, or null if the module has no bean of that name
         */
        synchronized EntJavaBean removeBean(String name, boolean notifyServers, boolean updateIndex) {
            EntJavaBean ejb = find(name);
            if (ejb == null) {
                return null;
            }
            beans.values().remove(ejb);
            stopListening(ejb);
            if (notifyServers) {
                brokenBeans.remove(ejb);
                dataObject.appSrvs.notifyEjbRemoved(ejb);
            }
            if (updateIndex) {
                for (EJBDataBean b : pointerGraph.getEJBDataBean()) {
                    FileObject fo = dataObject.findResource(b.getFilename());
                    String file = fo == null ? new BrokenBean(b.getFilename()).getName() : fo.getName();
                    if (file.equals(ejb.getName()) || file.equals(name)) {
                        pointerGraph.removeEJBDataBean(b);
                        break;
                    }
                }
                indexChanged();
            }
            return ejb;
        }

        private void indexChanged() {
            if (initialized) {
                dataObject.indexFileDirty = true;
                dataObject.setModified(true);
            }
        }

        private void stopListening(EntJavaBean ejb) {
            PropertyChangeListener l = listeners.remove(ejb);
            if (l != null) {
                ejb.getDataObject().removePropertyChangeListener(l);
            }
        }

        private synchronized void stopListeningAll() {
            for (EntJavaBean ejb : new ArrayList<>(listeners.keySet())) {
                stopListening(ejb);
            }
        }

        /** @return the bean data object that the index entry names, or null if its file is missing */
        EJBeanDataObject getEJBeanDataObjectFromBean(EJBDataBean bean) {
            FileObject fo = dataObject.findResource(bean.getFilename());
            try {
                DataObject d = fo == null ? null : DataObject.find(fo);
                return d instanceof EJBeanDataObject ? (EJBeanDataObject) d : null;
            } catch (IOException e) {
                return null;
            }
        }

        /** The broken beans of the module by name; a change of them refreshes the module. */
        class BrokenBeans {
            private final Map<String, EntJavaBean> broken = new LinkedHashMap<>();

            synchronized void add(EntJavaBean ejb) {
                broken.put(ejb.getName(), ejb);
                internalStateChange(ejb);
            }

            synchronized void remove(EntJavaBean ejb) {
                if (broken.values().remove(ejb) || broken.remove(ejb.getName()) != null) {
                    internalStateChange(ejb);
                }
            }

            synchronized EntJavaBean get(String name) {
                return broken.get(name);
            }

            synchronized boolean isEmpty() {
                return broken.isEmpty();
            }

            Iterator iterator() {
                return new BrokenBeansIterator(this, broken.values().iterator());
            }

            void internalStateChange(EntJavaBean ejb) {
                if (initialized) {
                    logEvent(dataObject, 1, "broken state of " + ejb.getName() + ": " + ejb.isBroken(), dataObject.isModified()); // NOI18N
                    dataObject.updateState();
                }
            }
        }

        /** Repairs a broken bean when a bean of its name is made, copied or moved in the IDE. */
        class EJBOperationListener extends OperationAdapter {
            final EjbPointer ejbPointer = EjbPointer.this;

            private void check(OperationEvent ev) {
                DataObject d = ev.getObject();
                if (d instanceof EJBeanDataObject && brokenBeans.get(d.getName()) != null) {
                    RequestProcessor.getDefault().post(new EjbOperationTask(this, dataObject, ((EJBeanDataObject) d).getEntJavaBean()));
                }
            }

            public void operationPostCreate(OperationEvent ev) { check(ev); }
            public void operationCopy(OperationEvent.Copy ev) { check(ev); }
            public void operationMove(OperationEvent.Move ev) { check(ev); }
            public void operationCreateFromTemplate(OperationEvent.Copy ev) { check(ev); }
        }

        /** Repairs the broken beans whose files appear in the module's file system. */
        class EJBRepositoryListener extends FileChangeAdapter {
            final EjbPointer ejbPointer = EjbPointer.this;
            private boolean inUse;

            synchronized void setInUse(boolean inUse) {
                this.inUse = inUse;
            }

            public synchronized void fileDataCreated(FileEvent fe) {
                if (!inUse && isBroken()) {
                    RequestProcessor.getDefault().post(new EjbRepositoryTask(this));
                }
            }
        }
    }
}
