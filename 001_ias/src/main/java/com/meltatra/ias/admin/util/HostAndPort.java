/*
 * Holds a host and a port, and works as a map key: host matching ignores case.
 */
package com.meltatra.ias.admin.util;

import java.io.Serializable;

/**
 * A host name and a port, usable as a map key.
 */
public class HostAndPort implements Serializable {

    private final String host;
    private final int port;

    public HostAndPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public HostAndPort(HostAndPort other) {
        this(other.host, other.port);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof HostAndPort)) {
            return false;
        }
        HostAndPort other = (HostAndPort) obj;
        // Hosts match without regard to case, so "Host:80" equals "host:80". Two null hosts are
        // also equal.
        return port == other.port && (host == null ? other.host == null : host.equalsIgnoreCase(other.host));
    }

    public int hashCode() {
        // The host is lowercased before hashing, so equal objects that differ only in case share a
        // hash.
        return (host == null ? 0 : host.toLowerCase().hashCode()) * 31 + port;
    }

    public String toString() {
        return host + ":" + port;
    }
}
