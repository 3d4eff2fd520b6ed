package com.meltatra.ias.admin.common;

import java.io.Serializable;

/**
 * An administered object of the JMS service: its name and type.
 */
public class JMSObjectInfo implements Serializable {

    private final String name;
    private final String type;

    public JMSObjectInfo(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
