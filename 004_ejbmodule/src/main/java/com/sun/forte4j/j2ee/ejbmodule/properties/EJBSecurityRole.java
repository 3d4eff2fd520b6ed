package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * A security role of a module: its name and description.
 */
public class EJBSecurityRole {

    private String roleName;
    private String description;

    public EJBSecurityRole(String roleName, String description) {
        this.roleName = roleName;
        this.description = description;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDescription() {
        return description;
    }
}
