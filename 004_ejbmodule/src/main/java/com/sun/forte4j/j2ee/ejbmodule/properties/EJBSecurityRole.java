/*
 * Holds a module security role's name and description, both changeable through the UI setters; the
 * plain and UI getters return the same fields.
 */
package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * A security role of a module: its name and description.
 */
public class EJBSecurityRole implements Cloneable {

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

    public String UIgetRoleName() {
        return roleName;
    }

    public void UIsetRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String UIgetDescription() {
        return description;
    }

    public void UIsetDescription(String description) {
        this.description = description;
    }

    /**
     * Builds a new role from the two current fields instead of calling super.clone, so no
     * CloneNotSupportedException is handled; later changes to either role leave the other as it
     * was.
     */
    public Object clone() {
        return new EJBSecurityRole(roleName, description);
    }
}
