package com.meltatra.ias.tools.common.dd.webapp;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;

/**
 * The server's descriptor of a web module (sun-web.xml).
 */
public class SunWebApp extends BaseBean {

    static Vector comparators = new Vector();

    public static final String EJB_REF = "EjbRef"; // NOI18N
    public static final String RESOURCE_REF = "ResourceRef"; // NOI18N
    public static final String CLASS_LOADER = "ClassLoader"; // NOI18N

    public SunWebApp() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunWebApp(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-web-app");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-web-app", doc);
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-web-app element");
        }
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunWebApp(int options) {
        super(comparators, new Version(1, 0, 0));
        graphManager = new GraphManager(this);
        createRoot("sun-web-app", "SunWebApp", Common.TYPE_1 | Common.TYPE_BEAN, SunWebApp.class);
        createProperty("ejb-ref", EJB_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.EjbRef.class);
        createProperty("resource-ref", RESOURCE_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.ResourceRef.class);
        createProperty("class-loader", CLASS_LOADER, Common.TYPE_0_1 | Common.TYPE_BOOLEAN, Boolean.class);
        createAttribute(CLASS_LOADER, "delegate", "Delegate", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public static SunWebApp createGraph() {
        return new SunWebApp();
    }

    public static SunWebApp createGraph(java.io.InputStream in) {
        return new SunWebApp(GraphManager.createXmlDocument(in, false), Common.NO_DEFAULT_VALUES);
    }

    public void setEjbRef(int index, com.meltatra.ias.tools.common.dd.EjbRef value) {
        setValue(EJB_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.EjbRef getEjbRef(int index) {
        return (com.meltatra.ias.tools.common.dd.EjbRef) getValue(EJB_REF, index);
    }

    public int sizeEjbRef() {
        return size(EJB_REF);
    }

    public void setEjbRef(com.meltatra.ias.tools.common.dd.EjbRef[] value) {
        setValue(EJB_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.EjbRef[] getEjbRef() {
        return (com.meltatra.ias.tools.common.dd.EjbRef[]) getValues(EJB_REF);
    }

    public int addEjbRef(com.meltatra.ias.tools.common.dd.EjbRef value) {
        return addValue(EJB_REF, value);
    }

    public int removeEjbRef(com.meltatra.ias.tools.common.dd.EjbRef value) {
        return removeValue(EJB_REF, value);
    }

    public void setResourceRef(int index, com.meltatra.ias.tools.common.dd.ResourceRef value) {
        setValue(RESOURCE_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef getResourceRef(int index) {
        return (com.meltatra.ias.tools.common.dd.ResourceRef) getValue(RESOURCE_REF, index);
    }

    public int sizeResourceRef() {
        return size(RESOURCE_REF);
    }

    public void setResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef[] value) {
        setValue(RESOURCE_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef[] getResourceRef() {
        return (com.meltatra.ias.tools.common.dd.ResourceRef[]) getValues(RESOURCE_REF);
    }

    public int addResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef value) {
        return addValue(RESOURCE_REF, value);
    }

    public int removeResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef value) {
        return removeValue(RESOURCE_REF, value);
    }

    public void setClassLoader(boolean value) {
        setValue(CLASS_LOADER, Boolean.valueOf(value));
    }

    public boolean isClassLoader() {
        return Boolean.TRUE.equals(getValue(CLASS_LOADER));
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunWebApp");
        for (int i = 0; i < size(EJB_REF); i++) {
            ((BaseBean) getValue(EJB_REF, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(RESOURCE_REF); i++) {
            ((BaseBean) getValue(RESOURCE_REF, i)).dump(str, indent + "  ");
        }
        str.append(indent).append("  ").append(CLASS_LOADER).append(" = ").append(getValue(CLASS_LOADER));
    }
}
