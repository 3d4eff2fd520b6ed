/*
 * Describes one bean of the descriptor: a required name, an optional JNDI name, three repeatable
 * reference lists, a run of optional text settings and five optional nested beans. The constructor
 * registers every property with the schema2beans base class, and the accessors read or write them
 * by key. Repeated properties also get indexed, whole-array and append accessors. dump walks the
 * properties in registration order, printing strings inline and recursing into nested beans with
 * two more spaces of indent. Flags, periods and the commit option are kept as plain strings
 * without validation.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * One bean of the server's EJB descriptor.
 */
public class Ejb extends BaseBean {

    /**
     * Static and shared by every Ejb; it is handed to the base class, and this class never adds to
     * it.
     */
    static Vector comparators = new Vector();

    public static final String EJB_NAME = "EjbName"; // NOI18N
    /**
     * Same string as in CmpResource and MdbConnectionFactory, but each class registers its own
     * property, so the values are kept separately.
     */
    public static final String JNDI_NAME = "JndiName"; // NOI18N
    public static final String EJB_REF = "EjbRef"; // NOI18N
    public static final String RESOURCE_REF = "ResourceRef"; // NOI18N
    public static final String RESOURCE_ENV_REF = "ResourceEnvRef"; // NOI18N
    public static final String PASS_BY_REFERENCE = "PassByReference"; // NOI18N
    public static final String CMP = "Cmp"; // NOI18N
    public static final String PRINCIPAL = "Principal"; // NOI18N
    public static final String MDB_CONNECTION_FACTORY = "MdbConnectionFactory"; // NOI18N
    public static final String JMS_DURABLE_SUBSCRIPTION_NAME = "JmsDurableSubscriptionName"; // NOI18N
    public static final String JMS_MAX_MESSAGES_LOAD = "JmsMaxMessagesLoad"; // NOI18N
    public static final String IOR_SECURITY_CONFIG = "IorSecurityConfig"; // NOI18N
    public static final String IS_READ_ONLY_BEAN = "IsReadOnlyBean"; // NOI18N
    public static final String REFRESH_PERIOD_IN_SECONDS = "RefreshPeriodInSeconds"; // NOI18N
    public static final String COMMIT_OPTION = "CommitOption"; // NOI18N
    public static final String BEAN_POOL = "BeanPool"; // NOI18N
    public static final String BEAN_CACHE = "BeanCache"; // NOI18N

