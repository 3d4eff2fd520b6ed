/*
 * Maps a "wizard" XML element to a bean holding an optional name string and any number of
 * FieldGroup beans, using the schema2beans runtime. The bean is either built empty or read from a
 * stream. The int constructor declares the root and the two properties. The Node constructor runs
 * it first and only then binds the document's wizard element, so the properties exist before
 * createBean fills them. Getters and setters all go through BaseBean's value store, keyed by NAME
 * and FIELD_GROUP.
 */
package com.meltatra.ias.tools.forte.resreg.utils;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;

/**
 * The description of a resource wizard: the kind of resource and its groups of fields.
 */
public class Wizard extends BaseBean {

    /**
     * One vector, shared by every Wizard and handed to BaseBean as its comparators; nothing in
     * this class adds to it.
     */
    static Vector comparators = new Vector();

    /**
     * Property names used as keys by setValue and getValue; the XML element names are the
     * lower-case ones given to createProperty.
     */
    public static final String NAME = "Name"; // NOI18N
    public static final String FIELD_GROUP = "FieldGroup"; // NOI18N

    public Wizard() {
        // A null document makes the next constructor build a fresh root wizard element.
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public Wizard(org.w3c.dom.Node doc, int options) {
        // Declares the root and properties before any document is bound; createBean below relies
        // on them.
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            doc = GraphManager.createRootElementNode("wizard");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("wizard", doc);
        // Thrown when the document's tree has no element named "wizard".
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no wizard element");
        }
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public Wizard(int options) {
        super(comparators, new Version(1, 0, 0));
        graphManager = new GraphManager(this);
        createRoot("wizard", "Wizard", Common.TYPE_1 | Common.TYPE_BEAN, Wizard.class);
        // TYPE_0_1 allows zero or one name; TYPE_0_N below allows zero or more field groups.
        createProperty("name", NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("field-group", FIELD_GROUP, Common.TYPE_0_N | Common.TYPE_BEAN, FieldGroup.class);
    }

    public static Wizard createGraph() {
        return new Wizard();
    }

    public static Wizard createGraph(java.io.InputStream in) {
        // The caller keeps the stream and closes it after this returns.
        return new Wizard(GraphManager.createXmlDocument(in, false), Common.NO_DEFAULT_VALUES);
    }

    public void setName(String value) {
        setValue(NAME, value);
    }

    public String getName() {
        return (String) getValue(NAME);
    }

    public void setFieldGroup(int index, FieldGroup value) {
        setValue(FIELD_GROUP, index, value);
    }

    public FieldGroup getFieldGroup(int index) {
        return (FieldGroup) getValue(FIELD_GROUP, index);
    }

    public void setFieldGroup(FieldGroup[] value) {
        setValue(FIELD_GROUP, value);
    }

    public FieldGroup[] getFieldGroup() {
        return (FieldGroup[]) getValues(FIELD_GROUP);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Wizard");
        str.append(indent).append("  ").append(NAME).append(" = ").append(getValue(NAME));
        // Each group dumps itself two spaces deeper than the wizard line.
        for (int i = 0; i < size(FIELD_GROUP); i++) {
            ((BaseBean) getValue(FIELD_GROUP, i)).dump(str, indent + "  ");
        }
    }
}
