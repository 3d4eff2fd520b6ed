/*
 * Keeps each CMP bean's generated shadow Java source, its sibling mapping file and the shared
 * development persistence Model in step as fields, key classes and bean names change. A bean and
 * its module resolve to a module prefix and a shadow FileObject, whose class name then serves as
 * the lookup key for the persistence and mapping class elements in the Model. The shadow's sibling
 * mapping file supplies the source ClassElement, whose first nested class holds the key fields.
 * All state lives in static maps and the one Model, and most operations report failures through
 * Reporter instead of throwing.
 */
package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.common.dd.ejb.Cmp;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.ejb.cmp.transform.MappingFile;
import com.sun.forte4j.j2ee.ejbmodule.MergedEJBModuleData;
import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.ColumnPairElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.jdo.api.persistence.model.Model;
import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.jdo.PersistenceFieldElement;
import com.sun.jdo.api.persistence.model.jdo.RelationshipElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;
import com.sun.jdo.api.persistence.model.mapping.MappingRelationshipElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingRelationshipElementImpl;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingTableElementImpl;
import com.sun.jdo.modules.persistence.mapping.core.MappingDataObject;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.cookies.SaveCookie;
import org.openide.cookies.SourceCookie;
import org.openide.filesystems.FileAlreadyLockedException;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.src.MethodParameter;
import org.openide.src.SourceElement;
import org.openide.src.Type;

public class TpCmpShadowFileManager extends ShadowFileManager {
    /**
     * Cache from KeyObj (bean plus module) to that bean's shadow FileObject, filled lazily by
     * getFileObject and never cleared here.
     */
    private static Map SD2FO = new HashMap();

    /**
     * The one persistence Model that every lookup, conversion and store in this class goes
     * through; saveMappingFile also uses it as a lock.
     */
    private static Model model = Model.DEVELOPMENT;
 
    /**
     * Maps a module key from getModuleKey to its generated prefix; guarded by synchronizing on the
     * map itself.
     */
    private static Map mod2fix = new HashMap();

    /**
     * Read by getClassElement under its own lock, keyed by the bean alone rather than by bean and
     * module.
     */
    private static Map SD2CE = new HashMap();

    private static int relcounter = 0;

    /**
     * Class objects filled on first use through loadClass by the ternaries at their use sites and
     * reused afterwards.
     */
    static Class classObject;
    static Class classCollection;
    static Class classSet;
    static Class classSaveCookie;
    static Class classSourceCookie;

    /**
     * Every member is static, so instances are never needed.
     */
    private TpCmpShadowFileManager(){}

    /**
     * Uses the module's primary file as the key when the module is a MergedEJBModuleData that has
     * one, and otherwise the module object itself. This lets module objects backed by the same
     * primary file share one prefix.
     */
    public static Object getModuleKey(EjbModuleStandardData.Module m){
        FileObject pf = null;
        if (m instanceof MergedEJBModuleData){
            pf = ((MergedEJBModuleData)m).getPrimaryFile();
        }
        Object key = pf;
        if (null == key){
            key = m;
        }
        return key;
    }
    /**
     *    return a unique prefix for this module that is used for every shadow name of the module.
     */
    private static String getModulePrefix(EjbModuleStandardData.Module m){
        // The size is read before the put, so prefixes are numbered in order of first request: the
        // first module gets moduleComp0, the second moduleComp1. Holding the lock across get and
        // put keeps two threads from giving one module two numbers or two modules the same number.
        synchronized(mod2fix){
            Object key = getModuleKey(m);
            String retVal = (String)mod2fix.get(key);
            if (null == retVal){
                mod2fix.put(key, "moduleComp"+mod2fix.size());
                retVal = (String)mod2fix.get(key);
            }
            return retVal;
        }
    }
    
    // Get the shadow file object for a given bean
    public static FileObject getFileObject(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module m) {
        // A new KeyObj is built per call; lookup works because KeyObj compares bean and module by
        // equals.
        KeyObj key = new KeyObj(ejbData, m);
        FileObject retVal = (FileObject) SD2FO.get(key);
        if (null == retVal){
            FileObject fo = null;
            fo = ejbData.getMultiDataObject().getPrimaryFile();
            try {
                // The shadow is derived from the bean's primary file, placed under the module
                // prefix and given a java extension. Only a successful result is cached, so after
                // a failure the next call tries again, and this call returns null.
                retVal = ShadowFileManager.getFileObject(getModulePrefix(m), fo, "", "java");
                SD2FO.put(key, retVal);
            } catch (Throwable  t) {
                Reporter.critical(new StackTrace(t));
            }
        }
        return retVal;
    }

