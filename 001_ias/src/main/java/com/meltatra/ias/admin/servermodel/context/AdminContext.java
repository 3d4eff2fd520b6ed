package com.meltatra.ias.admin.servermodel.context;

import com.meltatra.ias.admin.util.HostAndPort;

import java.io.Serializable;

/**
 * Where the admin server is: its host and port, none for a manager local to the client.
 */
public class AdminContext implements Serializable {

    private final HostAndPort hostAndPort;

    public AdminContext() {
        this(null);
    }

    public AdminContext(HostAndPort hostAndPort) {
        this.hostAndPort = hostAndPort;
    }

    public HostAndPort getHostAndPort() {
        return hostAndPort;
    }

    public boolean equals(Object obj) {
        return (obj instanceof AdminContext)
            && (hostAndPort == null ? ((AdminContext) obj).hostAndPort == null
                : hostAndPort.equals(((AdminContext) obj).hostAndPort));
    }

    public int hashCode() {
        return hostAndPort == null ? 0 : hostAndPort.hashCode();
    }
}
