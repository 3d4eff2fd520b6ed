/*
 * Stores two optional strings, the client jar path and the client arguments, as a schema2beans
 * bean. Both application and application-client descriptors nest it under plugin-data.
 */
package com.meltatra.ias.tools.common.dd;

import java.util.Vector;

import org.netbeans.modules.schema2beans.BaseBean;
import org.netbeans.modules.schema2beans.Common;
import org.netbeans.modules.schema2beans.Version;

/**
 * The plug-in's own data of an application or client: where the client jar was written and the client's arguments.
 */
public class PluginData extends BaseBean {

    /**
     * Shared by every instance and passed to BaseBean.
     */
    static Vector comparators = new Vector();

    public static final String CLIENT_JAR_PATH = "ClientJarPath"; // NOI18N
    public static final String CLIENT_ARGS = "ClientArgs"; // NOI18N

    public PluginData() {
        this(Common.USE_DEFAULT_VALUES);
    }

    /**
     * options is not read; both properties are TYPE_0_1, so either element may be absent from the
     * descriptor.
     */
    public PluginData(int options) {
        super(comparators, new Version(1, 0, 0));
        createProperty("client-jar-path", CLIENT_JAR_PATH, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
        createProperty("client-args", CLIENT_ARGS, Common.TYPE_0_1 | Common.TYPE_STRING, String.class);
    }

    public void setClientJarPath(String value) {
        setValue(CLIENT_JAR_PATH, value);
    }

    public String getClientJarPath() {
        return (String) getValue(CLIENT_JAR_PATH);
    }

    public void setClientArgs(String value) {
        setValue(CLIENT_ARGS, value);
    }

    public String getClientArgs() {
        return (String) getValue(CLIENT_ARGS);
    }

    /**
     * Prints both keys, including unset ones, which show as null; each entry begins with indent
     * and no newline is added.
     */
    public void dump(StringBuffer str, String indent) {
        str.append(indent).append("PluginData");
        str.append(indent).append("  ").append(CLIENT_JAR_PATH).append(" = ").append(getValue(CLIENT_JAR_PATH));
        str.append(indent).append("  ").append(CLIENT_ARGS).append(" = ").append(getValue(CLIENT_ARGS));
    }
}