    // Find the package name of the given bean's shadow
    public static String getShadowPackageName(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module m) {
        // The returned name is the key passed to model.getMappingClass, getPersistenceClass and
        // storeMappingClass throughout this class.
        return getClassName(getFileObject(ejbData, m));
    }

    private static ColumnElement getColumnElement(TableElement te, String qcname){
        // The qualified column name is reduced by MappingFile.getColumnName, and the result is
        // looked up in the given table. A missing column yields whatever te.getColumn returns for
        // an unknown identifier.
        String cn = MappingFile.getColumnName(qcname);
        DBIdentifier cdbi = DBIdentifier.create(cn);
        ColumnElement ce = te.getColumn(cdbi);
        return ce;
    }

    private static ColumnElement getColumnElement(MappingClassElement mce, String qcname){
        ArrayList tables = mce.getTables();
        TableElement cte = ((MappingTableElementImpl)tables.get(0)).getTableObject();
        return getColumnElement(cte, qcname);
    }

    /**
     * Removes a field in the same order every time. First it unlinks both sides of a relationship,
     * then removes the persistence field, the mapping field, the source field, and finally the
     * same-named field in the inner key class. Any failure is reported and the remaining steps are
     * skipped.
     */
    public static void removeField(FieldElement fe){
        try{
            ClassElement ce = fe.getDeclaringClass();
            if (null != ce){
                Identifier pack = ce.getSource().getPackage();
                String scn = "";
                if (null != pack){
                    scn = pack.toString() + '.';
                }
                scn = scn + ce.getName();
                // The class name used for the model lookups comes from computeFullClassName.
                scn = computeFullClassName(ce);
                MappingClassElement mce = model.getMappingClass(scn);
                PersistenceFieldElement pfe = model.getPersistenceField(scn, fe.getName().toString());
                if(null != pfe){
                    if (pfe instanceof RelationshipElement){
                        RelationshipElement rE = (RelationshipElement) pfe;
                        RelationshipElement inverse = rE.getInverseRelationship(model);
                        // Both directions are cleared before the element is removed, so the
                        // surviving inverse no longer points at a field that has left the model.
                        rE.changeInverseRelationship(null);
                        if (null != inverse){
                            inverse.changeInverseRelationship(null);
                        }
                    }
                    model.removeFieldElement(pfe);
                }
                if (null != mce){
                    MappingFieldElement mfe = mce.getField(fe.getName().toString());
                    if (null != mfe){
                        mce.removeField(mfe);
                    }
                }
                // The name is captured before removal so it can still be used to find the matching
                // key-class field afterwards.
                Identifier fname = fe.getName();
                ce.removeField(fe);
                ClassElement keyClass = getInnerKeyClass(ce);
                if (null != keyClass){
                    FieldElement keyField = keyClass.getField(fname);
                    if (null != keyField){
                        keyClass.removeField(keyField);
                    }
                }
            }
        }catch(Throwable t){
            Reporter.critical("problem removing a field");
            Reporter.critical(new StackTrace(t));
        }
    }

    /**
     * The first nested class of the shadow is treated as the key class; returns null when the
     * shadow has no nested class.
     */
    private static ClassElement getInnerKeyClass(ClassElement ce){
        ClassElement retVal = null;
        ClassElement[] innerClasses = ce.getClasses();
        if (null != innerClasses && innerClasses.length > 0){
            retVal = innerClasses[0];
        }
        return retVal;
    }
    
