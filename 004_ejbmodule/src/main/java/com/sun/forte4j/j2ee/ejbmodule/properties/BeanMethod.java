package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Method;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.MethodParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A method of a bean's interfaces, as the descriptor's method permissions and container
 * transactions name it: its interface (Home, Remote, LocalHome or Local), name and parameter types.
 * The first method of a bean's list is "*", all its methods.
 */
public class BeanMethod {

    private static final String[] INTERFACES = {"Home", "Remote", "LocalHome", "Local"}; // NOI18N

    private final String intf;
    private final String name;
    private final String[] params;

    BeanMethod(String intf, String name, String[] params) {
        this.intf = intf;
        this.name = name;
        this.params = params;
    }

    /** @return the interface, or null for all of them */
    public String getMethodIntf() {
        return intf;
    }

    /** @return the method as written in Java, e.g. create(java.lang.String) */
    public String toString() {
        return name + "(" + (params == null ? "" : String.join(", ", params)) + ")"; // NOI18N
    }

    /**
     * @return all methods ("*") and the methods of the bean's interfaces that the class path holds,
     * those that the bean inherits from the javax.ejb interfaces left out
     */
    static List<BeanMethod> methodsOf(EntJavaBean bean) {
        List<BeanMethod> methods = new ArrayList<>();
        methods.add(new BeanMethod(null, "*", null)); // NOI18N
        EjbNode dd = bean.getDDBean();
        for (String intf : INTERFACES) {
            String className = dd instanceof EjbNode.SessionOrEntityEjb ? (String) dd.getValue(intf) : null;
            Class<?> c = className == null ? null : load(className);
            if (c == null) {
                continue;
            }
            java.lang.reflect.Method[] ms = c.getMethods();
            Arrays.sort(ms, Comparator.comparing(java.lang.reflect.Method::toString));
            for (java.lang.reflect.Method m : ms) {
                if (!m.getDeclaringClass().getName().startsWith("javax.ejb.")) { // NOI18N
                    String[] params = new String[m.getParameterCount()];
                    for (int i = 0; i < params.length; i++) {
                        params[i] = m.getParameterTypes()[i].getCanonicalName();
                    }
                    methods.add(new BeanMethod(intf, m.getName(), params));
                }
            }
        }
        return methods;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * @return the indexes of the methods that a method of the descriptor names: "*" of no interface
     * is the first, other names are matched by interface, name and, if it gives them, parameters;
     * a method that names none of them is added to the list
     */
    static List<Integer> find(List<BeanMethod> methods, Method m) {
        List<Integer> found = new ArrayList<>();
        MethodParams mp = m.getMethodParams();
        String[] params = mp == null ? null : mp.getMethodParam();
        if ("*".equals(m.getMethodName()) && m.getMethodIntf() == null) { // NOI18N
            found.add(0);
            return found;
        }
        for (int i = 1; i < methods.size(); i++) {
            BeanMethod b = methods.get(i);
            if ((m.getMethodIntf() == null || m.getMethodIntf().equals(b.intf))
                && ("*".equals(m.getMethodName()) || m.getMethodName().equals(b.name)) // NOI18N
                && (params == null || Arrays.equals(params, b.params))) {
                found.add(i);
            }
        }
        if (found.isEmpty()) {
            methods.add(new BeanMethod(m.getMethodIntf(), m.getMethodName(), params));
            found.add(methods.size() - 1);
        }
        return found;
    }

    /** @return the method as the descriptor names it for the bean */
    Method toMethod(String ejbName) {
        Method m = new Method();
        m.setEjbName(ejbName);
        m.setMethodIntf(intf);
        m.setMethodName(name);
        if (params != null) {
            MethodParams mp = new MethodParams();
            mp.setMethodParam(params);
            m.setMethodParams(mp);
        }
        return m;
    }

    /** @return the methods that name other beans than this one */
    static Method[] others(Method[] methods, String ejbName) {
        List<Method> others = new ArrayList<>();
        for (Method m : methods) {
            if (!ejbName.equals(m.getEjbName())) {
                others.add(m);
            }
        }
        return others.toArray(new Method[0]);
    }
}
