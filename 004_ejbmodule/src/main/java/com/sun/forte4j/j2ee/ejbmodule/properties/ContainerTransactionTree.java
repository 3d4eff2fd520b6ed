package com.sun.forte4j.j2ee.ejbmodule.properties;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.AssemblyDescriptor;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.ContainerTransaction;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.Method;

import java.util.ArrayList;
import java.util.List;

/**
 * The transaction attributes of a bean's methods in its module: the root, entry 0, is all methods,
 * whose attribute a method without its own takes; then one entry for each method.
 */
public class ContainerTransactionTree {

    /** The transaction attributes of the descriptor. */
    public static final String[] ATTRIBUTES = {"NotSupported", "Supports", "Required", "RequiresNew", "Mandatory", "Never"}; // NOI18N

    final String ejbName;
    private final List<BeanMethod> methods;
    private final List<String> attributes = new ArrayList<>();

    /** Reads the bean's container transactions from the module's assembly descriptor. */
    ContainerTransactionTree(EntJavaBean bean, AssemblyDescriptor ad) {
        ejbName = bean.getEjbName();
        methods = BeanMethod.methodsOf(bean);
        for (ContainerTransaction ct : ad.getContainerTransaction()) {
            for (Method m : ct.getMethod()) {
                if (ejbName.equals(m.getEjbName())) {
                    for (int i : BeanMethod.find(methods, m)) {
                        while (attributes.size() < methods.size()) {
                            attributes.add(null);
                        }
                        attributes.set(i, ct.getTransAttribute());
                    }
                }
            }
        }
        while (attributes.size() < methods.size()) {
            attributes.add(null);
        }
    }

    public int size() {
        return methods.size();
    }

    public BeanMethod get(int i) {
        return methods.get(i);
    }

    /** @return the entry's own attribute, or null if it has none */
    public String getAttribute(int i) {
        return attributes.get(i);
    }

    public void setAttribute(int i, String attribute) {
        attributes.set(i, attribute);
    }

    /** Writes the attributes into the assembly descriptor, in place of the bean's container transactions there. */
    void write(AssemblyDescriptor ad) {
        List<ContainerTransaction> cts = new ArrayList<>();
        for (ContainerTransaction ct : ad.getContainerTransaction()) {
            ct.setMethod(BeanMethod.others(ct.getMethod(), ejbName));
            if (ct.getMethod().length > 0) {
                cts.add(ct);
            }
        }
        for (String a : ATTRIBUTES) {
            ContainerTransaction ct = new ContainerTransaction();
            for (int i = 0; i < methods.size(); i++) {
                if (a.equals(attributes.get(i))) {
                    ct.addMethod(methods.get(i).toMethod(ejbName));
                }
            }
            if (ct.getMethod().length > 0) {
                ct.setTransAttribute(a);
                cts.add(ct);
            }
        }
        ad.setContainerTransaction(cts.toArray(new ContainerTransaction[0]));
    }
}
