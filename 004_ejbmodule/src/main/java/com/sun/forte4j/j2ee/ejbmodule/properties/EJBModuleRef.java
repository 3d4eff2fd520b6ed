package com.sun.forte4j.j2ee.ejbmodule.properties;

import java.util.Arrays;

/**
 * An EJB reference of a bean in a module: the bean it links to by its own descriptor, and the bean
 * that the module links it to in place of that, if it overrides the link. A reference is invalid
 * while it links to no bean of the module that it may link to.
 */
public class EJBModuleRef {

    final String referringEjb;
    final String refName;
    final String originalLink;
    private final String description;
    final String home;
    final String remote;
    final String refType;
    private final String[] validRefs;
    private boolean override;
    private String overrideLink;
    private boolean invalid;

    EJBModuleRef(String referringEjb, String refName, String refType, String home, String remote, String description,
                 String originalLink, String overrideLink, String[] validRefs) {
        this.referringEjb = referringEjb;
        this.refName = refName;
        this.refType = refType;
        this.home = home;
        this.remote = remote;
        this.description = description;
        this.originalLink = originalLink;
        this.override = overrideLink != null;
        this.overrideLink = overrideLink;
        this.validRefs = validRefs;
        invalid = !Arrays.asList(validRefs).contains(override ? overrideLink : originalLink);
    }

    /** @return the ejb-name of the bean that has the reference */
    public String UIgetReferringEJB() { return referringEjb; }
    public String UIgetEJBRefName() { return refName; }
    /** @return the bean that the reference links to by its bean's descriptor */
    public String UIgetOriginalEJBRef() { return originalLink; }
    public Boolean UIgetEJBRefIsOverride() { return Boolean.valueOf(override); }
    public String UIgetOverrideEJBRef() { return overrideLink; }
    public String UIgetDescription() { return description; }
    /** @return the home interface, or the local home interface of a local reference */
    public String UIgetHome() { return home; }
    /** @return the remote interface, or the local interface of a local reference */
    public String UIgetRemote() { return remote; }
    /** @return Entity or Session */
    public String UIgetEJBRefType() { return refType; }
    public boolean UIisInvalid() { return invalid; }

    public void UIsetInvalid(Boolean invalid) {
        this.invalid = invalid.booleanValue();
    }

    /** Turns the override on or off; the reference is invalid if the link that then holds is. */
    public void UIsetEJBRefIsOverride(Boolean override) {
        this.override = override.booleanValue();
        invalid = !Arrays.asList(validRefs).contains(this.override ? overrideLink : originalLink);
    }

    public void UIsetOverrideEJBRef(String overrideLink) {
        this.overrideLink = overrideLink;
    }

    /** @return the link that the module sets, or null if it keeps the bean's own */
    String getOverrideLink() {
        return override ? overrideLink : null;
    }

    /** @return the ejb-names of the module's beans of the reference's type and interfaces */
    public String[] getEJBRefArray() {
        return validRefs;
    }
}
