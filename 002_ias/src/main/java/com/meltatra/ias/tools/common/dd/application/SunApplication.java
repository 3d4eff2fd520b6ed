/*
 * Forms the root bean of an application's descriptor. It holds optional pass-by-reference and
 * unique-id strings, a repeating list of SecurityRoleMapping beans and optional plugin data.
 * createGraph() builds an empty tree on a new sun-application element. createGraph(in) parses a
 * stream without validation or DTD fetching and binds the beans to that document. The int
 * constructor always runs first to register the root and the properties and to create the graph
 * manager that the document constructor uses.
 */
package com.meltatra.ias.tools.common.dd.application;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;
import org.netbeans.modules.schema2beans.Version;

/**
 * The server's descriptor of an application (sun-application.xml).
 */
public class SunApplication extends BaseBean {

    /**
     * Shared by every instance and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String PASS_BY_REFERENCE = "PassByReference"; // NOI18N
    public static final String UNIQUE_ID = "UniqueId"; // NOI18N
    public static final String SECURITY_ROLE_MAPPING = "SecurityRoleMapping"; // NOI18N
    public static final String PLUGIN_DATA = "PluginData"; // NOI18N

    public SunApplication() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read, because the int constructor always receives NO_DEFAULT_VALUES; a null
     * doc is given a new sun-application root node, which is how createGraph() ends up here.
     */
    public SunApplication(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-application");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-application", doc);
        // A document lacking a sun-application element fails at this point.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-application element");
        }
        // The document is attached to the graph manager, and then createBean fills this bean and
        // its nested beans from n.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunApplication(int options) {
        super(comparators, new Version(1, 0, 0));
        // Made before the properties are registered, and before the document constructor calls
        // graphManager.
        graphManager = new GraphManager(this);
        createRoot("sun-application", "SunApplication", Common.TYPE_1 | Common.TYPE_BEAN, SunApplication.class);
        createProperty("pass-by-reference", PASS_BY_REFERENCE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("unique-id", UNIQUE_ID, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // TYPE_0_N makes the role mappings a list that may be empty; each entry is a full
        // SecurityRoleMapping bean.
        createProperty("security-role-mapping", SECURITY_ROLE_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.SecurityRoleMapping.class);
        createProperty("plugin-data", PLUGIN_DATA, Common.TYPE_0_1 | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.PluginData.class);
    }

    public static SunApplication createGraph() {
        return new SunApplication();
    }

    public static SunApplication createGraph(java.io.InputStream in) {
        // false turns validation off, and NO_DTD serves the doctype's DTD as empty input.
        return new SunApplication(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setPassByReference(String value) {
        setValue(PASS_BY_REFERENCE, value);
    }

    public String getPassByReference() {
        return (String) getValue(PASS_BY_REFERENCE);
    }

    public void setUniqueId(String value) {
        setValue(UNIQUE_ID, value);
    }

    public String getUniqueId() {
        return (String) getValue(UNIQUE_ID);
    }

    /**
     * Works on one mapping of the list; the array forms below read or replace the whole list.
     */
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

    /**
     * Role mappings can be added here but there is no matching remove method; to drop one, set the
     * whole array again.
     */
    public int addSecurityRoleMapping(com.meltatra.ias.tools.common.dd.SecurityRoleMapping value) {
        return addValue(SECURITY_ROLE_MAPPING, value);
    }

    public void setPluginData(com.meltatra.ias.tools.common.dd.PluginData value) {
        setValue(PLUGIN_DATA, value);
    }

    public com.meltatra.ias.tools.common.dd.PluginData getPluginData() {
        return (com.meltatra.ias.tools.common.dd.PluginData) getValue(PLUGIN_DATA);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunApplication");
        str.append(indent).append("  ").append(PASS_BY_REFERENCE).append(" = ").append(getValue(PASS_BY_REFERENCE));
        str.append(indent).append("  ").append(UNIQUE_ID).append(" = ").append(getValue(UNIQUE_ID));
        // Each mapping dumps itself, with two more spaces of indent, in list order; with no
        // mappings this loop prints nothing.
        for (int i = 0; i < size(SECURITY_ROLE_MAPPING); i++) {
            ((BaseBean) getValue(SECURITY_ROLE_MAPPING, i)).dump(str, indent + "  ");
        }
        // Plugin data is dumped only when set, so the nested dump is never called on null.
        if (getValue(PLUGIN_DATA) != null) {
            ((BaseBean) getValue(PLUGIN_DATA)).dump(str, indent + "  ");
        }
    }
}
