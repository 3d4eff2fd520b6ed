/*
 * Keeps one custom-data object per EJB source file for an entity bean's CMP fields, and mirrors
 * changes to that bean into shadow files for each module the bean belongs to. The three-argument
 * getInstance creates or reuses the instance in the static cage map and hooks property-change
 * listeners onto both the field category and the bean. PropChangeListener turns each event into a
 * field rename, primary-key field or class change, bean rename or field removal. Each of these
 * walks the modules set, kept up by ejbAddedToModule and ejbRemovedFromModule, calls
 * TpCmpShadowFileManager and, for field changes, refreshes that module's pages through TpCmpEjb.
 */
package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.DefaultCustomData;
import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmpField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;

public class FieldCat extends DefaultCustomData implements EjbCustomData.CmpFieldCategory {

    /**
     * Set by a cast in the constructor, so a bean that is not an EntityEjb fails there with
     * ClassCastException.
     */
    EjbStandardData.EntityEjb ejbSD;

    /**
     * Modules the bean is currently part of; every shadow-file operation loops over it, so while
     * it is empty, changes reach no shadow file. As a set, adding the same module twice keeps one
     * entry.
     */
    Set modules = new HashSet();

    /**
     * Only the bean is kept; the category and top item are not stored.
     */
    private FieldCat(EjbStandardData.Ejb ejb, 
                     EjbStandardData.CmpFieldCategory category,
                     IASEJBTopItem topItem) {
        ejbSD = (EjbStandardData.EntityEjb)ejb;
    }

    /**
     * Maps a bean's primary file to its FieldCat; both getInstance methods lock the map itself
     * while reading or filling it.
     */
    private static Map cage = new HashMap();

    /**
     * Example: two calls for beans whose primary file is the same return one object, and the
     * second call's category receives no listener of its own.
     */
    static FieldCat getInstance(EjbStandardData.Ejb ejb,
                                EjbStandardData.CmpFieldCategory category,
                                IASEJBTopItem topItem) {
        FieldCat inst = null;

        // An instance already registered for the same file is reused, so its listeners are
        // attached only once.
        synchronized (cage) {
            Object key = makeKey(ejb);
            inst = (FieldCat)cage.get(key);
            if (null == inst) {
                inst = new FieldCat(ejb, category, topItem);
                // Both listeners route to the same instance, so events from the field category and
                // from the bean are handled by one set of methods.
                category.addPropertyChangeListener(new PropChangeListener(inst));
                ejb.addPropertyChangeListener(new PropChangeListener(inst));
                cage.put(key, inst);
            }
        }
        return inst;
    }

    /**
     * Lookup only: returns null until the three-argument getInstance has registered an instance
     * for that file.
     */
    static FieldCat getInstance(EjbStandardData.Ejb ejb) {
        FieldCat retVal = null;
        synchronized (cage) {
            Object key = makeKey(ejb);
            retVal = (FieldCat)cage.get(key);
        }
        return retVal;
    }

    /**
     * Keyed by the primary file of the bean's data object, so all beans sharing that file share
     * one instance.
     */
    private static Object makeKey(EjbStandardData.Ejb candidate) {
        return candidate.getMultiDataObject().getPrimaryFile();
    }

    /**
     * For each module, adds a shadow field built from the child's field element with the six
     * remaining arguments null, then refreshes that module's pages. A new Field is returned even
     * when no module is registered.
     */
    public EjbCustomData.CmpField addChild(EjbStandardData.CmpFieldCategory parent, EjbStandardData.CmpField child) {
        Iterator iter = modules.iterator();
        Reporter.verbose("addChild called on " + this + " for " + ejbSD.getEjbName());
        while (iter.hasNext()) {
            EjbModuleStandardData.Module m = 
                (EjbModuleStandardData.Module)iter.next();
            Reporter.verbose("   Calling against module: " + m);
            TpCmpShadowFileManager.addShadowField(
                ejbSD, 
                m,
                child.getFieldElement(),
                null,
                null,
                null,
                null,
                null,
                null);
            TpCmpEjb.getInstance(ejbSD, m, null).getFC().updatePages();
        }
        Reporter.verbose("done");
        return new Field();
    }

    /**
     * Goes through the name-based overload, which the listener also uses when it only knows the
     * removed field's name.
     */
    public void removeChild(EjbStandardData.CmpFieldCategory parent, EjbStandardData.CmpField child, EjbCustomData.CmpField childItem) {
        removeChild(parent, child.getFieldElement().getName(), childItem);
    }