    /**
     * Renames the persistence field, the mapping field, the source field and the matching
     * key-class field together, so that later lookups by the new name find all four.
     */
    public static void renameField(FieldElement fe, String newName){
        try{
            ClassElement ce = fe.getDeclaringClass();
            PersistenceFieldElement pfe = null;
            if (null != ce){
                Identifier pack = ce.getSource().getPackage();
                String scn = "";
                if (null != pack){
                    scn = pack.toString() + '.';
                }
                scn = scn + ce.getName();
                scn = computeFullClassName(ce);
                MappingClassElement mce = model.getMappingClass(scn);
                pfe = model.getPersistenceField(scn, fe.getName().toString());
                MappingFieldElement mfe = null;
                if (null != mce){
                    mfe = mce.getField(fe.getName().toString());
                }
                if(null != pfe){
                    if (pfe instanceof RelationshipElement){
                        RelationshipElement rE = (RelationshipElement) pfe;
                        RelationshipElement inverse = rE.getInverseRelationship(model);
                        // For a relationship, the inverse is fetched before the rename and then
                        // relinked in both directions, so each side refers to the renamed element.
                        pfe.setName(newName);
                        if (null != inverse){
                            inverse.changeInverseRelationship(rE);
                            rE.changeInverseRelationship(inverse);
                        }
                    }else{
                        pfe.setName(newName);
                    }
                }
                if (null != mfe){
                    mfe.setName(newName);
                }
            }
            Identifier fname = fe.getName();
            Identifier nName = Identifier.create(newName);
            fe.setName(nName);
            // The key-class field is found by its old name, because only the source field has been
            // renamed so far. The persistence field's key flag is then set to match whether a
            // key-class field was found.
            ClassElement keyClass = getInnerKeyClass(ce);
               if (null != keyClass){
                   FieldElement keyField = keyClass.getField(fname);
                   if (null != keyField){
                       keyField.setName(nName);
                       pfe.setKey(true);
                   }else{
                    pfe.setKey(false);
                }
               }
        }catch(Throwable t){
            Reporter.critical(new StackTrace(t));
        }
    }

    public static void changeKeyField(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module m){
        try{
            // Resolves the shadow's class element first; the return value is not used here.
            getClassElement(ejb, m);
            if (ejb instanceof EjbStandardData.EntityEjb){
                EjbStandardData.EntityEjb eejb = (EjbStandardData.EntityEjb) ejb;
                //reset the keys from the declared primary key class
                String pkcString = eejb.getPrimKeyClass();
                // Only entity beans have a declared primary key class. Its fields become the new
                // key through changeKeyClass, and other bean kinds are left untouched.
                ClassElement pkc = ClassElement.forName(pkcString);
                changeKeyClass(pkc, ejb, m);
            }
        }catch(Throwable t){
            Reporter.critical(new StackTrace(t));
        }
    }

    /**
     * Joins the source's package and the class's simple name: package a.b with class Emp gives
     * a.b.Emp, and a class in the default package gives just Emp.
     */
    private static String computeFullClassName(ClassElement ce){
        Identifier pack = ce.getSource().getPackage();
        String scn = "";
        if (null != pack){
            scn = pack.toString() + '.';
        }
        scn = scn + ce.getName();
        return scn;
    }

    /**
     * Clears the key flag on the persistence field for every field in the inner key class and
     * removes that field from the key class. A failure partway through, for example a field with
     * no persistence counterpart, is reported and ends the loop, leaving the later fields in
     * place.
     */
    private static void deleteOldKeys(String scn, ClassElement ce){
        try{
            model.getMappingClass(scn);
            ClassElement keyClass = getInnerKeyClass(ce);
            if (null != keyClass){
                FieldElement[] currentKeys = keyClass.getFields();
                if (null != currentKeys){
                    for (int i = 0; i < currentKeys.length; i++){
                        PersistenceFieldElement pfe = model.getPersistenceField(scn, currentKeys[i].getName().toString());
                        pfe.setKey(false);
                        keyClass.removeField(currentKeys[i]);
                    }
                }
                
            }
        }catch(Throwable t){
            Reporter.critical(new StackTrace(t));            
        }

    }

