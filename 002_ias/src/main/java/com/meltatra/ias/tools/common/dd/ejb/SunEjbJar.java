/*
 * Root bean of a sun-ejb-jar document. It owns the GraphManager that binds the bean graph to a DOM
 * document, and it holds a list of security role mappings and an optional enterprise-beans bean.
 * Both createGraph methods reach the Node constructor. That constructor first runs the int
 * constructor, which declares the root and the properties, and then finds the sun-ejb-jar element
 * and fills the beans from it.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;
import org.netbeans.modules.schema2beans.Version;

/**
 * The server's descriptor of an EJB module (sun-ejb-jar.xml).
 */
public class SunEjbJar extends BaseBean {

    /**
     * Shared by every SunEjbJar and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String SECURITY_ROLE_MAPPING = "SecurityRoleMapping"; // NOI18N
    public static final String ENTERPRISE_BEANS = "EnterpriseBeans"; // NOI18N

    public SunEjbJar() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunEjbJar(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        // A null document is replaced by a new DOM with an empty sun-ejb-jar root, so
        // createGraph() with no arguments yields an empty descriptor.
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-ejb-jar");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-ejb-jar", doc);
        // A document with no sun-ejb-jar element stops construction with a runtime exception
        // before anything is bound.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-ejb-jar element");
        }
        // Attaches the document to the graph manager made by the int constructor, then createBean
        // fills this bean's declared properties from element n.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunEjbJar(int options) {
        super(comparators, new Version(1, 0, 0));
        // Created before createRoot and the properties, and kept in the field that the Node
        // constructor uses after this constructor returns.
        graphManager = new GraphManager(this);
        createRoot("sun-ejb-jar", "SunEjbJar", Common.TYPE_1 | Common.TYPE_BEAN, SunEjbJar.class);
        // Role mappings are TYPE_0_N and use the class from the shared dd package, the same one
        // SunWebApp uses.
        createProperty("security-role-mapping", SECURITY_ROLE_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.SecurityRoleMapping.class);
        // TYPE_0_1 lets enterprise-beans be absent, and dump checks it for null before dumping it.
        createProperty("enterprise-beans", ENTERPRISE_BEANS, Common.TYPE_0_1 | Common.TYPE_BEAN, EnterpriseBeans.class);
    }

    public static SunEjbJar createGraph() {
        return new SunEjbJar();
    }

    public static SunEjbJar createGraph(java.io.InputStream in) {
        // Parses the stream with validation off and Utils.NO_DTD passed to GraphManager, then
        // binds the DOM through the Node constructor with NO_DEFAULT_VALUES.
        return new SunEjbJar(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setSecurityRoleMapping(int index, com.meltatra.ias.tools.common.dd.SecurityRoleMapping value) {
        setValue(SECURITY_ROLE_MAPPING, index, value);
    }

    public com.meltatra.ias.tools.common.dd.SecurityRoleMapping getSecurityRoleMapping(int index) {
        return (com.meltatra.ias.tools.common.dd.SecurityRoleMapping) getValue(SECURITY_ROLE_MAPPING, index);
    }

    public void setSecurityRoleMapping(com.meltatra.ias.tools.common.dd.SecurityRoleMapping[] value) {
        setValue(SECURITY_ROLE_MAPPING, value);
    }

    public com.meltatra.ias.tools.common.dd.SecurityRoleMapping[] getSecurityRoleMapping() {
        return (com.meltatra.ias.tools.common.dd.SecurityRoleMapping[]) getValues(SECURITY_ROLE_MAPPING);
    }

    public int addSecurityRoleMapping(com.meltatra.ias.tools.common.dd.SecurityRoleMapping value) {
        return addValue(SECURITY_ROLE_MAPPING, value);
    }

    public void setEnterpriseBeans(EnterpriseBeans value) {
        setValue(ENTERPRISE_BEANS, value);
    }

    public EnterpriseBeans getEnterpriseBeans() {
        return (EnterpriseBeans) getValue(ENTERPRISE_BEANS);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunEjbJar");
        // Role mappings are dumped first, then enterprise-beans when set, each two spaces deeper.
        for (int i = 0; i < size(SECURITY_ROLE_MAPPING); i++) {
            ((BaseBean) getValue(SECURITY_ROLE_MAPPING, i)).dump(str, indent + "  ");
        }
        if (getValue(ENTERPRISE_BEANS) != null) {
            ((BaseBean) getValue(ENTERPRISE_BEANS)).dump(str, indent + "  ");
        }
    }
}
