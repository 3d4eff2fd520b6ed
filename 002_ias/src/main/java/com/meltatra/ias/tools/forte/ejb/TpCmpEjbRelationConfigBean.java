/*
 * Keeps the shadow CMR fields of the two beans in one deployment-descriptor relationship in step
 * with that relationship. The constructor resolves each of the two relationship roles to its bean
 * through findBean. It then calls addRoleToBean for each role, which builds a public field from
 * the role's cmr-field name and type and from table, column and join-table strings taken from the
 * module's relation info, and registers that field with TpCmpShadowFileManager. Xpath listeners
 * react to edits of cmr-field names: a name change renames the matching shadow field and refreshes
 * that bean's field pages, and a removal drops both fields. A FinishRenaming listener on each
 * related bean's data object retypes the relationship when that bean is renamed, and fieldZero and
 * fieldOne are shared by all these paths.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.sun.jdo.api.persistence.model.Model;
import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.jdo.RelationshipElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.deployment.api.XpathEvent;
import org.netbeans.modules.j2ee.deployment.api.XpathListener;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationInformation;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationMapping;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationshipRoleInformation;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;
import org.openide.src.Type;

/*
 * Maps a single relationship of the DD onto the two beans taking part in it.
 * Both sides must be kept synchronized.
 *
 * Consider the situation where relationship WORK has been defined between
 * bean Accounting and bean Employment.  Now, consider what needs to
 * happen:
 *     - bean Employment needs a field called "work" (or whatever)
 *       of type Accounting
 *     - bean Accounting needs a field called somethingelse (or whatever)
 *       of type Employment
 *
 * Naming used in this class:
 *   - string zero...extracted from the DD
 *   - fieldZero...refers to string zero
 *   - ejb[0]....closely related to fieldZero, as fieldZero is a field in
 *         this bean.
 * The same pattern holds for string one, fieldOne and ejb[1]
 */