    /**
     * Makes the given field the only key. Old keys are cleared first, so the key class ends up
     * holding just this field.
     */
    public static void changeKeyField(FieldElement newKey){
        try{
            ClassElement ce = newKey.getDeclaringClass();
            if (null != ce){
                String scn = computeFullClassName(ce);
                deleteOldKeys(scn, ce);                
                //if the inner class exists
                ClassElement keyClass = getInnerKeyClass(ce);
                if (null != keyClass){
                    // When a key class already exists, the field is added to it and its
                    // persistence field is flagged as a key.
                    keyClass.addField(newKey);
                    PersistenceFieldElement pfe = model.getPersistenceField(scn, newKey.getName().toString());
                    pfe.setKey(true);
                    
                }else{//create the inner key class
                    // With no key class, a public static nested class named Oid is generated with
                    // stub equals(Object) and hashCode methods. In this branch the new key field
                    // is not added to the class and no key flag is set.
                    keyClass = new ClassElement();
                    keyClass.setName(Identifier.create("Oid"));
                    keyClass.setModifiers(Modifier.PUBLIC | Modifier.STATIC);
                    MethodElement eq = new MethodElement();
                    eq.setReturn(Type.BOOLEAN);
                    eq.setModifiers(Modifier.PUBLIC);
                    MethodParameter[] args = new MethodParameter[1];
                    // The parameter type is built from java.lang.Object, loaded once and kept in
                    // classObject.
                    args[0] = new MethodParameter("foo", Type.createFromClass(classObject==null?classObject=loadClass("java.lang.Object"):classObject), false);
                    eq.setParameters(args);
                    eq.setName(Identifier.create("equals"));
                    eq.setBody("return false;");
                    keyClass.addMethod(eq);
                    MethodElement hc = new MethodElement();
                    hc.setModifiers(Modifier.PUBLIC);
                    hc.setName(Identifier.create("hashCode"));
                    hc.setReturn(Type.INT);
                    hc.setBody("return 0;");
                    keyClass.addMethod(hc);
                    ce.addClass(keyClass);
                }
            }
        }catch(Throwable t){
        Reporter.critical(new StackTrace(t));
        }

    }

    // Fields whose only modifier is public
    private static Object[] getPublicFields(ClassElement ce){
        FieldElement[] list = ce.getFields();
        List retVal = new ArrayList();
        for (int i = 0; null != list && i < list.length; i++){
            FieldElement fe = list[i];
            int modMask = fe.getModifiers();
            if (modMask == Modifier.PUBLIC){
                retVal.add(fe);
            }
        }
        return retVal.toArray();
    }


    /**
     * Rebuilds the shadow's key from the public fields of the given key class. Fields are matched
     * by name against the shadow class, and names the shadow lacks are skipped.
     */
    public static void changeKeyClass(ClassElement newKey, EjbStandardData.Ejb ejb, EjbModuleStandardData.Module m){
        if (ejb instanceof EjbStandardData.EntityEjb){
            EjbStandardData.EntityEjb eejb = (EjbStandardData.EntityEjb) ejb;
            // A non-null primary key field means the bean declares a single-field key instead of a
            // key class, and this method leaves that case unchanged.
            String pkf = eejb.getPrimkeyField();
            //we can't deal with an externally defined primary key field, so just return
            if (null != pkf){
                return;
            }
        }
        try {
            ClassElement ce = getClassElement(ejb, m);
            Object[] newKeys = null;
            if (null != ce){
                newKeys = getPublicFields(newKey);
            }
            // toArray never returns null, so this check reduces to ce being resolved.
            if (null != ce && null != newKeys){
                String scn = computeFullClassName(ce);
                // Old keys are removed even when no key class exists. In that case nothing is
                // added back, and the shadow ends up with no keys.
                deleteOldKeys(scn, ce);                
                //if the inner class exists
                ClassElement keyClass = getInnerKeyClass(ce);
                if (null != keyClass){
                    for (int i =0; i < newKeys.length; i++){
                        FieldElement oldFE = (FieldElement)newKeys[i];
                        FieldElement fe = ce.getField(oldFE.getName());
                        if (null != fe){
                            keyClass.addField(fe);
                            PersistenceFieldElement pfe = model.getPersistenceField(scn, fe.getName().toString());
                            if (null != pfe){
                                pfe.setKey(true);
                            }
                        }
                    }
                }
            }
        } catch(Throwable t) {
            Reporter.critical(new StackTrace(t));
        }
    }

