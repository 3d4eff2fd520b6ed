/*
 * A schema2beans bean holding two string properties, ServerId and InstanceId, stored in the
 * BaseBean property store under those names. EJBModuleDataBean keeps one of these as its
 * target-server element. The getters and setters go through getValue and setValue, and dump writes
 * each value trimmed, or null when unset, for dumpBeanNode.
 */
package com.sun.forte4j.j2ee.ejbmodule.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;

public class TargetServer extends BaseBean {

	/**
	 * Shared by every TargetServer, since each constructor passes this same vector to BaseBean;
	 * addComparator and removeComparator change it for all of them.
	 */
	static Vector comparators = new Vector();
	
	public static final String SERVER_ID = "ServerId";	// NOI18N

	public static final String INSTANCE_ID = "InstanceId";	// NOI18N

	public TargetServer() {
		// Default values are requested, but initialize does nothing with the options.
		this(Common.USE_DEFAULT_VALUES);
	}
	
	public TargetServer(int options)
	{
			super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
			this.createProperty("server-id", 
				SERVER_ID, 
				65824,
				String.class);
			this.createProperty("instance-id", 
				INSTANCE_ID, 
				65824,
				String.class);
		initialize(options);
	}
	
	void initialize(int options)
	{
	}

	public void setServerId(String value) { 
		setValue(SERVER_ID, value);
	}

	public String getServerId() { 
		return (String)getValue(SERVER_ID);
	}

	public void setInstanceId(String value) { 
		setValue(INSTANCE_ID, value);
	}

	public String getInstanceId() { 
		return (String)getValue(INSTANCE_ID);
	}

	public boolean verify()
	{
		// No checks are made, so every state counts as valid.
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
		str.append(SERVER_ID);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getServerId();
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(SERVER_ID, 0, str, indent);
		
		str.append(indent);
		str.append(INSTANCE_ID);
		str.append(indent+"\t");	// NOI18N
		str.append("<");	// NOI18N
		s = getInstanceId();
		str.append((s == null) ? "null" : s.trim());	// NOI18N
		str.append(">\n");		// NOI18N
		this.dumpAttributes(INSTANCE_ID, 0, str, indent);
		
	}
	
	/**
	 * Output starts with the class name and indents each field with a newline plus two spaces, for
	 * example TargetServer followed by ServerId on an indented line.
	 */
	public String dumpBeanNode(){
		StringBuffer str = new StringBuffer();
		str.append("TargetServer\n");	// NOI18N
		this.dump(str, "\n  ");	// NOI18N
		return str.toString();
	}
}
