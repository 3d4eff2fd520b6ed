/*
 * Forms the root bean of an application client's descriptor, whose only property is optional
 * plugin data. createGraph() builds an empty tree on a new sun-application-client element.
 * createGraph(in) parses a stream and binds the bean tree to that document. On both paths the int
 * constructor runs first, which registers the root and the property and creates the graph manager
 * that the document constructor then uses.
 */
package com.meltatra.ias.tools.common.dd.appclient;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;

/**
 * The server's descriptor of an application client (sun-application-client.xml).
 */
public class SunApplicationClient extends BaseBean {

    static Vector comparators = new Vector();

    public static final String PLUGIN_DATA = "PluginData"; // NOI18N

    public SunApplicationClient() {
        this(null, Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read, because the int constructor always receives NO_DEFAULT_VALUES; a null
     * doc is given a new root element node, which is how the no-argument path ends up here.
     */
    public SunApplicationClient(org.w3c.dom.Node doc, int options) {
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-application-client");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-application-client", doc);
        // A document without a sun-application-client element is rejected here instead of
        // producing an empty bean.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-application-client element");
        }
        // The document is attached to the graph manager, and then createBean fills this bean and
        // its children from n.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunApplicationClient(int options) {
        super(comparators, new Version(1, 0, 0));
        // Made before createRoot and createProperty, and before the document constructor calls
        // graphManager.
        graphManager = new GraphManager(this);
        createRoot("sun-application-client", "SunApplicationClient", Common.TYPE_1 | Common.TYPE_BEAN, SunApplicationClient.class);
        createProperty("plugin-data", PLUGIN_DATA, Common.TYPE_0_1 | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.PluginData.class);
    }

    public static SunApplicationClient createGraph() {
        return new SunApplicationClient();
    }

    public static SunApplicationClient createGraph(java.io.InputStream in) {
        // false turns validation off, and NO_DTD answers the doctype's DTD lookup with empty
        // input, so no DTD is fetched.
        return new SunApplicationClient(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setPluginData(com.meltatra.ias.tools.common.dd.PluginData value) {
        setValue(PLUGIN_DATA, value);
    }

    public com.meltatra.ias.tools.common.dd.PluginData getPluginData() {
        return (com.meltatra.ias.tools.common.dd.PluginData) getValue(PLUGIN_DATA);
    }

    /**
     * Plugin data is dumped, with two more spaces of indent, only when present.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunApplicationClient");
        if (getValue(PLUGIN_DATA) != null) {
            ((BaseBean) getValue(PLUGIN_DATA)).dump(str, indent + "  ");
        }
    }
}
