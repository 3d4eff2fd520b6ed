/*
 * Root of a resources file: parses or builds a resources document and holds five repeatable lists,
 * of JDBC connection pools, JDBC resources, JMS resources, mail resources and persistence manager
 * factory resources. The (int) constructor creates the GraphManager and registers every child
 * element together with the attributes it carries, so the child classes declare only their
 * description and property children; the (Node, int) constructor then attaches a document and lets
 * createBean fill the lists. createGraph(File) adds the file case, returning an empty graph when
 * the file is missing. Accessors map each list key onto BaseBean's value store.
 */
package com.meltatra.ias.tools.common.dd.datasource;

import java.util.Vector;

import org.netbeans.modules.schema2beans.AttrProp;
import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;
import org.netbeans.modules.schema2beans.GraphManager;
import org.netbeans.modules.schema2beans.Schema2BeansRuntimeException;

/**
 * A resources file: the resources that it registers on a server.
 */
public class Resources extends BaseBean {

    /**
     * Comparator list shared by all Resources instances and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    /**
     * Keys of the five lists; each must match the second argument of its createProperty call
     * below.
     */
    public static final String JDBC_CONNECTION_POOL = "JdbcConnectionPool"; // NOI18N
    public static final String JDBC_RESOURCE = "JdbcResource"; // NOI18N
    public static final String JMS_RESOURCE = "JmsResource"; // NOI18N
    public static final String MAIL_RESOURCE = "MailResource"; // NOI18N
    public static final String PMF_RESOURCE = "PmfResource"; // NOI18N

    public Resources() {
        // Delegates with a null document, which the next constructor turns into a newly created
        // resources root.
        this(null, Common.USE_DEFAULT_VALUES);
    }

    public Resources(org.w3c.dom.Node doc, int options) {
        // Runs first to create graphManager and register the schema; options is not read, and the
        // schema constructor always receives NO_DEFAULT_VALUES.
        this(Common.NO_DEFAULT_VALUES);
        if (doc == null) {
            // Only reached for the no-argument path; parsed input always brings its own document.
            doc = GraphManager.createRootElementNode("resources");
        }
        org.w3c.dom.Node n = GraphManager.getElementNode("resources", doc);
        // A document with no resources element stops here with a runtime exception.
        if (n == null) {
            throw new Schema2BeansRuntimeException("The document has no resources element");
        }
        // The document is attached before createBean reads node n, so the child lists are built
        // against the right document.
        graphManager.setXmlDocument(doc);
        createBean(n, graphManager());
    }

