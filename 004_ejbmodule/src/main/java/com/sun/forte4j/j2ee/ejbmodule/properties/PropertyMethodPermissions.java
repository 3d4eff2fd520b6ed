/*
 * Edits the method permissions of one bean as a property. Settings reads them from the assembly
 * descriptor of the module's overrides: the bean's method-permission and exclude-list entries are
 * turned into one availability per method entry, plus one role flag per security role. setValue
 * turns the settings back into permissions and an exclude list, leaving other beans' entries in
 * place. Both directions hold the data object's lock, and setValue reports the change once the
 * lock is released.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.ejbmodule.editors.MethodPermissionEditor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.ExcludeList;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Method;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MethodPermission;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole;

import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.PropertySupport;

/**
 * The method permissions of a bean in its module: for all its methods and for each method, whether
 * all users may call it, no user, or the users in the roles set for it. They are kept in the
 * module's descriptor, as method permissions and its exclude list.
 */
public class PropertyMethodPermissions extends PropertySupport.ReadWrite implements EJBModuleProperties {

    private final EntJavaBean bean;
    private final EJBModuleDataObject moduleDO;

    public PropertyMethodPermissions(EntJavaBean bean, EJBModuleDataObject moduleDO) {
        super("method-permissions", Settings.class, // NOI18N
              EJBModuleBundle.getString("PROP_method-permissions"), EJBModuleBundle.getString("PROP_HINT_method-permissions"));
        this.bean = bean;
        this.moduleDO = moduleDO;
    }

    public Object getValue() {
        synchronized (moduleDO) {
            return new Settings(bean, moduleDO.getOverrides().getAssemblyDescriptor());
        }
    }

    /** Writes the settings into the module's descriptor, in place of the bean's permissions there. */
    public void setValue(Object val) {
        Settings s = (Settings) val;
        synchronized (moduleDO) {
            AssemblyDescriptor ad = moduleDO.getOverrides().getAssemblyDescriptor();
            List<MethodPermission> perms = new ArrayList<>();
            for (MethodPermission p : ad.getMethodPermission()) {
                // Each existing permission keeps only what BeanMethod.others returns for it. A
                // permission left with no method is dropped.
                p.setMethod(BeanMethod.others(p.getMethod(), s.ejbName));
                if (p.getMethod().length > 0) {
                    perms.add(p);
                }
            }
            List<Method> excluded = new ArrayList<>();
            if (ad.getExcludeList() != null) {
                // The exclude list starts from what BeanMethod.others keeps of the old one, and
                // the bean's own exclusions are added below.
                excluded.addAll(List.of(BeanMethod.others(ad.getExcludeList().getMethod(), s.ejbName)));
            }
            MethodPermission unchecked = new MethodPermission();
            unchecked.setUnchecked(true);
            // Holds one permission per role column. It is created only when that role is ticked
            // for some method, so unused roles give no empty permissions.
            MethodPermission[] byRole = new MethodPermission[s.roles.size()];
            // all methods only, when no user or all users may call them
            int last = s.getAvailability(0) == Availability.SET_ROLE ? s.size() : 1;
            // If entry 0 is SET_ROLE, every entry is written. If entry 0 is UNCHECKED or EXCLUDED,
            // only entry 0 is written: one element for all methods, and the per-method settings
            // are not written.
            for (int i = 0; i < last; i++) {
                Method m = s.get(i).toMethod(s.ejbName);
                if (s.getAvailability(i) == Availability.UNCHECKED) {
                    unchecked.addMethod(m);
                } else if (s.getAvailability(i) == Availability.EXCLUDED) {
                    excluded.add(m);
                } else {
                    for (int r = 0; r < byRole.length; r++) {
                        // The role flag sits in column r and row i of colValues.
                        if (((Boolean) ((List) s.colValues.get(r)).get(i)).booleanValue()) {
                            if (byRole[r] == null) {
                                byRole[r] = new MethodPermission();
                                byRole[r].addRoleName(s.roles.get(r).getRoleName());
                            }
                            // Each role's permission gets its own copy of the method element,
                            // because the same method may be ticked for several roles.
                            byRole[r].addMethod((Method) m.clone());
                        }
                    }
                }
            }
            // Example: with roles admin and user, entry 0 SET_ROLE with only admin ticked, and
            // entry 2 UNCHECKED, this writes one unchecked permission for method 2 and one admin
            // permission for all methods.
            if (unchecked.getMethod().length > 0) {
                perms.add(unchecked);
            }
            for (MethodPermission p : byRole) {
                if (p != null) {
                    perms.add(p);
                }
            }
            ad.setMethodPermission(perms.toArray(new MethodPermission[0]));
            ExcludeList list = null;
            // With nothing excluded, the exclude list is set to null rather than left empty.
            if (!excluded.isEmpty()) {
                list = new ExcludeList();
                list.setMethod(excluded.toArray(new Method[0]));
            }
            ad.setExcludeList(list);
        }
        moduleDO.DDPropHasChanged();
    }

