/*
 * Root bean of a schema2beans graph for an EJB module: a name, a use-user-DD string, a
 * library-jars string, any number of EJBDataBean entries and one TargetServer. createGraph builds
 * it from a DOM node, an XML input stream or nothing. The (Node, int) constructor first runs the
 * int constructor, which registers the properties through initOptions, then initFromNode binds the
 * graph to the DOM element named EJBModuleDataBean. Java serialization writes the graph as XML
 * text and readObject parses it back, keeping the same initOptions-then-initFromNode order. dump
 * and dumpBeanNode render the graph as indented text.
 */
package com.sun.forte4j.j2ee.ejbmodule.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansException;

public class EJBModuleDataBean extends org.netbeans.modules.schema2beans.BaseBean {

	static Vector comparators = new Vector();
	
	public static final String NAME = "Name";	// NOI18N

	public static final String USEUSERDD = "UseUserDD";	// NOI18N

	public static final String LIBRARYJARS = "LibraryJars";	// NOI18N

	public static final String EJBDATABEAN = "EJBDataBean";	// NOI18N

	public static final String TARGET_SERVER = "TargetServer";	// NOI18N

	public EJBModuleDataBean() {
		// A null node makes initFromNode create a new root element, so this yields an empty graph.
		this(null, Common.USE_DEFAULT_VALUES);
	}