    public Ejb() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public Ejb(int options) {
        super(comparators, new Version(1, 0, 0));
        // TYPE_1 makes ejb-name required and single; the constructor leaves it empty until
        // setEjbName is called.
        createProperty("ejb-name", EJB_NAME, Common.TYPE_1 | Common.TYPE_STRING, String.class);
        createProperty("jndi-name", JNDI_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // TYPE_0_N allows zero or more references, kept as an ordered list that the indexed
        // accessors below address from 0 upward.
        createProperty("ejb-ref", EJB_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.EjbRef.class);
        createProperty("resource-ref", RESOURCE_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.ResourceRef.class);
        createProperty("resource-env-ref", RESOURCE_ENV_REF, Common.TYPE_0_N | Common.TYPE_BEAN, com.meltatra.ias.tools.common.dd.ResourceEnvRef.class);
        createProperty("pass-by-reference", PASS_BY_REFERENCE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        // The nested beans registered from here on are each at most one per Ejb (TYPE_0_1), so
        // their getters return null while unset.
        createProperty("cmp", CMP, Common.TYPE_0_1 | Common.TYPE_BEAN, Cmp.class);
        createProperty("principal", PRINCIPAL, Common.TYPE_0_1 | Common.TYPE_BEAN, Principal.class);
        createProperty("mdb-connection-factory", MDB_CONNECTION_FACTORY, Common.TYPE_0_1 | Common.TYPE_BEAN, MdbConnectionFactory.class);
        createProperty("jms-durable-subscription-name", JMS_DURABLE_SUBSCRIPTION_NAME, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("jms-max-messages-load", JMS_MAX_MESSAGES_LOAD, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("ior-security-config", IOR_SECURITY_CONFIG, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("is-read-only-bean", IS_READ_ONLY_BEAN, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("refresh-period-in-seconds", REFRESH_PERIOD_IN_SECONDS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("commit-option", COMMIT_OPTION, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("bean-pool", BEAN_POOL, Common.TYPE_0_1 | Common.TYPE_BEAN, BeanPool.class);
        createProperty("bean-cache", BEAN_CACHE, Common.TYPE_0_1 | Common.TYPE_BEAN, BeanCache.class);
    }

    public void setEjbName(String value) {
        setValue(EJB_NAME, value);
    }

    public String getEjbName() {
        return (String) getValue(EJB_NAME);
    }

    public void setJndiName(String value) {
        setValue(JNDI_NAME, value);
    }

    public String getJndiName() {
        return (String) getValue(JNDI_NAME);
    }

    /**
     * Replaces the reference at index, which counts from 0 to sizeEjbRef() minus one; this does
     * not append.
     */
    public void setEjbRef(int index, com.meltatra.ias.tools.common.dd.EjbRef value) {
        setValue(EJB_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.EjbRef getEjbRef(int index) {
        return (com.meltatra.ias.tools.common.dd.EjbRef) getValue(EJB_REF, index);
    }

    public int sizeEjbRef() {
        return size(EJB_REF);
    }

    /**
     * Replaces the whole reference list with the array's contents, in array order.
     */
    public void setEjbRef(com.meltatra.ias.tools.common.dd.EjbRef[] value) {
        setValue(EJB_REF, value);
    }

    /**
     * Returns every reference in list order as a typed array, cast from what getValues gives back.
     */
    public com.meltatra.ias.tools.common.dd.EjbRef[] getEjbRef() {
        return (com.meltatra.ias.tools.common.dd.EjbRef[]) getValues(EJB_REF);
    }

    /**
     * Appends after the last reference and returns the int that addValue gives back.
     */
    public int addEjbRef(com.meltatra.ias.tools.common.dd.EjbRef value) {
        return addValue(EJB_REF, value);
    }

    /**
     * Resource references follow the same indexed, size, array and append pattern as the EJB
     * references above.
     */
    public void setResourceRef(int index, com.meltatra.ias.tools.common.dd.ResourceRef value) {
        setValue(RESOURCE_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef getResourceRef(int index) {
        return (com.meltatra.ias.tools.common.dd.ResourceRef) getValue(RESOURCE_REF, index);
    }

    public int sizeResourceRef() {
        return size(RESOURCE_REF);
    }

    public void setResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef[] value) {
        setValue(RESOURCE_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceRef[] getResourceRef() {
        return (com.meltatra.ias.tools.common.dd.ResourceRef[]) getValues(RESOURCE_REF);
    }

    public int addResourceRef(com.meltatra.ias.tools.common.dd.ResourceRef value) {
        return addValue(RESOURCE_REF, value);
    }

    /**
     * Resource environment references have indexed, array and append accessors; to count them,
     * take the length of the array from getResourceEnvRef().
     */
    public void setResourceEnvRef(int index, com.meltatra.ias.tools.common.dd.ResourceEnvRef value) {
        setValue(RESOURCE_ENV_REF, index, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceEnvRef getResourceEnvRef(int index) {
        return (com.meltatra.ias.tools.common.dd.ResourceEnvRef) getValue(RESOURCE_ENV_REF, index);
    }

    public void setResourceEnvRef(com.meltatra.ias.tools.common.dd.ResourceEnvRef[] value) {
        setValue(RESOURCE_ENV_REF, value);
    }

    public com.meltatra.ias.tools.common.dd.ResourceEnvRef[] getResourceEnvRef() {
        return (com.meltatra.ias.tools.common.dd.ResourceEnvRef[]) getValues(RESOURCE_ENV_REF);
    }

    public int addResourceEnvRef(com.meltatra.ias.tools.common.dd.ResourceEnvRef value) {
        return addValue(RESOURCE_ENV_REF, value);
    }

    public void setPassByReference(String value) {
        setValue(PASS_BY_REFERENCE, value);
    }

    public String getPassByReference() {
        return (String) getValue(PASS_BY_REFERENCE);
    }

    /**
     * Stores the nested Cmp bean as this Ejb's one cmp element; the Principal,
     * MdbConnectionFactory, BeanPool and BeanCache setters below work the same way for their
     * elements.
     */
    public void setCmp(Cmp value) {
        setValue(CMP, value);
    }

    public Cmp getCmp() {
        return (Cmp) getValue(CMP);
    }

    public void setPrincipal(Principal value) {
        setValue(PRINCIPAL, value);
    }

    public Principal getPrincipal() {
        return (Principal) getValue(PRINCIPAL);
    }

    public void setMdbConnectionFactory(MdbConnectionFactory value) {
        setValue(MDB_CONNECTION_FACTORY, value);
    }

    public MdbConnectionFactory getMdbConnectionFactory() {
        return (MdbConnectionFactory) getValue(MDB_CONNECTION_FACTORY);
    }

    public void setJmsDurableSubscriptionName(String value) {
        setValue(JMS_DURABLE_SUBSCRIPTION_NAME, value);
    }

    public String getJmsDurableSubscriptionName() {
        return (String) getValue(JMS_DURABLE_SUBSCRIPTION_NAME);
    }

    /**
     * The message load is held as text, so a caller that needs a number must parse it.
     */
    public void setJmsMaxMessagesLoad(String value) {
        setValue(JMS_MAX_MESSAGES_LOAD, value);
    }

    public String getJmsMaxMessagesLoad() {
        return (String) getValue(JMS_MAX_MESSAGES_LOAD);
    }

    public void setIorSecurityConfig(String value) {
        setValue(IOR_SECURITY_CONFIG, value);
    }

    public String getIorSecurityConfig() {
        return (String) getValue(IOR_SECURITY_CONFIG);
    }

    public void setIsReadOnlyBean(String value) {
        setValue(IS_READ_ONLY_BEAN, value);
    }

    public String getIsReadOnlyBean() {
        return (String) getValue(IS_READ_ONLY_BEAN);
    }

    public void setRefreshPeriodInSeconds(String value) {
        setValue(REFRESH_PERIOD_IN_SECONDS, value);
    }

    public String getRefreshPeriodInSeconds() {
        return (String) getValue(REFRESH_PERIOD_IN_SECONDS);
    }

    public void setCommitOption(String value) {
        setValue(COMMIT_OPTION, value);
    }

    public String getCommitOption() {
        return (String) getValue(COMMIT_OPTION);
    }

    public void setBeanPool(BeanPool value) {
        setValue(BEAN_POOL, value);
    }

    public BeanPool getBeanPool() {
        return (BeanPool) getValue(BEAN_POOL);
    }

    public void setBeanCache(BeanCache value) {
        setValue(BEAN_CACHE, value);
    }

    public BeanCache getBeanCache() {
        return (BeanCache) getValue(BEAN_CACHE);
    }

    /**
     * Prints this bean in registration order: strings inline as "name = value", list elements and
     * present nested beans through their own dump. Example: with indent "", a BeanPool child
     * receives "  ", and its entries are prefixed by four spaces.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Ejb");
        str.append(indent).append("  ").append(EJB_NAME).append(" = ").append(getValue(EJB_NAME));
        str.append(indent).append("  ").append(JNDI_NAME).append(" = ").append(getValue(JNDI_NAME));
        // Each list element is dumped with indent plus two spaces; an empty list prints nothing,
        // not even a heading.
        for (int i = 0; i < size(EJB_REF); i++) {
            ((BaseBean) getValue(EJB_REF, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(RESOURCE_REF); i++) {
            ((BaseBean) getValue(RESOURCE_REF, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(RESOURCE_ENV_REF); i++) {
            ((BaseBean) getValue(RESOURCE_ENV_REF, i)).dump(str, indent + "  ");
        }
        str.append(indent).append("  ").append(PASS_BY_REFERENCE).append(" = ").append(getValue(PASS_BY_REFERENCE));
        // Optional nested beans are checked for null first, because calling dump on an absent one
        // would throw a NullPointerException.
        if (getValue(CMP) != null) {
            ((BaseBean) getValue(CMP)).dump(str, indent + "  ");
        }
        if (getValue(PRINCIPAL) != null) {
            ((BaseBean) getValue(PRINCIPAL)).dump(str, indent + "  ");
        }
        if (getValue(MDB_CONNECTION_FACTORY) != null) {
            ((BaseBean) getValue(MDB_CONNECTION_FACTORY)).dump(str, indent + "  ");
        }
        str.append(indent).append("  ").append(JMS_DURABLE_SUBSCRIPTION_NAME).append(" = ").append(getValue(JMS_DURABLE_SUBSCRIPTION_NAME));
        str.append(indent).append("  ").append(JMS_MAX_MESSAGES_LOAD).append(" = ").append(getValue(JMS_MAX_MESSAGES_LOAD));
        str.append(indent).append("  ").append(IOR_SECURITY_CONFIG).append(" = ").append(getValue(IOR_SECURITY_CONFIG));
        str.append(indent).append("  ").append(IS_READ_ONLY_BEAN).append(" = ").append(getValue(IS_READ_ONLY_BEAN));
        str.append(indent).append("  ").append(REFRESH_PERIOD_IN_SECONDS).append(" = ").append(getValue(REFRESH_PERIOD_IN_SECONDS));
        str.append(indent).append("  ").append(COMMIT_OPTION).append(" = ").append(getValue(COMMIT_OPTION));
        // Pool and cache settings come last, after the text settings.
        if (getValue(BEAN_POOL) != null) {
            ((BaseBean) getValue(BEAN_POOL)).dump(str, indent + "  ");
        }
        if (getValue(BEAN_CACHE) != null) {
            ((BaseBean) getValue(BEAN_CACHE)).dump(str, indent + "  ");
        }
    }
}