    public PropertyEditor getPropertyEditor() {
        return new MethodPermissionEditor();
    }

    /**
     * The permissions of a bean's methods: entry 0 is all methods, then one entry for each method.
     * Each has its availability and, for each security role of the module, whether it is set.
     */
    public static class Settings {

        private final String ejbName;
        private final List<BeanMethod> methods;
        private final List<Availability> access = new ArrayList<>();
        /** One list for each role, of one Boolean for each entry. */
        private final ArrayList colValues = new ArrayList();
        private final EJBSecurityRoleList roles = new EJBSecurityRoleList();

        /** Reads the bean's permissions from the module's assembly descriptor. */
        Settings(EntJavaBean bean, AssemblyDescriptor ad) {
            ejbName = bean.getEjbName();
            methods = BeanMethod.methodsOf(bean);
            // The role columns follow the order of the descriptor's security roles.
            for (SecurityRole r : ad.getSecurityRole()) {
                roles.put(new EJBSecurityRole(r.getRoleName(), r.getDescription()));
            }
            List<Availability> read = new ArrayList<>();
            List<List<Boolean>> set = new ArrayList<>();
            for (int r = 0; r < roles.size(); r++) {
                set.add(new ArrayList<>());
            }
            for (MethodPermission p : ad.getMethodPermission()) {
                for (Method m : p.getMethod()) {
                    if (!ejbName.equals(m.getEjbName())) {
                        continue;
                    }
                    // A descriptor method may match several entries, and each index returned by
                    // find is set.
                    for (int i : BeanMethod.find(methods, m)) {
                        grow(read, set);
                        if (p.isUnchecked()) {
                            read.set(i, Availability.UNCHECKED);
                        }
                        for (String role : p.getRoleName()) {
                            // Role names that are not among the descriptor's security roles are
                            // skipped.
                            int r = roles.indexOf(new EJBSecurityRole(role, null));
                            if (r >= 0) {
                                set.get(r).set(i, Boolean.TRUE);
                            }
                        }
                    }
                }
            }
            Method[] excluded = ad.getExcludeList() == null ? new Method[0] : ad.getExcludeList().getMethod();
            // Exclusions are applied after the permissions, so a method that is both unchecked and
            // excluded reads as EXCLUDED.
            for (Method m : excluded) {
                if (ejbName.equals(m.getEjbName())) {
                    for (int i : BeanMethod.find(methods, m)) {
                        grow(read, set);
                        read.set(i, Availability.EXCLUDED);
                    }
                }
            }
            // This fills the lists even when no permission named the bean, so every entry exists
            // before read.get(0).
            grow(read, set);
            // An entry with no availability of its own takes entry 0's availability, or SET_ROLE.
            // Example: if entry 0 is UNCHECKED and method 3 appears only in an admin permission,
            // method 3 reads as UNCHECKED while its admin flag is still TRUE.
            Availability all = read.get(0) == null ? Availability.SET_ROLE : read.get(0);
            for (int i = 0; i < methods.size(); i++) {
                access.add(read.get(i) != null ? read.get(i) : all);
            }
            colValues.addAll(set);
        }

        /** Makes the lists as long as the methods, of nothing read and no role set. */
        private void grow(List<Availability> read, List<List<Boolean>> set) {
            // New rows read as null and start with every role unticked.
            while (read.size() < methods.size()) {
                read.add(null);
                for (List<Boolean> l : set) {
                    l.add(Boolean.FALSE);
                }
            }
        }

        public int size() {
            return methods.size();
        }

        public BeanMethod get(int i) {
            return methods.get(i);
        }

        public Availability getAvailability(int i) {
            return access.get(i);
        }

        public void setAvailability(int i, Availability a) {
            access.set(i, a);
        }

        public ArrayList getColValues() {
            return colValues;
        }

        public EJBSecurityRoleList getEJBSecurityRoleList() {
            return roles;
        }
    }
}
