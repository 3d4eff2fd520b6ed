package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * A security role reference of a bean in a module: the role name that the bean's code uses and the
 * module's role that it links to, which the module may set in place of the bean's own link.
 */
public class EJBSecurityRoleRef implements Cloneable {

    private final String container;
    private final String roleName;
    private final String description;
    /** The bean's own link. */
    final String originalLink;
    private String roleLink;

    EJBSecurityRoleRef(String container, String roleName, String description, String originalLink, String roleLink) {
        this.container = container;
        this.roleName = roleName;
        this.description = description;
        this.originalLink = originalLink;
        this.roleLink = roleLink;
    }

    /** @return the ejb-name of the bean */
    public String UIgetContainer() {
        return container;
    }

    public String UIgetRoleName() {
        return roleName;
    }

    public String UIgetDescription() {
        return description;
    }

    public String UIgetRoleLink() {
        return roleLink;
    }

    public void UIsetRoleLink(String roleLink) {
        this.roleLink = roleLink;
    }

    /** @return the role that the reference links to, or null */
    public String getRoleLink() {
        return roleLink;
    }

    public void setRoleLink(String roleLink) {
        this.roleLink = roleLink;
    }

    public Object clone() {
        return new EJBSecurityRoleRef(container, roleName, description, originalLink, roleLink);
    }
}