    /**
     * Adds a field to the shadow if it is missing. If the field has no mapping field yet, the
     * method converts it in the model and, for a related bean, builds its column-pair mapping. It
     * then sets the relationship's element class, bounds and inverse, saves the shadow source and
     * stores the mapping class. It returns the shadow's field, or null if a failure happened
     * before the field was found.
     */
    public static FieldElement addShadowField(EjbStandardData.Ejb ejbData,
                                              EjbModuleStandardData.Module m,
                                              FieldElement fe,
                                              EjbStandardData.Ejb relatedClass,
                                              String relatedField,
                                              String close, String cjoin,
                                              String fjoin, String far){
    FieldElement newField = null;

        // This and the two lines below run outside the try, so a null class element or field makes
        // them throw to the caller.
        ClassElement localCE = getClassElement(ejbData, m);
        String fName = fe.getName().toString();
        String collectionClass = fe.getType().toString();
        try{
            newField = localCE.getField(fe.getName());
            PersistenceClassElement pce = null;
                // An existing field with the same name is reused as is, and fe is added only when
                // no such field exists.
                if (null == newField){
                    localCE.addField(fe);
                    newField = localCE.getField(fe.getName());
                }
                //update the mapping for the class
            MappingClassElement mce = model.getMappingClass(getShadowPackageName(ejbData, m));
            MappingFieldElement mfe = mce.getField(fName);
            // Starts true and stays true unless a non-nullable local foreign-key column is seen
            // below, so a relationship that already had a mapping field never gets a lower bound.
            boolean fkIsNullable = true;
            if (null == mfe){
            Reporter.warn("convertField " + fName + " in " + getShadowPackageName(ejbData, m));
                ArrayList newFields = new ArrayList();
                newFields.add(fName);
                // convertFields creates the persistence and mapping entries for the named field in
                // the shadow's model class.
                model.convertFields(getShadowPackageName(ejbData, m), newFields);
                //we need to make this field part of the primary key if it was already part of the key
                ClassElement keyClass = getInnerKeyClass(localCE);
                if (null != keyClass){
                    FieldElement kfe = keyClass.getField(fe.getName());
                    if (null != kfe){
                        PersistenceFieldElement pfe = model.getPersistenceField(getShadowPackageName(ejbData, m), fName);
                        if (null != pfe){
                            pfe.setKey(true);
                        }
                    }
                }
                //we need to create the mapping relationship element and set its column pairs
                if (null != relatedClass){
                    MappingRelationshipElement mre = new MappingRelationshipElementImpl(fName, mce);
                    try{
                        ColumnPairElement cpe1 = null;
                        ColumnPairElement cpe2 = null;
                        ArrayList ctables = null;
                        ArrayList ftables = null;
                        TableElement cte = null;
                        TableElement fte = null;
                        MappingClassElement farMCE = null;
                        SchemaElement se = null;
                        // Each column string is a table name followed by column names, separated
                        // by dots. The close side is always paired with cjoin when it is given and
                        // with far otherwise.
                        if (null != close && null != far){
                            String sink = far;
                            if (null != cjoin){
                                sink = cjoin;
                            }
                            String[] sources = close.split("\\.");
                            String[] sinks = sink.split("\\.");
                            ArrayList tables = mce.getTables();
                            // Local columns are always resolved in the mapping class's first
                            // table; sources[0] is used only to build the qualified name passed to
                            // getColumnElement.
                            cte = ((MappingTableElementImpl)tables.get(0)).getTableObject();
                            se = cte.getDeclaringSchema();
                            DBIdentifier dbId = null;
                            
                            // Make sure that the table structure lengths are same.
                            int len = 0;
                            // Pairing needs both arrays to be the same length; when they differ,
                            // len drops to 0 and no column pairs are created. For example, close
                            // EMP.DEPT_ID and far DEPT.ID give len 2, and the single pass with q 1
                            // pairs DEPT_ID in the local table with ID in table DEPT.
                            if (null != sources)
                                len = sources.length;

                            if (null == sinks)
                                len = 0;
                            else if (sinks.length != len)
                                len = 0;
                            else if (len > 0)
                                fte = se.getTable(DBIdentifier.create(sinks[0]));
                            
                            // Index 0 holds the table name, so pairing starts at 1.
                            for(int q=1; len > q; q++) {
                                cpe1 = new ColumnPairElement();
                                ColumnElement lce = getColumnElement(cte, sources[0] + "." + sources[q]);
                                cpe1.setLocalColumn(lce);
                                // rce == referencedColumnElement
                                ColumnElement rce = getColumnElement(fte, sinks[0] + "." + sinks[q]);
                                cpe1.setReferencedColumn(rce);
                                mre.addColumn(cpe1);
                                if (null != lce){
                                    // The foreign key counts as nullable only if every resolved
                                    // local column is nullable; one NOT NULL column makes it
                                    // mandatory.
                                    fkIsNullable &= lce.isNullable();
                                }
                            }
                            
                            // With a join table, the first loop linked the close table to cjoin.
                            // This second pass pairs fjoin with far as associated columns, and
                            // both of its tables are looked up by name in the close table's
                            // schema.
                            if (null != fjoin && null != cjoin){
                                sources = fjoin.split("\\.");
                                sinks = far.split("\\.");

                                // set len here
                                len = 0;
                                if (null != sources)
                                    len = sources.length;
                                if (null == sinks)
                                    len = 0;
                                else if (sinks.length != len)
                                    len = 0;
                                else if (len > 0){
                                    cte = se.getTable(DBIdentifier.create(sources[0]));
                                    fte = se.getTable(DBIdentifier.create(sinks[0]));
                                }
                            
                                for(int q=1; len > q; q++) {
                                    cpe1 = new ColumnPairElement();
                                    // lce == localColumnElement
                                    ColumnElement lce = getColumnElement(cte, sources[0] + "." + sources[q]);
                                    cpe1.setLocalColumn(lce);
                                    // rce == referencedColumnElement
                                    ColumnElement rce = getColumnElement(fte, sinks[0] + "." + sinks[q]);
                                    cpe1.setReferencedColumn(rce);
                                    mre.addAssociatedColumn(cpe1);
                                }
                            }
                        }
                    }catch(Throwable t){
                        Reporter.critical(new StackTrace(t));
                    }
                    mce.addField(mre);
                }
            }
            pce = model.getPersistenceClass(getShadowPackageName(ejbData, m));
            RelationshipElement rE = pce.getRelationship(fName);
            if (null != relatedClass && null != rE){
                rE = pce.getRelationship(fName);
                Reporter.warn("current RelatedClass: " + rE.getElementClass());
                Reporter.warn("new related class: " + getShadowPackageName(relatedClass, m));
                // The related side is identified by the related bean's shadow name in the same
                // module.
                rE.setElementClass(getShadowPackageName(relatedClass, m));
                // The declared type string must equal the name of java.util.Collection or
                // java.util.Set for the relationship to become many-valued with an unbounded upper
                // limit. Any other type is treated as single-valued.
                if (collectionClass.equals((classCollection==null?classCollection=loadClass("java.util.Collection"):classCollection).getName())
                    || collectionClass.equals((classSet==null?classSet=loadClass("java.util.Set"):classSet).getName())){
                    rE.setCollectionClass(collectionClass);
                    rE.setUpperBound(Integer.MAX_VALUE);
                }else{
                    if (!fkIsNullable){
                        // A lower bound of 1 applies only to a single-valued relationship whose
                        // local foreign-key columns are all non-nullable.
                        rE.setLowerBound(1);//this indicates the field is mandatory
                    }
                }
            }
            if (null != relatedField && null != rE){
                PersistenceClassElement otherpce = model.getPersistenceClass(getShadowPackageName(relatedClass, m));
                if (null != otherpce){
                    RelationshipElement otherRE = otherpce.getRelationship(relatedField);
                    if (null != otherRE){
                        Reporter.warn("resetting the inverse relationship: " + rE );
                        // Both sides are linked, so the model sees a consistent bidirectional
                        // pair. Nothing happens if the related bean has no relationship with that
                        // name.
                        otherRE.changeInverseRelationship(rE);
                        rE.changeInverseRelationship(otherRE);

                    }
                }
            }
            FileObject fo = getFileObject(ejbData, m);
            DataObject dobj = DataObject.find(fo);
            // The shadow source is saved only if it has unsaved changes, which is when it offers a
            // SaveCookie. The mapping class is stored afterwards.
            SaveCookie sc = (SaveCookie)dobj.getCookie(classSaveCookie==null?classSaveCookie=loadClass("org.openide.cookies.SaveCookie"):classSaveCookie);
            if (null != sc){
                sc.save();
            }
            model.storeMappingClass(getShadowPackageName(ejbData, m));
        }catch(Throwable t){
            Reporter.critical(new StackTrace(t));
        }
        return newField;
    }


