package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;

/**
 * The server's descriptor of an EJB module (sun-ejb-jar.xml).
 */
public class SunEjbJar extends BaseBean {

    static Vector comparators = new Vector();

    public static final String ENTERPRISE_BEANS = "EnterpriseBeans"; // NOI18N

    public SunEjbJar() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunEjbJar(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-ejb-jar");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-ejb-jar", doc);
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-ejb-jar element");
        }
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunEjbJar(int options) {
        super(comparators, new Version(1, 0, 0));
        graphManager = new GraphManager(this);
        createRoot("sun-ejb-jar", "SunEjbJar", Common.TYPE_1 | Common.TYPE_BEAN, SunEjbJar.class);
        createProperty("enterprise-beans", ENTERPRISE_BEANS, Common.TYPE_0_1 | Common.TYPE_BEAN, EnterpriseBeans.class);
    }

    public static SunEjbJar createGraph() {
        return new SunEjbJar();
    }

    public static SunEjbJar createGraph(java.io.InputStream in) {
        return new SunEjbJar(GraphManager.createXmlDocument(in, false), Common.NO_DEFAULT_VALUES);
    }

    public void setEnterpriseBeans(EnterpriseBeans value) {
        setValue(ENTERPRISE_BEANS, value);
    }

    public EnterpriseBeans getEnterpriseBeans() {
        return (EnterpriseBeans) getValue(ENTERPRISE_BEANS);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunEjbJar");
        if (getValue(ENTERPRISE_BEANS) != null) {
            ((BaseBean) getValue(ENTERPRISE_BEANS)).dump(str, indent + "  ");
        }
    }
}
