/*
 * Holds a role entry as a schema2beans bean with two repeated String elements, Group and User. The
 * constructor registers both properties with BaseBean, and every accessor then reads or writes
 * through BaseBean using the element name constants. All instances share one static comparator
 * list, handed to the superclass at construction. dump and dumpBeanNode render the current values
 * as indented text.
 */
package com.meltatra.ias.tools.forte.dd;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.BeanComparator;
import org.netbeans.modules.schema2beans.BeanProp;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.GenBeans;

public class RoleImpl extends BaseBean {
  /**
   * Shared by every instance; addComparator and removeComparator change the list that each
   * RoleImpl passes to BaseBean.
   */
  static Vector comparators = new Vector();
  public static final String GROUP = "Group";
  public static final String USER = "User";

  static Class stringClass;

  public RoleImpl() {
    this(Common.USE_DEFAULT_VALUES);
  }

  public RoleImpl(int options)
  {
    // Both properties must be registered here before initialize or any accessor uses the GROUP or
    // USER names; each is created with the same flag value and with String as its element type.
    super(comparators, new GenBeans.Version(1, 0, 1));

    // Element "Group"
    this.createProperty("group", 
                        GROUP, 
                        65840, 
                        (stringClass == null?(stringClass = loadClass ("java.lang.String")):stringClass)
 );
    
    // Element "User"
    this.createProperty("user", 
                        USER, 
                        65840, 
                        (stringClass == null?(stringClass = loadClass ("java.lang.String")):stringClass)
 );
    
    this.initialize(options);
  }

  // No option-dependent setup is needed
  void initialize(int options) {
  }

  // This attribute is an array, possibly empty
  public void setGroup(int index, String value) {
    // Index-based access goes to BaseBean, which holds the values stored under the GROUP name.
    this.setValue(GROUP, index, value);
  }

  public String getGroup(int index) {
    return (String)this.getValue(GROUP, index);
  }

  public void setGroup(String[] value) {
    this.setValue(GROUP, value);
  }

  public String[] getGroup() {
    // The cast relies on GROUP having been registered with String as its type in the constructor.
    return (String[])this.getValues(GROUP);
  }

  // Return the number of properties
  public int sizeGroup() {
    return this.size(GROUP);
  }

  public int addGroup(String value) {
    return this.addValue(GROUP,value);
  }

  public int removeGroup(String value) {
    return this.removeValue(GROUP, value);
  }

   // This attribute is an array, possibly empty
  public void setUser(int index, String value) {
    this.setValue(USER, index, value);
  }

  public String getUser(int index) {
    return (String)this.getValue(USER, index);
  }

  public void setUser(String[] value) {
    this.setValue(USER, value);
  }

  public String[] getUser() {
    return (String[])this.getValues(USER);
  }

  // Return the number of properties
  public int sizeUser() {
    return this.size(USER);
  }

  public int addUser(String value) {
    return this.addValue(USER,value);
  }

  public int removeUser(String value) {
    return this.removeValue(USER, value);
  }

  /**
   * No constraints are checked; any content is reported as valid.
   */
  public boolean verify() {
    return true;
  }

  public static void addComparator(BeanComparator c)
  {
    comparators.add(c);
  }

  public static void removeComparator(BeanComparator c)
  {
    comparators.remove(c);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    BeanProp p = this.beanProp();
    // When beanProp() returns null the listener is not registered and no error is raised.
    if (p != null) p.addPCListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    BeanProp p = this.beanProp();
    if (p != null) p.removePCListener(l);
  }

  public void addPropertyChangeListener(String n, PropertyChangeListener l) {
    // Registers for changes of the property named n only; when beanProp(n) returns null the call
    // does nothing.
    BeanProp p = this.beanProp(n);
    if (p != null) p.addPCListener(l);
  }

  public void removePropertyChangeListener(String n, PropertyChangeListener l) {
    BeanProp p = this.beanProp(n);
    if (p != null) p.removePCListener(l);
  }

  public void dump(StringBuffer str, String indent){
    String s;

    str.append(indent);
    str.append("Group["+this.sizeGroup()+"]");
    // Writes a count header and then one line per value; for example, a single Group " admin" with
    // indent "\n  " yields "\n  Group[1]\n  \t<admin>\n".
    for(int i=0; i<this.sizeGroup(); i++)
      {
        str.append(indent+"\t");
        str.append("<");
        s = this.getGroup(i);
        // Null values print as the word null and others are trimmed, so surrounding spaces do not
        // appear in the dump.
        str.append((s == null?"null":s.trim()));
        str.append(">\n");
      }
    str.append(indent);
    str.append("User["+this.sizeUser()+"]");
    for(int i=0; i<this.sizeUser(); i++)
      {
        str.append(indent+"\t");
        str.append("<");
        s = this.getUser(i);
        str.append((s == null?"null":s.trim()));
        str.append(">\n");
      }
  }

  /**
   * Dump the content of this bean returning it as a String.
   */
  public String dumpBeanNode(){
    StringBuffer str = new StringBuffer();
    str.append("RoleImpl\n");
    // The indent starts with a newline, so each section header lands on its own line after the
    // RoleImpl title.
    this.dump(str, "\n  ");
    return str.toString();
  }

  static Class loadClass(String className) {
    Class clazz = null;

    try {
      clazz = Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      // Turns the checked exception into an Error so the constructor, which calls this inside an
      // expression, need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }

    return(clazz);
  }
}
