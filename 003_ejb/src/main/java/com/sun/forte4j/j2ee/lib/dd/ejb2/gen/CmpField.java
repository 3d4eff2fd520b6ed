package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.openide.src.ClassElement;
import org.openide.src.FieldElement;
import org.openide.src.Identifier;
import org.openide.src.MethodElement;
import org.openide.src.SourceException;

/**
 * The <code>cmp-field</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class CmpField extends BaseBean implements EjbStandardData.CmpField {

	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String FIELD_NAME = "FieldName";	// NOI18N

	public CmpField() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public CmpField(int options) {
		super(comparators, new org.netbeans.modules.schema2beans.GenBeans.Version(1, 0, 8));
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("field-name", FIELD_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
	}

	public void setDescription(String value) {
		setValue(DESCRIPTION, value);
	}

	public String getDescription() {
		return (String) getValue(DESCRIPTION);
	}

	public void setFieldName(String value) {
		setValue(FIELD_NAME, value);
	}

	public String getFieldName() {
		return (String) getValue(FIELD_NAME);
	}

	/**
	 * @return the field of the entity bean's class that the CMP field names, for a CMP 2.x bean (whose class
	 * has abstract accessors) the public field of its getter's type; null if the class or field is not found
	 */
	public FieldElement getFieldElement() {
		ClassElement bean = parent() instanceof Entity ? ClassElement.forName(((Entity) parent()).getEjbClass()) : null;
		FieldElement field = bean == null ? null : bean.getField(Identifier.create(getFieldName()));
		String getter = "get" + Character.toUpperCase(getFieldName().charAt(0)) + getFieldName().substring(1); // NOI18N
		for (MethodElement m : field != null || bean == null ? new MethodElement[0] : bean.getMethods()) {
			if (m.getName().getName().equals(getter) && m.getParameters().length == 0) {
				try {
					field = new FieldElement();
					field.setName(Identifier.create(getFieldName()));
					field.setType(m.getReturn());
					field.setModifiers(java.lang.reflect.Modifier.PUBLIC);
				} catch (SourceException e) {
					return null;
				}
			}
		}
		return field;
	}

	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
