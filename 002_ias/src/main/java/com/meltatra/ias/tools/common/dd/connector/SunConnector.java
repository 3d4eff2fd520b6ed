/*
 * Root of a connector descriptor: reads or builds a sun-connector document and exposes one
 * optional resource-adapter element whose data lives in its jndi-name, max-pool-size and
 * steady-pool-size attributes. Construction follows the same chain as the other roots: the (int)
 * constructor sets up the GraphManager and schema, and the (Node, int) constructor attaches the
 * document and lets createBean read it. The element is registered as a boolean, so the bean
 * records only whether it is present.
 */
package com.meltatra.ias.tools.common.dd.connector;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;
import org.netbeans.modules.schema2beans.Version;

/**
 * The server's descriptor of a connector (sun-ra.xml): the resource adapter's JNDI name and pool.
 */
public class SunConnector extends BaseBean {

    static Vector comparators = new Vector();

    public static final String RESOURCE_ADAPTER = "ResourceAdapter"; // NOI18N

    public SunConnector() {
        // Passing null asks the next constructor to build an empty sun-connector root.
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunConnector(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-connector");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-connector", doc);
        // No sun-connector element in the given document: fail at once with a runtime exception.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-connector element");
        }
        // Attach first, then let createBean read node n into this bean.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunConnector(int options) {
        super(comparators, new Version(1, 0, 0));
        // Assigned before anything else so the (Node, int) constructor can use it as soon as this
        // constructor returns.
        graphManager = new GraphManager(this);
        createRoot("sun-connector", "SunConnector", Common.TYPE_1 | Common.TYPE_BEAN, SunConnector.class);
        // TYPE_0_1 with TYPE_BOOLEAN: the element may be missing, and its presence is the value.
        createProperty("resource-adapter", RESOURCE_ADAPTER, Common.TYPE_0_1 | Common.TYPE_BOOLEAN, Boolean.class);
        // The attributes are registered on the resource-adapter property, not on the root; all
        // three are optional CDATA with no default value.
        createAttribute(RESOURCE_ADAPTER, "jndi-name", "JndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(RESOURCE_ADAPTER, "max-pool-size", "MaxPoolSize", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(RESOURCE_ADAPTER, "steady-pool-size", "SteadyPoolSize", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public static SunConnector createGraph() {
        return new SunConnector();
    }

    public static SunConnector createGraph(java.io.InputStream in) {
        // Parses the stream with false and Utils.NO_DTD as the extra arguments, then builds the
        // graph from the parsed document.
        return new SunConnector(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setResourceAdapter(boolean value) {
        // false stores null rather than Boolean.FALSE, so clearing the flag removes the value
        // instead of recording false.
        setValue(RESOURCE_ADAPTER, value ? Boolean.TRUE : null);
    }

    public boolean isResourceAdapter() {
        // Comparing against Boolean.TRUE makes an absent element, which yields null, read as false
        // without a null check.
        return Boolean.TRUE.equals(getValue(RESOURCE_ADAPTER));
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunConnector");
        str.append(indent).append("  ").append(RESOURCE_ADAPTER).append(" = ").append(getValue(RESOURCE_ADAPTER));
    }
}
