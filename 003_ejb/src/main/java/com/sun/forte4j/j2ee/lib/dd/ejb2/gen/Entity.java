/*
 * Represents one entity bean of the descriptor. It covers names and icons, the remote and local
 * interfaces, the bean and primary-key classes, persistence and CMP settings, CMP fields, the
 * primary-key field, environment entries, EJB references, security settings, resource references
 * and queries. The int constructor registers every child element, and the typed accessors here
 * cover the entity-specific ones. Two methods adapt the bean to EjbStandardData.
 * getCmpFieldCategory wraps the CMP field list and attaches listeners to this Entity.
 * getPrimaryKeyClassElement turns the prim-key-class string into a ClassElement.
 */
package com.sun.forte4j.j2ee.lib.dd.ejb2.gen;

import java.util.Vector;

import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.schema2beans.Common;

/**
 * The <code>entity</code> element of the ejb-jar 2.0 deployment descriptor, as a schema2beans bean.
 */
public class Entity extends EjbNode.SessionOrEntityEjb implements EjbStandardData.EntityEjb {

	/**
	 * Comparator list given to the superclass. It is static, so every Entity shares it.
	 */
	static Vector comparators = new Vector();

	public static final String DESCRIPTION = "Description";	// NOI18N
	public static final String DISPLAY_NAME = "DisplayName";	// NOI18N
	public static final String SMALL_ICON = "SmallIcon";	// NOI18N
	public static final String LARGE_ICON = "LargeIcon";	// NOI18N
	public static final String EJB_NAME = "EjbName";	// NOI18N
	public static final String HOME = "Home";	// NOI18N
	public static final String REMOTE = "Remote";	// NOI18N
	public static final String LOCAL_HOME = "LocalHome";	// NOI18N
	public static final String LOCAL = "Local";	// NOI18N
	public static final String EJB_CLASS = "EjbClass";	// NOI18N
	public static final String PERSISTENCE_TYPE = "PersistenceType";	// NOI18N
	public static final String PRIM_KEY_CLASS = "PrimKeyClass";	// NOI18N
	public static final String REENTRANT = "Reentrant";	// NOI18N
	public static final String CMP_VERSION = "CmpVersion";	// NOI18N
	public static final String ABSTRACT_SCHEMA_NAME = "AbstractSchemaName";	// NOI18N
	public static final String CMP_FIELD = "CmpField";	// NOI18N
	public static final String PRIMKEY_FIELD = "PrimkeyField";	// NOI18N
	public static final String ENV_ENTRY = "EnvEntry";	// NOI18N
	public static final String EJB_REF = "EjbRef";	// NOI18N
	public static final String EJB_LOCAL_REF = "EjbLocalRef";	// NOI18N
	public static final String SECURITY_ROLE_REF = "SecurityRoleRef";	// NOI18N
	public static final String SECURITY_IDENTITY = "SecurityIdentity";	// NOI18N
	public static final String RESOURCE_REF = "ResourceRef";	// NOI18N
	public static final String RESOURCE_ENV_REF = "ResourceEnvRef";	// NOI18N
	public static final String QUERY = "Query";	// NOI18N

	public Entity() {
		this(Common.USE_DEFAULT_VALUES);
	}