    /**
     * @return the Cmp Mapping file that corresponds to a given EJB
     */
    public static FileObject getMappingFile(EjbStandardData.Ejb ejbData,  EjbModuleStandardData.Module m) {
        FileObject fo = getFileObject(ejbData, m);
        Reporter.assertIt(fo != null, "The shadow's FileObject is null?");
        
        // The mapping file is the sibling of the shadow with the same base name and the extension
        // mapping.
        FileObject retVal = FileUtil.findBrother(fo, "mapping");
        Reporter.assertIt(retVal != null, "The shadow doesn't have a mapping file brother?");

        return retVal;
    }

    /**
     * @precondition: getMappingFile must find the mapping file.
     * 
     * @return the first class element of the mapping file for the given EJB.
     */
    public static ClassElement getClassElement(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module m) {
        // The lock serializes lookups in SD2CE. Otherwise the class element is taken from the
        // source of the mapping file's data object, and only its first top-level class is used.
        // Any failure, including a missing mapping file, is reported and returns null.
        synchronized(SD2CE){
            ClassElement retVal = (ClassElement) SD2CE.get(ejbData);
            
            try {
                if (null == retVal) {
                    FileObject mappingFile = getMappingFile(ejbData, m);
                    
                    MappingDataObject tempDO = (MappingDataObject) DataObject.find(mappingFile);
                    SourceCookie srcCookie = (SourceCookie) tempDO.getCookie(classSourceCookie==null?classSourceCookie=loadClass("org.openide.cookies.SourceCookie"):classSourceCookie);
                    SourceElement srcE = srcCookie.getSource();
                    retVal = srcE.getClasses()[0];
                }
            } catch(Throwable t) {
                Reporter.critical(new StackTrace(t));
            }
            
            return retVal;
        }
    }

