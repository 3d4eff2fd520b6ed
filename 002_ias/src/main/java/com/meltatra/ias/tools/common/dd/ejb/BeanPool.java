/*
 * Holds one bean's pool settings as five optional text properties on a schema2beans BaseBean,
 * reached through get/set pairs keyed by the name constants. The constructor registers them, and
 * dump lists them in that registration order. Steady size, maximum size, idle timeout and wait
 * time stay plain strings: nothing here checks that they are numbers or that the steady size is
 * below the maximum.
 */
package com.meltatra.ias.tools.common.dd.ejb;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The pool of a bean's instances.
 */
public class BeanPool extends BaseBean {

    /**
     * Static and shared by every BeanPool; it is passed to the base class, and nothing in this
     * class fills it.
     */
    static Vector comparators = new Vector();

    public static final String STEADY_POOL_SIZE = "SteadyPoolSize"; // NOI18N
    /**
     * Same string as BeanCache's RESIZE_QUANTITY, but each class registers its own property, so a
     * pool and a cache never share a stored value.
     */
    public static final String RESIZE_QUANTITY = "ResizeQuantity"; // NOI18N
    public static final String MAX_POOL_SIZE = "MaxPoolSize"; // NOI18N
    public static final String POOL_IDLE_TIMEOUT_IN_SECONDS = "PoolIdleTimeoutInSeconds"; // NOI18N
    public static final String MAX_WAIT_TIME_IN_MILLIS = "MaxWaitTimeInMillis"; // NOI18N

    public BeanPool() {
        this(Common.USE_DEFAULT_VALUES);
    }

    public BeanPool(int options) {
        super(comparators, new Version(1, 0, 0));
        // Registration order is the order dump follows below.
        createProperty("steady-pool-size", STEADY_POOL_SIZE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("resize-quantity", RESIZE_QUANTITY, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("max-pool-size", MAX_POOL_SIZE, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("pool-idle-timeout-in-seconds", POOL_IDLE_TIMEOUT_IN_SECONDS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("max-wait-time-in-millis", MAX_WAIT_TIME_IN_MILLIS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setSteadyPoolSize(String value) {
        setValue(STEADY_POOL_SIZE, value);
    }

    public String getSteadyPoolSize() {
        return (String) getValue(STEADY_POOL_SIZE);
    }

    public void setResizeQuantity(String value) {
        setValue(RESIZE_QUANTITY, value);
    }

    public String getResizeQuantity() {
        return (String) getValue(RESIZE_QUANTITY);
    }

    public void setMaxPoolSize(String value) {
        setValue(MAX_POOL_SIZE, value);
    }

    public String getMaxPoolSize() {
        return (String) getValue(MAX_POOL_SIZE);
    }

    public void setPoolIdleTimeoutInSeconds(String value) {
        setValue(POOL_IDLE_TIMEOUT_IN_SECONDS, value);
    }

    public String getPoolIdleTimeoutInSeconds() {
        return (String) getValue(POOL_IDLE_TIMEOUT_IN_SECONDS);
    }

    public void setMaxWaitTimeInMillis(String value) {
        setValue(MAX_WAIT_TIME_IN_MILLIS, value);
    }

    public String getMaxWaitTimeInMillis() {
        return (String) getValue(MAX_WAIT_TIME_IN_MILLIS);
    }

    /**
     * Uses the same entry format as BeanCache.dump, with unset values printed as "null". Example:
     * when Ejb.dump is called with indent "", this method receives "  ", so its text starts "
     * BeanPool    SteadyPoolSize = 10" when SteadyPoolSize is "10".
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("BeanPool");
        str.append(indent).append("  ").append(STEADY_POOL_SIZE).append(" = ").append(getValue(STEADY_POOL_SIZE));
        str.append(indent).append("  ").append(RESIZE_QUANTITY).append(" = ").append(getValue(RESIZE_QUANTITY));
        str.append(indent).append("  ").append(MAX_POOL_SIZE).append(" = ").append(getValue(MAX_POOL_SIZE));
        str.append(indent).append("  ").append(POOL_IDLE_TIMEOUT_IN_SECONDS).append(" = ").append(getValue(POOL_IDLE_TIMEOUT_IN_SECONDS));
        str.append(indent).append("  ").append(MAX_WAIT_TIME_IN_MILLIS).append(" = ").append(getValue(MAX_WAIT_TIME_IN_MILLIS));
    }
}