	public Entity(int options) {
		// Unlike the BaseBean subclasses in this package, the superclass receives only the
		// comparator list, with no version object.
		super(comparators);
		this.createProperty("description", DESCRIPTION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("display-name", DISPLAY_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("small-icon", SMALL_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("large-icon", LARGE_ICON, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// ejb-name, ejb-class, persistence-type, prim-key-class and reentrant are TYPE_1. Home,
		// remote, local-home and local are each TYPE_0_1, so any mix of remote and local
		// interfaces can be registered.
		this.createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("home", HOME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("remote", REMOTE, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("local-home", LOCAL_HOME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("local", LOCAL, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("ejb-class", EJB_CLASS, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("persistence-type", PERSISTENCE_TYPE, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("prim-key-class", PRIM_KEY_CLASS, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// Reentrant is a string property, unlike the TYPE_BOOLEAN cascade-delete in
		// EjbRelationshipRole. getReentrant therefore returns the stored string, not a boolean.
		this.createProperty("reentrant", REENTRANT, Common.TYPE_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("cmp-version", CMP_VERSION, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		this.createProperty("abstract-schema-name", ABSTRACT_SCHEMA_NAME, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// CMP fields are zero or more CmpField beans. The primkey-field registered next is a
		// separate optional string and not part of this list.
		this.createProperty("cmp-field", CMP_FIELD, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, CmpField.class);
		this.createProperty("primkey-field", PRIMKEY_FIELD, Common.TYPE_0_1 | Common.TYPE_STRING | Common.TYPE_KEY, String.class);
		// The reference, environment and resource lists are registered with the same classes that
		// MessageDriven uses, so one EnvEntry, EjbRef or EjbLocalRef class serves both kinds of
		// bean.
		this.createProperty("env-entry", ENV_ENTRY, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EnvEntry.class);
		this.createProperty("ejb-ref", EJB_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbRef.class);
		this.createProperty("ejb-local-ref", EJB_LOCAL_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, EjbLocalRef.class);
		this.createProperty("security-role-ref", SECURITY_ROLE_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, SecurityRoleRef.class);
		// Security identity is an optional single bean, not a list.
		this.createProperty("security-identity", SECURITY_IDENTITY, Common.TYPE_0_1 | Common.TYPE_BEAN | Common.TYPE_KEY, SecurityIdentity.class);
		this.createProperty("resource-ref", RESOURCE_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, ResourceRef.class);
		this.createProperty("resource-env-ref", RESOURCE_ENV_REF, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, ResourceEnvRef.class);
		// Queries are zero or more Query beans. They are read and replaced only as a whole array
		// through the accessors below.
		this.createProperty("query", QUERY, Common.TYPE_0_N | Common.TYPE_BEAN | Common.TYPE_KEY, Query.class);
	}

	public void setPersistenceType(String value) {
		setValue(PERSISTENCE_TYPE, value);
	}

	public String getPersistenceType() {
		return (String) getValue(PERSISTENCE_TYPE);
	}

	public void setPrimKeyClass(String value) {
		setValue(PRIM_KEY_CLASS, value);
	}

	public String getPrimKeyClass() {
		return (String) getValue(PRIM_KEY_CLASS);
	}

	public void setReentrant(String value) {
		setValue(REENTRANT, value);
	}

	public String getReentrant() {
		return (String) getValue(REENTRANT);
	}

	public void setCmpVersion(String value) {
		setValue(CMP_VERSION, value);
	}

	public String getCmpVersion() {
		return (String) getValue(CMP_VERSION);
	}

	public void setAbstractSchemaName(String value) {
		setValue(ABSTRACT_SCHEMA_NAME, value);
	}

	public String getAbstractSchemaName() {
		return (String) getValue(ABSTRACT_SCHEMA_NAME);
	}

	/**
	 * Replaces the whole CMP field list with the array's entries.
	 */
	public void setCmpField(CmpField[] value) {
		setValue(CMP_FIELD, value);
	}

	public CmpField[] getCmpField() {
		return (CmpField[]) getValues(CMP_FIELD);
	}

	/**
	 * Appends one CmpField and returns the int that addValue returns.
	 */
	public int addCmpField(CmpField value) {
		return addValue(CMP_FIELD, value);
	}

	/**
	 * Removes the given CmpField from the list and returns the int that removeValue returns.
	 */
	public int removeCmpField(CmpField value) {
		return removeValue(CMP_FIELD, value);
	}

	/** @return the CMP fields, whose listeners hear of each change of the bean */
	public EjbStandardData.CmpFieldCategory getCmpFieldCategory() {
		// Builds a new adapter on each call, and the adapter keeps no copy of the fields.
		// getCmpFields calls getCmpField every time, so it reflects the list as it stands when
		// asked.
		return new EjbStandardData.CmpFieldCategory() {
			public EjbStandardData.CmpField[] getCmpFields() {
				return getCmpField();
			}

			public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
				// Entity.this is required. An unqualified addPropertyChangeListener here would
				// resolve to this anonymous method itself and recurse without end.
				Entity.this.addPropertyChangeListener(l);
			}
		};
	}

	/** @return the primary key class, or null if it is not found */
	public org.openide.src.ClassElement getPrimaryKeyClassElement() {
		// Checks for null first, so an unset prim-key-class returns null without calling forName.
		// A set name is looked up, and the result of forName is returned unchanged.
		return getPrimKeyClass() == null ? null : org.openide.src.ClassElement.forName(getPrimKeyClass());
	}

	public void setPrimkeyField(String value) {
		setValue(PRIMKEY_FIELD, value);
	}

	public String getPrimkeyField() {
		return (String) getValue(PRIMKEY_FIELD);
	}

	/**
	 * Replaces the whole query list with the array's entries.
	 */
	public void setQuery(Query[] value) {
		setValue(QUERY, value);
	}

	public Query[] getQuery() {
		return (Query[]) getValues(QUERY);
	}

	/**
	 * Appends the indent once, followed by the DOM dump at depth 0.
	 */
	public void dump(StringBuffer str, String indent) {
		str.append(indent).append(dumpDomNode(0));
	}
}
