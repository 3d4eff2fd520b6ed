/*
 * Root of the CMP mapping tree, and the one class in this package that owns an XML document.
 * createGraph either builds an empty sun-cmp-mappings root or parses a stream; both paths go
 * through the (Node, int) constructor, which first runs the (int) constructor to create the
 * GraphManager and register the schema, then locates the sun-cmp-mappings element and has
 * createBean fill the SunCmpMapping children from it. The registered properties and the graph
 * manager therefore exist before any node is read.
 */
package com.meltatra.ias.tools.common.dd.cmpmapping;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;
import org.netbeans.modules.schema2beans.Version;

/**
 * The server's descriptor of the CMP mappings of a module (sun-cmp-mappings.xml).
 */
public class SunCmpMappings extends BaseBean {

    static Vector comparators = new Vector();

    public static final String SUN_CMP_MAPPING = "SunCmpMapping"; // NOI18N

    public SunCmpMappings() {
        // A null document makes the next constructor create a fresh root element, giving an empty
        // graph.
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public SunCmpMappings(org.w3c.dom.Node doc, int options) {
        // Runs first so that graphManager and the property table exist before the document is
        // attached; the options argument is not read.
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("sun-cmp-mappings");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("sun-cmp-mappings", doc);
        // A document that holds no sun-cmp-mappings element ends here with a runtime exception
        // rather than an empty graph.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no sun-cmp-mappings element");
        }
        // The document is attached before createBean walks node n to build the child beans.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public SunCmpMappings(int options) {
        super(comparators, new Version(1, 0, 0));
        // Must be assigned here, since the (Node, int) constructor calls setXmlDocument on it
        // right after this constructor returns.
        graphManager = new GraphManager(this);
        createRoot("sun-cmp-mappings", "SunCmpMappings", Common.TYPE_1 | Common.TYPE_BEAN, SunCmpMappings.class);
        createProperty("sun-cmp-mapping", SUN_CMP_MAPPING, Common.TYPE_0_N | Common.TYPE_BEAN, SunCmpMapping.class);
    }

    public static SunCmpMappings createGraph() {
        return new SunCmpMappings();
    }

    public static SunCmpMappings createGraph(java.io.InputStream in) {
        // Parses the stream with false as the second argument and Utils.NO_DTD as the third, then
        // builds the graph from the resulting document.
        return new SunCmpMappings(GraphManager.createXmlDocument(in, false, com.meltatra.ias.tools.common.dd.Utils.NO_DTD), Common.NO_DEFAULT_VALUES);
    }

    public void setSunCmpMapping(int index, SunCmpMapping value) {
        setValue(SUN_CMP_MAPPING, index, value);
    }

    public SunCmpMapping getSunCmpMapping(int index) {
        return (SunCmpMapping) getValue(SUN_CMP_MAPPING, index);
    }

    public void setSunCmpMapping(SunCmpMapping[] value) {
        setValue(SUN_CMP_MAPPING, value);
    }

    public SunCmpMapping[] getSunCmpMapping() {
        return (SunCmpMapping[]) getValues(SUN_CMP_MAPPING);
    }

    public int addSunCmpMapping(SunCmpMapping value) {
        return addValue(SUN_CMP_MAPPING, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("SunCmpMappings");
        for (int i = 0; i < size(SUN_CMP_MAPPING); i++) {
            ((BaseBean) getValue(SUN_CMP_MAPPING, i)).dump(str, indent + "  ");
        }
    }
}
