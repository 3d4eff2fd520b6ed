package com.sun.forte4j.j2ee.ejbmodule.properties;

/**
 * Marks the classes of the EJB module's properties.
 */
public interface EJBModuleProperties {
}
