package com.meltatra.ias.admin.common;

import java.io.Serializable;

/**
 * A destination of the JMS service: its name and type (queue or topic).
 */
public class JMSDestinationInfo implements Serializable {

    private final String name;
    private final String type;

    public JMSDestinationInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
