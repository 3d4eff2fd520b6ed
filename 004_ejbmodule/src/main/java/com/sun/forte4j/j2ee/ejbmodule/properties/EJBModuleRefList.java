/*
 * Builds, for one reference type, a list of EJBModuleRef objects from the beans of a module's data
 * object that have a descriptor, and writes the links set on them back into the module's
 * overrides. The constructor reads each bean's own references, pairs each with the module's
 * override entry of the same name through find, and collects the beans it may link to. write walks
 * the same list and rewrites each referring bean's override entries. Both hold the data object's
 * lock while they read or change it.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbLocalRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRef;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Entity;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Session;

import java.util.ArrayList;
import java.util.List;

import org.netbeans.modules.schema2beans.BaseBean;

/**
 * The EJB references of one type, remote or local, of all beans of a module, with the module's
 * overrides of their links.
 */
public class EJBModuleRefList {

    private final PropertyEjbModuleRef.RefType refType;
    private final List<EJBModuleRef> refs = new ArrayList<>();

    EJBModuleRefList(EJBModuleDataObject dob, PropertyEjbModuleRef.RefType refType) {
        this.refType = refType;
        // A local reference reads EjbLocalRef, LocalHome and Local; any other type reads EjbRef,
        // Home and Remote.
        String prop = refType == PropertyEjbModuleRef.RefType.LOCAL ? "EjbLocalRef" : "EjbRef"; // NOI18N
        String homeProp = refType == PropertyEjbModuleRef.RefType.LOCAL ? "LocalHome" : "Home"; // NOI18N
        String remoteProp = refType == PropertyEjbModuleRef.RefType.LOCAL ? "Local" : "Remote"; // NOI18N
        synchronized (dob) {
            EntJavaBean[] beans = dob.getEntJavaBeanArray();
            for (EntJavaBean b : beans) {
                if (b.getDDBean() == null) {
                    continue;
                }
                // The module's override node for this bean; find accepts null for it and then
                // returns null.
                EjbNode ov = EJBModuleDataObject.getEjbByName(dob.getOverrides().getEnterpriseBeans(), b.getEjbName());
                for (Object o : b.getDDBean().getValues(prop)) {
                    BaseBean r = (BaseBean) o;
                    String name = (String) r.getValue("EjbRefName"); // NOI18N
                    String type = (String) r.getValue("EjbRefType"); // NOI18N
                    String home = (String) r.getValue(homeProp);
                    String remote = (String) r.getValue(remoteProp);
                    List<String> valid = new ArrayList<>();
                    for (EntJavaBean t : beans) {
                        EjbNode dd = t.getDDBean();
                        // A bean is a valid target if its node's kind fits the declared type
                        // (Entity needs an Entity node, any other type a Session node) and its
                        // interfaces equal those the reference names; a null home or remote
                        // matches any bean. E.g. a Session reference with home "a.H" and no remote
                        // lists each session bean whose home is "a.H".
                        if (dd != null && ("Entity".equals(type) ? dd instanceof Entity : dd instanceof Session) // NOI18N
                            && (home == null || home.equals(dd.getValue(homeProp)))
                            && (remote == null || remote.equals(dd.getValue(remoteProp)))) {
                            valid.add(t.getEjbName());
                        }
                    }
                    // The override entry's EjbLink becomes the override link; with no entry the
                    // reference starts with the override off.
                    BaseBean over = find(ov, prop, name);
                    refs.add(new EJBModuleRef(b.getEjbName(), name, type, home, remote, (String) r.getValue("Description"), // NOI18N
                                              (String) r.getValue("EjbLink"), over == null ? null : (String) over.getValue("EjbLink"), // NOI18N
                                              valid.toArray(new String[0])));
                }
            }
        }
    }

    /** @return the module's reference of that name in its override of a bean, or null */
    static BaseBean find(EjbNode override, String prop, String name) {
        // The first entry of that name wins; a null override gives null.
        if (override != null) {
            for (Object o : override.getValues(prop)) {
                if (name.equals(((BaseBean) o).getValue("EjbRefName"))) { // NOI18N
                    return (BaseBean) o;
                }
            }
        }
        return null;
    }

    public PropertyEjbModuleRef.RefType getRefType() {
        return refType;
    }

    public int size() {
        return refs.size();
    }

    public EJBModuleRef get(int i) {
        return refs.get(i);
    }

    /** Writes the links that the module sets as its overrides of the beans' references. */
    void write(EJBModuleDataObject dob) {
        boolean local = refType == PropertyEjbModuleRef.RefType.LOCAL;
        String prop = local ? "EjbLocalRef" : "EjbRef"; // NOI18N
        synchronized (dob) {
            for (EJBModuleRef r : refs) {
                EjbNode ov = EJBModuleDataObject.getEjbByName(dob.getOverrides().getEnterpriseBeans(), r.referringEjb);
                // A reference with no link to set and no override entry to remove needs no change,
                // so the override node is not fetched for it.
                if (r.getOverrideLink() == null && find(ov, prop, r.refName) == null) {
                    continue;
                }
                // getOverrideEjbByName, unlike getEjbByName above, is relied on here to give a
                // node that can be written.
                ov = dob.getOverrideEjbByName(r.referringEjb);
                // Dropping every old entry of this name first means turning the override off
                // removes it, and setting it leaves exactly one entry of that name.
                List<BaseBean> kept = new ArrayList<>();
                for (Object o : ov.getValues(prop)) {
                    if (!r.refName.equals(((BaseBean) o).getValue("EjbRefName"))) { // NOI18N
                        kept.add((BaseBean) o);
                    }
                }
                if (r.getOverrideLink() != null) {
                    // The new entry copies name, type and interfaces from the bean's own reference
                    // and carries the module's link.
                    BaseBean n = local ? new EjbLocalRef() : new EjbRef();
                    n.setValue("EjbRefName", r.refName); // NOI18N
                    n.setValue("EjbRefType", r.refType); // NOI18N
                    n.setValue(local ? "LocalHome" : "Home", r.home); // NOI18N
                    n.setValue(local ? "Local" : "Remote", r.remote); // NOI18N
                    n.setValue("EjbLink", r.getOverrideLink()); // NOI18N
                    kept.add(n);
                }
                if (local) {
                    ov.setEjbLocalRef(kept.toArray(new EjbLocalRef[0]));
                } else {
                    ov.setEjbRef(kept.toArray(new EjbRef[0]));
                }
            }
        }
    }
}
