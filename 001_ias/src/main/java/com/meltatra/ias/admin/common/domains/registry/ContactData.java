package com.meltatra.ias.admin.common.domains.registry;

import java.io.Serializable;

/**
 * Where the admin server of a domain is reached: its host and port.
 */
public class ContactData implements Serializable {

    private final String host;
    private final String port;

    public ContactData(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