    public static void saveMappingFile(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module m){
        // Locks on the shared Model. Only IOException from the store is caught; other exceptions
        // reach the caller.
        synchronized(model){
            try{
                MappingClassElement mce = model.getMappingClass(getShadowPackageName(ejb, m));
                model.storeMappingClass(mce);
            }catch(IOException ioe){
                Reporter.critical(new StackTrace(ioe));
            }
        }
    }

    public static MappingClassElement getMCE(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module m){
        return model.getMappingClass(getShadowPackageName(ejb, m));
    }

    /**
     * rename the shadow that corresponds to the ejb to the new name
     * 
     * @param ejbSD is the ejb that is being renamed
     * @param m is the module of the ejb
     * @param newName is the new name of the shadow
     */
    public static void renameBean(final EjbStandardData.Ejb ejbSD, final EjbModuleStandardData.Module m, final String newName) {
     // The rename is queued on the Swing event thread, so this method returns before it happens,
     // and callers cannot observe its outcome.
     SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                    FileObject fo = getFileObject(ejbSD, m);
                    
                    try {
                        DataObject dObj = DataObject.find(fo);
                        if (null != dObj){
                            try{
                                // A FileAlreadyLockedException gets exactly one immediate retry; a
                                // second failure falls through to the outer catch and is reported.
                                dObj.rename(newName);
                            } catch (FileAlreadyLockedException fae){
                                //retry the rename once if the file is locked
                                dObj.rename(newName);
                            }
                         }
                    }catch(Throwable t){
                        Reporter.critical(new StackTrace(t));
                    }
                    // The module is marked modified even if the rename failed.
                    if (null != m){
                        m.itemModified();
                    }
            }
        });
    }

    public static void initCmpElement(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module m, Cmp entry){
        // Turns the shadow name into a resource path: a.b.Emp becomes a/b/Emp.mapping.
        entry.setMappingProperties(getShadowPackageName(ejbData, m).replace('.', '/') + '.' + "mapping");
    }
    
    // Load a class, but throw NoClassDefFoundError on failure
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Composite cache key for SD2FO, equal only when both bean and module are equal.
     */
    static class KeyObj{
        EjbStandardData.Ejb ejbData;
        EjbModuleStandardData.Module m;
        public KeyObj(EjbStandardData.Ejb ejbData, EjbModuleStandardData.Module m){
            this.ejbData = ejbData;
            this.m = m;
        }

        public boolean equals(Object other){
            if (other instanceof KeyObj){
                KeyObj otherKey = (KeyObj) other;
                if (otherKey.ejbData.equals(this.ejbData) &&
                    otherKey.m.equals(this.m)){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }

        /**
         * Hashing only the bean is consistent with equals, because equal keys share an equal bean.
         * A key with a null bean or module throws from equals or hashCode.
         */
        public int hashCode(){
            return ejbData.hashCode();
        }
        
    }
}
