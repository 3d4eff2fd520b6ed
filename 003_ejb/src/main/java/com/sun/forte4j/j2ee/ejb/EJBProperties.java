package com.sun.forte4j.j2ee.ejb;

/**
 * Marks the properties that an enterprise bean and the modules that hold beans share.
 */
public interface EJBProperties {
}
