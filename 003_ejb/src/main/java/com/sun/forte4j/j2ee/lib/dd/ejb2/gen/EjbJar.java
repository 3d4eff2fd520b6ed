/*
 * Holds the root of the descriptor graph. The constructor declares the root and its seven child
 * properties, then binds the bean to a DOM document through a GraphManager. That document is
 * either the one passed in or a fresh one holding only an ejb-jar element. createGraph parses a
 * stream into a document and builds the graph from it without default values. Child beans such as
 * EnterpriseBeans, Relationships and AssemblyDescriptor are reached through the accessors.
 * Schema2beans failures are rethrown unchecked, so callers need not catch them.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansException;

/**
 * The root <code>ejb-jar</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class EjbJar extends BaseBean {

	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String DISPLAY_NAME = "DisplayName";	// NOI18N
	public static final String SMALL_ICON = "SmallIcon";	// NOI18N
	public static final String LARGE_ICON = "LargeIcon";	// NOI18N
	public static final String ENTERPRISE_BEANS = "EnterpriseBeans";	// NOI18N
	public static final String RELATIONSHIPS = "Relationships";	// NOI18N
	public static final String ASSEMBLY_DESCRIPTOR = "AssemblyDescriptor";	// NOI18N

	public EjbJar() {
		// A null document makes the constructor create an empty ejb-jar root.
		this(null, Common.USE_DEFAULT_VALUES);
	}

	public EjbJar(org.w3c.dom.Node doc, int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		// The graph manager is set up first, because the document and the createBean call at the
		// end both go through it.
		this.graphManager = new GraphManager(this);
		this.createRoot("ejb-jar", "EjbJar", Common.TYPE_1 | Common.TYPE_BEAN, EjbJar.class);
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("display-name", DISPLAY_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("small-icon", SMALL_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("large-icon", LARGE_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Enterprise-beans must appear exactly once, while relationships and assembly-descriptor
		// are optional.
		this.createProperty("enterprise-beans", ENTERPRISE_BEANS, Common.TYPE_1 | Common.TYPE_BEAN | Common.TYPE_KEY, EnterpriseBeans.class);
		this.createProperty("relationships", RELATIONSHIPS, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, Relationships.class);
		this.createProperty("assembly-descriptor", ASSEMBLY_DESCRIPTOR, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, AssemblyDescriptor.class);
		try {
			if (doc == null) {
				doc = GraphManager.createRootElementNode("ejb-jar");	// NOI18N
			}
			// If the document has no ejb-jar element, for example a web-app descriptor, n is null
			// and the exception names the document's first child instead.
			org.w3c.dom.Node n = GraphManager.getElementNode("ejb-jar", doc);	// NOI18N
			if (n == null) {
				throw new Schema2BeansException(Common.getMessage("DocRootNotInDOMGraph_msg", "ejb-jar", doc.getFirstChild().getNodeName()));	// NOI18N
			}
			// The document is attached before createBean, so the bean tree is built from element n
			// of that document.
			this.graphManager.setXmlDocument(doc);
			this.createBean(n, this.graphManager());
		} catch (Schema2BeansException e) {
			// The checked exception becomes unchecked and keeps only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	public void setDisplayName(String value) {
		setValue(DISPLAY_NAME, value);
	}

	public void setSmallIcon(String value) {
		setValue(SMALL_ICON, value);
	}

	public String getSmallIcon() {
		return (String) getValue(SMALL_ICON);
	}

	public void setLargeIcon(String value) {
		setValue(LARGE_ICON, value);
	}

	public String getLargeIcon() {
		return (String) getValue(LARGE_ICON);
	}

	public void setEnterpriseBeans(EnterpriseBeans value) {
		setValue(ENTERPRISE_BEANS, value);
	}

	public EnterpriseBeans getEnterpriseBeans() {
		return (EnterpriseBeans) getValue(ENTERPRISE_BEANS);
	}

	public void setRelationships(Relationships value) {
		setValue(RELATIONSHIPS, value);
	}

	public Relationships getRelationships() {
		return (Relationships) getValue(RELATIONSHIPS);
	}

	public void setAssemblyDescriptor(AssemblyDescriptor value) {
		setValue(ASSEMBLY_DESCRIPTOR, value);
	}

	public AssemblyDescriptor getAssemblyDescriptor() {
		return (AssemblyDescriptor) getValue(ASSEMBLY_DESCRIPTOR);
	}

	/** Reads a descriptor; an unreadable one throws with the parser's message. */
	public static EjbJar createGraph(java.io.InputStream in) {
		try {
			// NO_DEFAULT_VALUES keeps the graph to what the file contains.
			return new EjbJar(GraphManager.createXmlDocument(in, false), Common.NO_DEFAULT_VALUES);
		} catch (Exception e) {
			// Any failure while reading or parsing the stream ends up here, wrapped with the
			// DOMGraphCreateFailed message.
			throw new RuntimeException(Common.getMessage("DOMGraphCreateFailed_msg", e.getMessage()));	// NOI18N
		}
	}

	/**
	 * Appends the indent followed by the DOM dump of the whole descriptor, starting at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
