/*
 * A schema2beans bean with one string property, Filename, kept in the BaseBean property store
 * under that name rather than in a field. The getter and setter go through getValue and setValue,
 * and dump renders the value as text for dumpBeanNode.
 */
package com.sun.forte4j.j2ee.ejbmodule.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

public class EJBDataBean extends BaseBean {

	/**
	 * Shared by every instance: comparators added or removed through the static methods are the
	 * vector each constructor hands to BaseBean.
	 */
	static Vector comparators = new Vector();
	
	public static final String FILENAME = "Filename";	// NOI18N

	public EJBDataBean() {
		this(Common.USE_DEFAULT_VALUES);
	}
	
	public EJBDataBean(int options)
	{
			super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			this.createProperty("filename", 
				FILENAME, 
				65824,
				String.class);
		initialize(options);
	}
	
	void initialize(int options)
	{
	}

	public void setFilename(String value) { 
		setValue(FILENAME, value);
	}

	public String getFilename() { 
		return (String)getValue(FILENAME);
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

	
	
	public void dump(StringBuffer str, String indent){
		String s;
		
		str.append(indent);
		str.append(FILENAME);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getFilename();
		// An unset filename prints as the word null; a set one is trimmed of surrounding
		// whitespace.
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(FILENAME, 0, str, indent);
		
	}
	
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("EJBDataBean\n");	// NOI18N
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}
}