    /**
     * No property sheets are supplied for the category.
     */
    public Sheet.Set[] createSheetSets(StandardData dataobj) {
        return null;
    }

    /**
     * A module whose shadow class cannot be found, or whose class lacks the named field, is
     * skipped without a page refresh; parent and childItem are not read, so the listener passes
     * null for both.
     */
    private void removeChild(EjbStandardData.CmpFieldCategory parent, Identifier fname, EjbCustomData.CmpField childItem) {
        Iterator iter = modules.iterator();
        Reporter.verbose("removeChild called on " + this + " for " + ejbSD.getEjbName());
        while (iter.hasNext()) {
            EjbModuleStandardData.Module m = 
                (EjbModuleStandardData.Module)iter.next();
            ClassElement ce;
            FieldElement fe;
            Reporter.verbose("   Calling against module: " + m);
            ce = 
                TpCmpShadowFileManager.getClassElement(
                    ejbSD, 
                    m);
            fe = null;
            if (null != ce) {
                fe = ce.getField(fname);
                if (null != fe) {
                    TpCmpShadowFileManager.removeField(fe);
                    TpCmpEjb.getInstance(ejbSD, m, null).getFC().updatePages();
                }
            }
        }
        Reporter.verbose("done");
    }

    /**
     * Looks the field up by its old name in each module's shadow class; only where it exists is it
     * renamed and the pages refreshed.
     */
    private void renameChild(Identifier oldName, String newName) {
        Iterator iter = modules.iterator();
        Reporter.verbose("renameChild called on " + this + " for " + ejbSD.getEjbName());
        while (iter.hasNext()) {
            EjbModuleStandardData.Module m = 
                (EjbModuleStandardData.Module)iter.next();
            ClassElement ce;
            FieldElement fe;
            Reporter.verbose("   Calling against module: " + m);
            ce = 
                TpCmpShadowFileManager.getClassElement(
                    ejbSD, 
                    m);
            fe = null;
            if (null != ce) {
                fe = ce.getField(oldName);
                if (null != fe) {
                    TpCmpShadowFileManager.renameField(fe, newName);
                    TpCmpEjb.getInstance(ejbSD, m, null).getFC().updatePages();
                }
            }
        }
    }

    /**
     * A non-null value names the new key field, looked up in each shadow class and skipped if
     * absent; null calls the bean-and-module overload instead. Unlike the field methods, no page
     * refresh follows.
     */
    private void changeKeyField(String newValue) {
        Iterator iter = modules.iterator();
        Reporter.verbose("changeKeyField called on " + this + " for " + ejbSD.getEjbName());
        while (iter.hasNext()) {
            EjbModuleStandardData.Module m = 
                (EjbModuleStandardData.Module)iter.next();
            ClassElement ce;
            FieldElement fe;
            Reporter.verbose("   Calling against module: " + m);
            ce = 
                TpCmpShadowFileManager.getClassElement(
                    ejbSD, 
                    m);
            if (null != ce) {
                fe = null;
                if (null != newValue) {
                    fe = ce.getField(Identifier.create(newValue));
                    if (null != fe) {
                        TpCmpShadowFileManager.changeKeyField(fe);
                    }
                } else {
                    TpCmpShadowFileManager.changeKeyField(ejbSD, m);
                }
            }
        }
    }

    /**
     * The new key class is resolved by name once for each module that has a shadow class; when it
     * does not resolve, that module is left unchanged.
     */
    private void changeKeyClass(String newValue) {
        Iterator iter = modules.iterator();
        Reporter.verbose("changeKeyClass called on " + this + " for " + ejbSD.getEjbName());
        while (iter.hasNext()) {
            EjbModuleStandardData.Module m = 
                (EjbModuleStandardData.Module)iter.next();
            ClassElement ce;
            FieldElement fe;
            Reporter.verbose("   Calling against module: " + m);
            ce = 
                TpCmpShadowFileManager.getClassElement(
                    ejbSD, 
                    m);
            if (null != ce) {
                fe = null;
                ClassElement newClass = 
                    ClassElement.forName(newValue);
                if (null != newClass) {
                    TpCmpShadowFileManager.changeKeyClass(newClass, ejbSD, m);
                }
            }
        }
    }

    /**
     * Only the new name is passed on to each module's shadow file.
     */
    private void renameBean(String oldv, String newv) {
            Iterator iter = modules.iterator();
            Reporter.verbose("changeKeyClass called on " + this + " for " + ejbSD.getEjbName());
            while (iter.hasNext()) {
                EjbModuleStandardData.Module m = 
                    (EjbModuleStandardData.Module)iter.next();
                Reporter.verbose("   Calling against module: " + m);
                TpCmpShadowFileManager.renameBean(
                    ejbSD, 
                    m, 
                    newv);
            }
    }

