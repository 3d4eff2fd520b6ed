/*
 * Turns a connection pool bean of the IDE into a jdbc-connection-pool element and adds it to a
 * resources file. The element gets its sizes, timeouts, isolation and validation settings from the
 * bean's getters. Each extra parameter becomes an Otherproperty child. The file's graph is then
 * built from its path, the pool is appended, and the whole graph is written back over the same
 * path.
 */
package com.meltatra.ias.tools.forte.pool;

import com.meltatra.ias.tools.common.dd.datasource.JdbcConnectionPool;
import com.meltatra.ias.tools.common.dd.datasource.Otherproperty;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.deploy.NameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a connection pool of the IDE as a resources file.
 */
public class ConnPoolXmlUtil {

    /**
     * Adds the bean, with its properties, to the resources file, which it makes when the file does
     * not exist.
     */
    public static void beanToXml(CPBean bn, String fname) throws IOException {
        JdbcConnectionPool r = new JdbcConnectionPool();
        // A pool is named by its name attribute, where the JMS and mail resources use jndi-name.
        r.setAttributeValue("name", bn.getName());
        r.setAttributeValue("datasource-classname", bn.getJdbcFactoryClassName());
        r.setAttributeValue("res-type", bn.getResType());
        // The bean's names differ from the file's, so these lines are the mapping between them:
        // the minimum connection count becomes steady-pool-size, and the connection increment
        // becomes pool-resize-quantity.
        r.setAttributeValue("steady-pool-size", bn.getMinConnectionsInPool());
        r.setAttributeValue("max-pool-size", bn.getMaxConnectionsInPool());
        r.setAttributeValue("max-wait-time-in-millis", bn.getMaxConnectionWaitTimeInMillis());
        r.setAttributeValue("pool-resize-quantity", bn.getConnectionsIncrement());
        r.setAttributeValue("idle-timeout-in-seconds", bn.getConnectionIdleTimeoutInSeconds());
        r.setAttributeValue("transaction-isolation-level", bn.getXIsolationLevel());
        r.setAttributeValue("is-isolation-level-guaranteed", bn.getIsIsolationLevelGuaranteed());
        r.setAttributeValue("is-connection-validation-required", bn.getIsConnectionValidationRequired());
        r.setAttributeValue("connection-validation-method", bn.getConnectionValidationType());
        r.setAttributeValue("validation-table-name", bn.getValidationTableName());
        r.setAttributeValue("fail-all-connections", bn.getFailAllConnections());
        NameValuePair[] props = bn.getExtParams();
        // A null parameter array adds no properties.
        for (int i = 0; props != null && i < props.length; i++) {
            Otherproperty op = new Otherproperty();
            op.setAttributeValue("name", props[i].getParamName());
            op.setAttributeValue("value", props[i].getParamValue());
            op.setDescription(props[i].getParamDescription());
            r.addOtherproperty(op);
        }
        // The graph is built before the stream below opens the path, because a FileOutputStream
        // empties the file on opening, and the existing resources must be read first.
        Resources re = Resources.createGraph(new File(fname));
        re.addJdbcConnectionPool(r);
        try (OutputStream out = new FileOutputStream(fname)) {
            // The stream is closed even when write throws, and the IOException then reaches the
            // caller.
            re.write(out);
        }
    }
}