    public Resources(int options) {
        super(comparators, new Version(1, 0, 0));
        // Assigned here because the (Node, int) constructor calls setXmlDocument on it as soon as
        // this constructor returns.
        graphManager = new GraphManager(this);
        createRoot("resources", "Resources", Common.TYPE_1 | Common.TYPE_BEAN, Resources.class);
        // The pool settings that follow are all attributes of this element, each CDATA and IMPLIED
        // with no default, so sizes, timeouts and flags such as fail-all-connections are held as
        // text.
        createProperty("jdbc-connection-pool", JDBC_CONNECTION_POOL, Common.TYPE_0_N | Common.TYPE_BEAN, JdbcConnectionPool.class);
        createAttribute(JDBC_CONNECTION_POOL, "name", "Name", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "datasource-classname", "DatasourceClassname", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "res-type", "ResType", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "steady-pool-size", "SteadyPoolSize", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "max-pool-size", "MaxPoolSize", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "max-wait-time-in-millis", "MaxWaitTimeInMillis", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "pool-resize-quantity", "PoolResizeQuantity", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "idle-timeout-in-seconds", "IdleTimeoutInSeconds", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "transaction-isolation-level", "TransactionIsolationLevel", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "is-isolation-level-guaranteed", "IsIsolationLevelGuaranteed", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "is-connection-validation-required", "IsConnectionValidationRequired", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "connection-validation-method", "ConnectionValidationMethod", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "validation-table-name", "ValidationTableName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_CONNECTION_POOL, "fail-all-connections", "FailAllConnections", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // jdbc-resource carries jndi-name, pool-name and enabled; nothing here cross-checks
        // pool-name against the pools registered above.
        createProperty("jdbc-resource", JDBC_RESOURCE, Common.TYPE_0_N | Common.TYPE_BEAN, JdbcResource.class);
        createAttribute(JDBC_RESOURCE, "jndi-name", "JndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_RESOURCE, "pool-name", "PoolName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JDBC_RESOURCE, "enabled", "Enabled", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // jms-resource keeps only jndi-name, res-type and enabled as attributes; its extra
        // settings go in property children.
        createProperty("jms-resource", JMS_RESOURCE, Common.TYPE_0_N | Common.TYPE_BEAN, JmsResource.class);
        createAttribute(JMS_RESOURCE, "jndi-name", "JndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JMS_RESOURCE, "res-type", "ResType", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(JMS_RESOURCE, "enabled", "Enabled", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // Mail settings are all optional text attributes, including debug and enabled, so a
        // missing host or user is not rejected at parse time.
        createProperty("mail-resource", MAIL_RESOURCE, Common.TYPE_0_N | Common.TYPE_BEAN, MailResource.class);
        createAttribute(MAIL_RESOURCE, "jndi-name", "JndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "store-protocol", "StoreProtocol", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "store-protocol-class", "StoreProtocolClass", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "transport-protocol", "TransportProtocol", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "transport-protocol-class", "TransportProtocolClass", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "host", "Host", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "user", "User", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "from", "From", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "debug", "Debug", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(MAIL_RESOURCE, "enabled", "Enabled", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        // The XML element persistence-manager-factory-resource is held under the shorter key
        // PmfResource; its jdbc-resource-jndi-name attribute is plain text, not checked against
        // the JDBC resource list.
        createProperty("persistence-manager-factory-resource", PMF_RESOURCE, Common.TYPE_0_N | Common.TYPE_BEAN, PmfResource.class);
        createAttribute(PMF_RESOURCE, "jndi-name", "JndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(PMF_RESOURCE, "factory-class", "FactoryClass", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(PMF_RESOURCE, "jdbc-resource-jndi-name", "JdbcResourceJndiName", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
        createAttribute(PMF_RESOURCE, "enabled", "Enabled", AttrProp.CDATA | AttrProp.IMPLIED, null, null);
    }

    public static Resources createGraph() {
        return new Resources();
    }

    public static Resources createGraph(java.io.InputStream in) {
        // Parses with the two-argument createXmlDocument, passing false, then hands the document
        // to the (Node, int) constructor.
        return new Resources(GraphManager.createXmlDocument(in, false), Common.NO_DEFAULT_VALUES);
    }

    /** @return the resources of the file, none when the file does not exist */
    public static Resources createGraph(java.io.File file) throws java.io.IOException {
        // A missing file is not an error: the caller gets an empty graph built by the no-argument
        // constructor.
        if (!file.exists()) {
            return createGraph();
        }
        // try-with-resources closes the stream whether parsing returns or throws; a path that
        // cannot be opened raises the IOException from FileInputStream.
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return createGraph(in);
        }
    }

    /**
     * Writes the pool at an existing index; addJdbcConnectionPool appends instead.
     */
    public void setJdbcConnectionPool(int index, JdbcConnectionPool value) {
        setValue(JDBC_CONNECTION_POOL, index, value);
    }

    public JdbcConnectionPool getJdbcConnectionPool(int index) {
        return (JdbcConnectionPool) getValue(JDBC_CONNECTION_POOL, index);
    }

    /**
     * Replaces the entire pool list with the given array.
     */
    public void setJdbcConnectionPool(JdbcConnectionPool[] value) {
        setValue(JDBC_CONNECTION_POOL, value);
    }

    public JdbcConnectionPool[] getJdbcConnectionPool() {
        return (JdbcConnectionPool[]) getValues(JDBC_CONNECTION_POOL);
    }

    /**
     * Appends a pool and returns the int addValue reports for it.
     */
    public int addJdbcConnectionPool(JdbcConnectionPool value) {
        return addValue(JDBC_CONNECTION_POOL, value);
    }

    /**
     * Writes the JDBC resource at an existing index.
     */
    public void setJdbcResource(int index, JdbcResource value) {
        setValue(JDBC_RESOURCE, index, value);
    }

    public JdbcResource getJdbcResource(int index) {
        return (JdbcResource) getValue(JDBC_RESOURCE, index);
    }

    /**
     * Replaces every JDBC resource at once.
     */
    public void setJdbcResource(JdbcResource[] value) {
        setValue(JDBC_RESOURCE, value);
    }

    public JdbcResource[] getJdbcResource() {
        return (JdbcResource[]) getValues(JDBC_RESOURCE);
    }

    /**
     * Appends a JDBC resource and returns the int addValue reports for it.
     */
    public int addJdbcResource(JdbcResource value) {
        return addValue(JDBC_RESOURCE, value);
    }

    /**
     * Writes the JMS resource at an existing index.
     */
    public void setJmsResource(int index, JmsResource value) {
        setValue(JMS_RESOURCE, index, value);
    }

    public JmsResource getJmsResource(int index) {
        return (JmsResource) getValue(JMS_RESOURCE, index);
    }

    /**
     * Replaces the whole JMS resource list.
     */
    public void setJmsResource(JmsResource[] value) {
        setValue(JMS_RESOURCE, value);
    }

    public JmsResource[] getJmsResource() {
        return (JmsResource[]) getValues(JMS_RESOURCE);
    }

    /**
     * Appends a JMS resource and returns the int addValue reports for it.
     */
    public int addJmsResource(JmsResource value) {
        return addValue(JMS_RESOURCE, value);
    }

    /**
     * Writes the mail resource at an existing index.
     */
    public void setMailResource(int index, MailResource value) {
        setValue(MAIL_RESOURCE, index, value);
    }

    public MailResource getMailResource(int index) {
        return (MailResource) getValue(MAIL_RESOURCE, index);
    }

    /**
     * Replaces the whole mail resource list.
     */
    public void setMailResource(MailResource[] value) {
        setValue(MAIL_RESOURCE, value);
    }

    public MailResource[] getMailResource() {
        return (MailResource[]) getValues(MAIL_RESOURCE);
    }

    /**
     * Appends a mail resource and returns the int addValue reports for it.
     */
    public int addMailResource(MailResource value) {
        return addValue(MAIL_RESOURCE, value);
    }

    /**
     * Writes the PMF resource at an existing index.
     */
    public void setPmfResource(int index, PmfResource value) {
        setValue(PMF_RESOURCE, index, value);
    }

    public PmfResource getPmfResource(int index) {
        return (PmfResource) getValue(PMF_RESOURCE, index);
    }

    /**
     * Replaces the whole PMF resource list.
     */
    public void setPmfResource(PmfResource[] value) {
        setValue(PMF_RESOURCE, value);
    }

    public PmfResource[] getPmfResource() {
        return (PmfResource[]) getValues(PMF_RESOURCE);
    }

    /**
     * Appends a PMF resource and returns the int addValue reports for it.
     */
    public int addPmfResource(PmfResource value) {
        return addValue(PMF_RESOURCE, value);
    }

    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("Resources");
        // Lists are dumped in a fixed order, pools first and then JDBC, JMS, mail and PMF
        // resources, each child two spaces deeper; an empty list adds nothing.
        for (int i = 0; i < size(JDBC_CONNECTION_POOL); i++) {
            ((BaseBean) getValue(JDBC_CONNECTION_POOL, i)).dump(str, indent + "  ");
        }
        // JDBC resources follow the pools, even though they name those pools by attribute.
        for (int i = 0; i < size(JDBC_RESOURCE); i++) {
            ((BaseBean) getValue(JDBC_RESOURCE, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(JMS_RESOURCE); i++) {
            ((BaseBean) getValue(JMS_RESOURCE, i)).dump(str, indent + "  ");
        }
        for (int i = 0; i < size(MAIL_RESOURCE); i++) {
            ((BaseBean) getValue(MAIL_RESOURCE, i)).dump(str, indent + "  ");
        }
        // PMF resources come last, each dumped with its description and properties.
        for (int i = 0; i < size(PMF_RESOURCE); i++) {
            ((BaseBean) getValue(PMF_RESOURCE, i)).dump(str, indent + "  ");
        }
    }
}