    void ejbAddedToModule(EjbModuleStandardData.Module m) {
        Reporter.verbose("Added " + ejbSD.getEjbName() + " to " + m);
        modules.add(m);
    }

    /**
     * Removing a module that is not in the set leaves it unchanged.
     */
    void ejbRemovedFromModule(EjbModuleStandardData.Module m) {
        Reporter.verbose("Added " + ejbSD.getEjbName() + " to " + m);
        modules.remove(m);
    }

    /**
     * Returned by addChild for every added field; it has no children, no property sheets and no
     * customizer.
     */
    class Field implements EjbCustomData.CmpField {

        public Field() {
        }

        public Node[] getChildren(StandardData dataobj) {
            return new Node[0];
        }

        public Sheet.Set[] createSheetSets(StandardData dataobj) {
            return null;
        }

        /** Creates a customizer for the data object.
         * The customizer should internally be connected to the data loader,
         * and perform modifications when the user requests that.
         * Otherwise it is similar to an Explorer view component.
         *
         * @param data the standard data
         * @return a customizer component, or <code>null</code> if this type of data object has no editable properties
         */
        public java.awt.Component createCustomizer(StandardData data) {
	        return null;
        }

        /**
         * Identity comparison: true only for the very object IASServer.getSingleton returns.
         */
        public boolean forServer(Server server) {
	    return server == IASServer.getSingleton();
	}

	public Server getServer() {
	    return IASServer.getSingleton();
	}
    }
    
    /**
     * Holds the FieldCat it reports to and dispatches each event by the suffix of its property
     * name.
     */
    static class PropChangeListener implements PropertyChangeListener {

        FieldCat inst;

        public PropChangeListener(FieldCat inst) {
            this.inst = inst;
        }

        public void propertyChange(PropertyChangeEvent pce) {
            Reporter.verbose("pce: " + pce + "  on " + inst);
            Reporter.verbose("    source: " + pce.getSource());
            Reporter.verbose("    prop: " + pce.getPropertyName());
            Reporter.verbose("    old: " + pce.getOldValue());
            // The value's class is logged when present; otherwise an empty line keeps the log
            // layout.
            if (null != pce.getOldValue()) {
                Reporter.verbose("[" + pce.getOldValue().getClass() + "]");
            } else {
                Reporter.verbose("");
            }
            Reporter.verbose("    new: " + pce.getNewValue());
            if (null != pce.getNewValue()) {
                Reporter.verbose("[" + pce.getNewValue().getClass() + "]");
            } else {
                Reporter.verbose("");
            }

            Object oldv = pce.getOldValue();
            Object newv = pce.getNewValue();
            Object src = pce.getSource();
            String propName = pce.getPropertyName();

            // The branches form one else-if chain, so the first matching suffix wins, and matching
            // is case-sensitive: a name ending in "PrimkeyField" does not end in "FieldName" and
            // reaches the second branch. The removal case is reached only when no suffix matches.
            if (propName.endsWith("FieldName")) {
                // A rename needs a String new value and a CmpField source; the old value is used
                // as the field name to look up.
                if (newv instanceof String && src instanceof CmpField) {
                    inst.renameChild(Identifier.create((String)oldv), (String)newv);
                }
            } else if (propName.endsWith("PrimkeyField")) {
                // A String new value selects the key field by name and a null value takes the null
                // path; values of any other type are ignored.
                if (null != newv && newv instanceof String) {
                    inst.changeKeyField((String)newv);
                } else if (null == newv) {
                    inst.changeKeyField(null);
                }
            } else if (propName.endsWith("PrimKeyClass") && newv instanceof String) {
                inst.changeKeyClass((String)newv);
            } else if (propName.endsWith("EjbName") && newv instanceof String) {
                inst.renameBean((String)oldv, (String)newv);
            } else if (null == newv && null != oldv && oldv instanceof CmpField && src instanceof Entity) {
                // a cmp field was removed from the entity: drop its shadow field
                String fname = ((CmpField)oldv).getFieldName();
                // The removed field is found by the name read from the old CmpField value; nulls
                // stand for the arguments the private removeChild does not read.
                inst.removeChild((EjbStandardData.CmpFieldCategory) null, Identifier.create(fname), (EjbCustomData.CmpField) null);
            }
        }
    }
}