	public EJBModuleDataBean(org.w3c.dom.Node doc, int options)
	{
		// Properties are registered without defaults before the DOM is attached; initFromNode
		// relies on the graphManager that initOptions creates.
		this(Common.NO_DEFAULT_VALUES);
		try {
			this.initFromNode(doc, options);
		} catch (org.netbeans.modules.schema2beans.Schema2BeansException e) {
			e.printStackTrace();
			// The checked exception is rethrown unchecked, carrying only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	protected void initFromNode(org.w3c.dom.Node doc, int options) throws org.netbeans.modules.schema2beans.Schema2BeansException {
		if (doc == null)
		{
			// With no document given, a new DOM holding only an EJBModuleDataBean root is created.
			doc = GraphManager.createRootElementNode("EJBModuleDataBean");	// NOI18N
			if (doc == null) {
				throw new Schema2BeansException(Common.getMessage(
					"CantCreateDOMRoot_msg", "EJBModuleDataBean"));	// NOI18N
			}
		}
		org.w3c.dom.Node n = GraphManager.getElementNode("EJBModuleDataBean", doc);	// NOI18N
		if (n == null) {
			// The message names the document's first child, which is the root element that was
			// found instead.
			throw new Schema2BeansException(Common.getMessage(
				"DocRootNotInDOMGraph_msg", "EJBModuleDataBean",	// NOI18N
				doc.getFirstChild().getNodeName()));
		}
		// The document is attached before createBean builds the bean graph from element n, and
		// initialize runs last.
		this.graphManager.setXmlDocument(doc);
		this.createBean(n, this.graphManager());
		this.initialize(options);
	}
	
	public EJBModuleDataBean(int options)
	{
			super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			this.initOptions(options);
	}


	protected void initOptions(int options) {
		// Each call makes a new GraphManager, replacing any earlier one on this bean.
		this.graphManager = new GraphManager(this);
		// The Class lookups below are cached in the static fields at the end of the class, so each
		// class name is resolved once.
		this.createRoot("EJBModuleDataBean", "EJBModuleDataBean", 	// NOI18N
			544,
			(ejbModuleDataBeanClass == null) ? (ejbModuleDataBeanClass = classForName("com.sun.forte4j.j2ee.ejbmodule.dd.EJBModuleDataBean")) : ejbModuleDataBeanClass
		);
		this.createProperty("name", 
			NAME, 
			65824,
			(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		this.createProperty("useUserDD", 
			USEUSERDD, 
			65808,
			(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		this.createProperty("libraryJars", 
			LIBRARYJARS, 
			65808,
			(stringClass == null) ? (stringClass = classForName("java.lang.String")) : stringClass);
		// EJBDataBean is the only repeated property here, the one accessed by index and as an
		// array.
		this.createProperty("EJBDataBean", 
			EJBDATABEAN, 
			66112,
			(ejbDataBeanClass == null) ? (ejbDataBeanClass = classForName("com.sun.forte4j.j2ee.ejbmodule.dd.EJBDataBean")) : ejbDataBeanClass);
		this.createProperty("target-server", 
			TARGET_SERVER, 
			66064,
			(targetServerClass == null) ? (targetServerClass = classForName("com.sun.forte4j.j2ee.ejbmodule.dd.TargetServer")) : targetServerClass);
		this.initialize(options);
	}

	void initialize(int options)
	{
	}

	public void setName(String value) { 
		setValue(NAME, value);
	}

	public String getName() { 
		return (String)getValue(NAME);
	}

	public void setUseUserDD(String value) { 
		setValue(USEUSERDD, value);
	}

	public String getUseUserDD() { 
		return (String)getValue(USEUSERDD);
	}

	public void setLibraryJars(String value) { 
		setValue(LIBRARYJARS, value);
	}

	public String getLibraryJars() { 
		return (String)getValue(LIBRARYJARS);
	}

	/**
	 * Indexed accessors take a position from 0 up to sizeEJBDataBean() minus one.
	 */
	public void setEJBDataBean(int index, EJBDataBean value) { 
		this.setValue(EJBDATABEAN, index, value);
	}

	public EJBDataBean getEJBDataBean(int index) { 
		return (EJBDataBean)this.getValue(EJBDATABEAN, index);
	}

	// Return the number of EJBDataBean elements
	public int sizeEJBDataBean() { 
		return this.size(EJBDATABEAN);
	}

	public void setEJBDataBean(EJBDataBean[] value) {	// This attribute is an array, possibly empty
		setValue(EJBDATABEAN, value);
	}

	public EJBDataBean[] getEJBDataBean() {
		return (EJBDataBean[]) getValues(EJBDATABEAN);
	}

	public int addEJBDataBean(EJBDataBean value) {
		return addValue(EJBDATABEAN,value);
	}

	public int removeEJBDataBean(EJBDataBean value) {
		return removeValue(EJBDATABEAN, value);
	}

	public void setTargetServer(TargetServer value) { 
		setValue(TARGET_SERVER, value);
	}

	public TargetServer getTargetServer() { 
		return (TargetServer)getValue(TARGET_SERVER);
	}

	public boolean verify()
	{
		return true;
	}

	public static void addComparator(org.netbeans.modules.schema2beans.BeanComparator c) { 
		comparators.add(c);
	}
	public static void removeComparator(org.netbeans.modules.schema2beans.BeanComparator c) { 
		comparators.remove(c);
	}

	public static EJBModuleDataBean createGraph(org.w3c.dom.Node doc) {
		return new EJBModuleDataBean(doc, Common.NO_DEFAULT_VALUES);
	}
	
	/**
	 * Parses without validation.
	 */
	public static EJBModuleDataBean createGraph(java.io.InputStream in) {
		return EJBModuleDataBean.createGraph(in, false);
	}

	public static EJBModuleDataBean createGraph(java.io.InputStream in,
		boolean validate)
	{
		try {
			org.w3c.dom.Document doc = GraphManager.createXmlDocument(in, validate);
			return EJBModuleDataBean.createGraph(doc);
		} catch (Exception t) {
			t.printStackTrace();
			throw new RuntimeException(Common.getMessage("DOMGraphCreateFailed_msg", t.getMessage()));	// NOI18N
		}
	}

	// Create an empty, root-only graph
	public static EJBModuleDataBean createGraph() {
		return new EJBModuleDataBean();
	}

	/**
	 * Used to customize serialization of the object.
	 */
	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		// The object is written as its XML stream.
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// write renders the graph as XML in memory; writeUTF throws UTFDataFormatException when
		// the encoded text exceeds 65535 bytes, which bounds the size of graph that can be
		// serialized.
		write(baos);
		String str = baos.toString();
		out.writeUTF(str);
	}

	/**
	 * Used to customize deserialization of the object.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		// The object is rebuilt by parsing its XML stream.
		try {
			// init supplies the comparators and version that the constructors otherwise pass to
			// super.
			this.init(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			String strDocument = in.readUTF();
			// getBytes here and toString in writeObject both use the platform default charset.
			java.io.ByteArrayInputStream baos = new java.io.ByteArrayInputStream(strDocument.getBytes());
			org.w3c.dom.Document doc = GraphManager.createXmlDocument(baos, false);
			// Same order as the constructors: properties are registered first, then the parsed
			// document is bound.
			this.initOptions(Common.NO_DEFAULT_VALUES);
			this.initFromNode(doc, Common.NO_DEFAULT_VALUES);
		}
		catch (Schema2BeansException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

	}
	
	public void dump(StringBuffer str, String indent){
		String s;
		org.netbeans.modules.schema2beans.BaseBean n;
		
		str.append(indent);
		str.append(NAME);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getName();
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(NAME, 0, str, indent);
		
		str.append(indent);
		str.append(USEUSERDD);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getUseUserDD();
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(USEUSERDD, 0, str, indent);
		
		str.append(indent);
		str.append(LIBRARYJARS);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getLibraryJars();
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(LIBRARYJARS, 0, str, indent);
		
		str.append(indent);
		// The header shows the entry count, for example EJBDataBean[2], followed by entries tagged
		// #0: and #1:, each dumped one tab deeper.
		str.append(EJBDATABEAN+"["+this.sizeEJBDataBean()+"]");	// NOI18N
			
		for(int i=0; i<this.sizeEJBDataBean(); i++)
		{
			str.append(indent+"\t");	// NOI18N
			str.append("#"+i+":");	// NOI18N
			n = (org.netbeans.modules.schema2beans.BaseBean) this.getEJBDataBean(i);
			// An empty slot prints null instead of recursing into a bean.
			if (n != null)
				n.dump(str, indent + "\t");	// NOI18N
			else
				str.append(indent+"\tnull");	// NOI18N
			this.dumpAttributes(EJBDATABEAN, i, str, indent);
		}
		
		str.append(indent);
		str.append(TARGET_SERVER);
		// TargetServer is a nested bean, so it dumps its own fields instead of using the
		// angle-bracket string format.
		n = (org.netbeans.modules.schema2beans.BaseBean) this.getTargetServer();
		if (n != null)
			n.dump(str, indent + "\t");	// NOI18N
		else
			str.append(indent+"\tnull");	// NOI18N
		this.dumpAttributes(TARGET_SERVER, 0, str, indent);
		
	}
	
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("EJBModuleDataBean\n");	// NOI18N
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}
	
	/**
	 * A missing class becomes NoClassDefFoundError, an unchecked error, so initOptions needs no
	 * throws clause for the lookups.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Caches filled on first use by the lookups in initOptions.
	 */
	static Class ejbModuleDataBeanClass;
	static Class stringClass;
	static Class ejbDataBeanClass;
	static Class targetServerClass;
}