public class TpCmpEjbRelationConfigBean
        implements ConfigBean {

    // the resource we've been constructed by
    private StandardDDBean buddy       = null;

    // the module we've been constructed by
    private EjbModuleStandardData.Module standardMod = null;
    /**
     * Holds the bean for role 0 and the bean for role 1. findBean fills each slot, and
     * addRoleToBean, FieldChangeReaction and the rename listeners read them, each field always
     * pointing across to the slot of the opposite index.
     */
    private EjbStandardData.Ejb[]                 ejb = new EjbStandardData.Ejb[2];

    /**
     * Order matters: roles must be read before findBean, both beans must be found before either
     * addRoleToBean call because each field's default type and related bean come from the opposite
     * index, and the fields must exist before the rename listeners are attached to them.
     */
    public TpCmpEjbRelationConfigBean
            ( StandardDDBean buddy, EjbModuleStandardData.Module module, IASEJBModuleItem mi )
    {
        this.buddy       = buddy;
        this.standardMod = module;
        XpathListener frr = new GenericReaction(this);
        // GenericReaction only logs, so edits to a role's ejb-name are reported but change nothing
        // here.
        buddy.addXpathListener("ejb-relationship-role/relationship-role-source/ejb-name", frr);
        frr = new FieldChangeReaction(this);
        // FieldChangeReaction is the listener that actually renames or removes shadow fields when
        // a cmr-field-name is edited.
        buddy.addXpathListener("ejb-relationship-role/cmr-field/cmr-field-name", frr);
        // make sure that there are exactly two (2) roles in this relation
        roles = buddy.getChildBean("ejb-relationship-role");
        // The relationship must have exactly two roles; findBean and addRoleToBean index roles[0]
        // and roles[1] only.
        Reporter.assertIt(null != roles);
        Reporter.assertIt(2 == roles.length);
        findBean(0, module, mi);
        findBean(1, module, mi);
        // If the module has no relation info for this relationship, tmp is null and addRoleToBean
        // passes null table and join strings to the shadow field.
        EjbModuleRelationInformation tmp = module.getDBInfo(buddy);
        fieldZero = addRoleToBean(0, tmp);
        fieldOne = addRoleToBean(1, tmp);
        // Each listener watches the bean on the far side of a field: fieldOne lives in ejb[1] and
        // its type names ejb[0], so a rename of ejb[0] must retype fieldOne. A null field means
        // addRoleToBean gave up for that role, so nothing is attached.
        if (null != fieldOne) {
            addRelatedClassListener(ejb[1], standardMod, fieldOne, ejb[0]);
        }
        if (null != fieldZero) {
            addRelatedClassListener(ejb[0], standardMod, fieldZero, ejb[1]);
        }
    }
    /**
     * Looks up the file object of newRelatedBean and, if a DataObject exists for it, attaches
     * FinishRenaming so that renaming that bean updates field f of ejbSD. Any exception, such as a
     * missing file object, is only logged.
     */
    private void addRelatedClassListener( EjbStandardData.Ejb ejbSD,
            EjbModuleStandardData.Module m,
            FieldElement f,
            EjbStandardData.Ejb newRelatedBean)
    {
        FileObject fo = TpCmpShadowFileManager.getFileObject(newRelatedBean, m);
        try {
            DataObject dObj = DataObject.find(fo);
            if (null != dObj) {
                FinishRenaming fr = new FinishRenaming(ejbSD, m, f, newRelatedBean, dObj);
                dObj.addPropertyChangeListener(fr);
            }
        } catch (Throwable t) {
            Reporter.critical(new StackTrace(t));
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    /**
     * Child config beans are not provided: the call and the requested xpath are logged and null is
     * returned.
     */
    public ConfigBean getConfigBean(StandardDDBean standardDDBean) throws ConfigurationException {
        Reporter.critical(new StackTrace());
        Reporter.critical(standardDDBean.getXpath());
        return null;
    }

    public StandardDDBean getStandardDDBean() {
        return buddy;
    }


    /**
     * Empty, so this bean asks for no xpaths; all change tracking goes through the listeners
     * registered in the constructor.
     */
    private static String[] interestingXpaths = new String[0];

    public String[] getXpaths() {
        return interestingXpaths;
    }

    public void notifyStandardDDBeanChanged() {
    }

    /**
     * Acts only when asked to remove itself, then deletes both shadow fields. Unlike removeFields,
     * it leaves fieldZero and fieldOne set.
     */
    public void removeConfigBean(ConfigBean configBean) {
        Reporter.warn(this);
        Reporter.warn(configBean);
        if (configBean == this) {
            if (fieldOne != null) {
                TpCmpShadowFileManager.removeField(fieldOne);
            }
            if (fieldZero != null) {
                TpCmpShadowFileManager.removeField(fieldZero);
            }
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    class GenericReaction
            implements XpathListener {

        ConfigBean interestedBean;

        protected GenericReaction( ConfigBean bean ) {
            interestedBean = bean;
        }

        /**
         * Only logs the event and its add, change and remove flags; no state is touched.
         */
        public void fireXpathEvent( XpathEvent xpe ) {
            Reporter.info("*********************************************");
            Reporter.info(interestedBean);
            Reporter.info(xpe);
            Reporter.info(xpe.getBean());
            Reporter.warn(xpe.getBean().getXpath());
            Reporter.info(xpe.getChangeEvent());
            Reporter.info("" + xpe.isAddEvent());
            Reporter.info("" + xpe.isChangeEvent());
            Reporter.info("" + xpe.isRemoveEvent());
            Reporter.info("*********************************************");
        }
    }
    class FieldChangeReaction
            implements XpathListener {

        ConfigBean interestedBean;

        protected FieldChangeReaction( ConfigBean bean ) {
            interestedBean = bean;
        }
        /**
         * Makes the bean's CMP field category rebuild its pages so a renamed field shows up. It
         * returns quietly when the bean wrapper or its category has not been created yet.
         */
        private void forceRefresh(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module m) {
            TpCmpEjb tmp = TpCmpEjb.getInstance(ejb, m, null);
            if (null == tmp) {
                return;
            }
            TpCmpCmpFieldCategory fc = tmp.getFC();
            if (null == fc) {
                return;
            }
            fc.updatePages();
        }

        public void fireXpathEvent( XpathEvent xpe ) {
            // a cmr-field-name of the relationship was added, changed or removed
            Reporter.info("*********************************************");
            Reporter.info(interestedBean);
            Reporter.info(xpe);
            Reporter.info(xpe.getBean());
            Reporter.warn(xpe.getBean().getXpath());
            Reporter.info(xpe.getChangeEvent());
            Reporter.info("" + xpe.isAddEvent());
            Reporter.info("" + xpe.isChangeEvent());
            Reporter.info("" + xpe.isRemoveEvent());
            // A removed cmr-field-name drops both fields of the relationship, not just the one
            // whose name disappeared.
            if (xpe.isRemoveEvent()) {
                removeFields();
            }
            // The old value is compared with the current names of fieldZero, then fieldOne. The
            // first match is renamed to the new value and its bean refreshed, and the return skips
            // the closing log line. If neither name matches, nothing is renamed.
            if (xpe.isChangeEvent()) {
                // this is the one which says "a String in the bean has been changed"
                //
                PropertyChangeEvent pce = xpe.getChangeEvent();
                if (null != fieldZero) {
                    String fname = fieldZero.getName().toString();
                    if (fname.equals(pce.getOldValue())) {
                        TpCmpShadowFileManager.renameField(fieldZero, pce.getNewValue().toString());
                        forceRefresh(ejb[0], standardMod);
                        return;
                    }
                }
                if (null != fieldOne) {
                    String fname = fieldOne.getName().toString();
                    if (fname.equals(pce.getOldValue())) {
                        TpCmpShadowFileManager.renameField(fieldOne, pce.getNewValue().toString());
                        forceRefresh(ejb[1], standardMod);
                        return;
                    }
                }
            }
            Reporter.info("*********************************************");
        }
    }

    /**
     * Each reference is cleared before its field is removed, so a later call finds null and skips
     * that field.
     */
    private synchronized void removeFields() {
        if (fieldOne != null) {
            FieldElement tmp = fieldOne;
            fieldOne = null;
            TpCmpShadowFileManager.removeField(tmp);
        }
        if (fieldZero != null) {
            FieldElement tmp = fieldZero;
            fieldZero = null;
            TpCmpShadowFileManager.removeField(tmp);
        }
    }
    private StandardDDBean[] roles;
    /**
     * Finds the bean for one role by matching the role's relationship-role-source/ejb-name text
     * against each base bean's ejb-name in the module. A bad index or null module skips the
     * search.
     */
    private void findBean( int index, EjbModuleStandardData.Module module, IASEJBModuleItem mi ) {
        boolean badArgs = false;
        if (index < 0 || index > 1) {
            Reporter.critical("Bad index value: " + index);
            badArgs = true;
        }
        if (null == module) {
            badArgs = true;
        }
        if (!badArgs) {
            String[] source = (roles[index]).getText("relationship-role-source/ejb-name");
            EjbStandardData.Ejb[] ejbs = module.getBaseEjbs();
            ejb[index] = null;
            int beansLen = 0;
            if (null != ejb) {
                beansLen = ejbs.length;
            }
            Reporter.assertIt(beansLen > 0);
            // The loop ends as soon as ejb[index] is set, so if two beans share an ejb-name the
            // earlier one is used.
            for (int i = 0; null == ejb[index] && i < beansLen; i ++) {
                if (source[0].equals(ejbs[i].getEjbName())) {
                    ejb[index] = ejbs[i];
                }
            }
        }
	Reporter.warn(new StackTrace());
	// Creates or fetches the TpCmpEjb wrapper for the found bean with the module item's mapping
	// classes. The later getInstance calls in this class pass null for that map.
	Map mc = mi.getMappingClasses();
        TpCmpEjb.getInstance(ejb[index], module, mc);
        Reporter.assertIt(ejb[index] != null);
        Reporter.assertIt(ejb[index].getMultiDataObject() != null);
    }
    /**
     * fieldZero is the shadow field added to ejb[0] for role 0, and fieldOne the one added to
     * ejb[1] for role 1. Each stays null when its role has no usable cmr-field or addRoleToBean
     * failed, and is set to null by removeFields.
     */
    FieldElement fieldZero = null;
    FieldElement fieldOne = null;

    /**
     * incorporate the change based on the index, of which 0 and 1 are
     * the only legitimate values.
     */
    private FieldElement addRoleToBean( int index, EjbModuleRelationInformation emri ) {
        // close and far start as the table names of this role and of the other role. Each then
        // gets ".column" appended once per mapping. For example, table EMP with mappings DEPT_ID
        // and DIV_ID gives "EMP.DEPT_ID.DIV_ID". cjoin and fjoin are built the same way from the
        // join table and join columns, but only when the role has a join table. Any exception
        // resets all four strings to null.
        String close = null; // belongs to the role listed by index
        String far   = null; // does not belong to the role related by index
	String cjoin = null; // belongs to the role listed by index
        String fjoin = null; // belongs to the role related by index
        if (null != emri) {
            try {
                EjbModuleRelationshipRoleInformation[] roles = emri.getRoles();
                // Only the first two roles are read, matching the two slots of ejb.
                for (int j = 0; j < 2; j++) {
                    EjbModuleRelationMapping[] mappings = roles[j].getMapping();
                    if (j == index) {
                        close = roles[j].getTableName();
                        if (null != roles[j].getJoinTableName()) {
                            cjoin = roles[j].getJoinTableName();
                        }
                    } else {
                        far   = roles[j].getTableName();
                        if (null != roles[j].getJoinTableName()) {
                            fjoin = roles[j].getJoinTableName();
                        }
                    }
                    int len = 0;
                    if (null != mappings) {
                        len = mappings.length;
                    }
                    for (int k = 0; k < len; k++) {
                        if (j == index) {
                            close = close + "." + mappings[k].getColumnName();
			    if (null != cjoin) {
				    cjoin = cjoin + "." + mappings[k].getJoinColumnName();
			    }
                        } else {
                            far   = far   + "." + mappings[k].getColumnName();
			    if (null != fjoin) {
				    fjoin = fjoin + "." + mappings[k].getJoinColumnName();
			    }
                        }
                    }
                }
            } catch (Throwable t) {
                Reporter.critical(new StackTrace(t));
                close = null;
                far   = null;
		cjoin = null;
		fjoin = null;
            }
        }
        // The role must name exactly one cmr-field-name. If it is missing, empty or repeated, the
        // method returns null and no shadow field is created for this role.
        FieldElement fe = new FieldElement();
        String[] fieldname = (roles[index]).getText("cmr-field/cmr-field-name");
        if (null == fieldname) {
            Reporter.warn("Huh?  there is null field");
            return null;
        }
        if (0 == fieldname.length) {
            Reporter.warn("Huh?  there is no field");
            return null;
        }
        if (1 != (fieldname.length)) {
            Reporter.assertIt("DD error: there is more than one cmr-field-name? "
            + fieldname[0] + " and " + fieldname[1]);
            return null;
        }
        String[] returnType = null;
        // other is the opposite role: index 0 gives -1, which becomes 1; index 1 gives 0.
        int other = 0; // there are only two (2)
        other = index - 1;
        if (other < 0) {
            other = -other;
        }
        try {
            returnType = (roles[index]).getText("cmr-field/cmr-field-type");
            // Without a cmr-field-type, the field is typed as the shadow class name of the other
            // bean. When the descriptor gives a type, that type is used as written.
            if (null == returnType || 0 == returnType.length || null == returnType[0]) {
                returnType = new String[1];
                returnType[0] = TpCmpShadowFileManager.getShadowPackageName(ejb[other], standardMod);
            }
            fe.setName(Identifier.create(fieldname[0]));
            fe.setType(Type.parse(returnType[0]));
            fe.setModifiers(Modifier.PUBLIC);

            TpCmpShadowFileManager.getShadowPackageName(ejb[other], standardMod);
            // The other role's cmr-field-name, when there is exactly one, is passed as the related
            // field. When it is absent, relatedField stays null. When there is more than one, the
            // whole method returns null.
            String[] otherCmrFieldName = roles[other].getText("cmr-field/cmr-field-name");
            if (null != otherCmrFieldName && otherCmrFieldName.length > 1) {
                Reporter.assertIt(
                        "DD error: there is more than one cmr-field-name? "
                        + otherCmrFieldName[0] + " and " + otherCmrFieldName[1]);
                return null;
            }
            String relatedField = null;
            if (null != otherCmrFieldName && otherCmrFieldName.length == 1) {
                relatedField = otherCmrFieldName[0];
            }
            // The element returned by addShadowField replaces fe, and that is what becomes
            // fieldZero or fieldOne.
            fe = TpCmpShadowFileManager.addShadowField
                (ejb[index], standardMod, fe, ejb[other], relatedField, close, cjoin, fjoin, far);
            // Refreshes this bean's CMP field pages so the new field shows up, skipped if the
            // wrapper or category is absent.
            TpCmpEjb tmp = TpCmpEjb.getInstance(ejb[index], standardMod, null);
            if (null != tmp) {
                TpCmpCmpFieldCategory fc = tmp.getFC();
                if (null != fc) {
                    fc.updatePages();
                }
            }
        } catch (Throwable t) {
            // Any failure while building or registering the field is logged with the index, other
            // and the names involved, and null is returned, so no rename listener is attached for
            // this role.
            Reporter.critical(""+ index);
            Reporter.critical("" + other);
            Reporter.critical(fieldname[0]);
            Reporter.critical(returnType[0]);
            Reporter.critical(new StackTrace(t));
            return null;
        }
        return fe;
    }
    /**
     * Shared by all instances; FinishRenaming looks up persistence classes and relationships in
     * it.
     */
    private static Model model = Model.DEVELOPMENT;

    /**
     * finishes a rename of the related bean by updating the relationship
     * and the field type
     */
    class FinishRenaming implements PropertyChangeListener {
        /**
         * ejbSD owns field f; dObj is newRelatedBean's data object, and newRelatedBean's shadow
         * class name becomes f's element class after a rename.
         */
        EjbStandardData.Ejb ejbSD;
        EjbStandardData.Ejb newRelatedBean;
        FieldElement f;
        EjbModuleStandardData.Module m;
        DataObject dObj;

        public FinishRenaming(EjbStandardData.Ejb ejbSD, EjbModuleStandardData.Module m, FieldElement f,
            EjbStandardData.Ejb newRelatedBean, DataObject dObj)
        {
            this.ejbSD = ejbSD;
            this.newRelatedBean = newRelatedBean;
            this.m = m;
            this.f = f;
            this.dObj = dObj;
        }

        /**
         * Handles only the "name" property. It finds the persistence class for ejbSD's shadow
         * class and its relationship named like f, then sets the element class to newRelatedBean's
         * current shadow name. The Java field type is rewritten only when the upper bound is 1, so
         * a many-valued field keeps its declared type. Failures are logged.
         */
        public void propertyChange(PropertyChangeEvent event) {
            // someone called setName(), so finishup the renaming!
            if (event.getPropertyName().equals("name")) {
                // update the Model, then the java source
                String clazzname = TpCmpShadowFileManager.getShadowPackageName(ejbSD, m);
                PersistenceClassElement pce = model.getPersistenceClass(clazzname);
                if (null != pce) {
                    RelationshipElement relationship = pce.getRelationship(f.getName().toString());
                    if (null != relationship) {
                        try {
                            String newClass = TpCmpShadowFileManager.getShadowPackageName(newRelatedBean, m);
                            // tell the model about the new type
                            relationship.setElementClass(newClass);
                            // if its not a 1 to many, then change the java source too
                            int ub = relationship.getUpperBound();
                            if (1 == ub) {
                                ClassElement ce = TpCmpShadowFileManager.getClassElement(ejbSD, m);
                                if (null != ce) {
                                    FieldElement fe = ce.getField(f.getName());
                                    if (null != fe) {
                                        fe.setType(Type.parse(newClass));
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            Reporter.critical(new StackTrace(t));
                        }
                    }
                }
            }
        }
    }
}
