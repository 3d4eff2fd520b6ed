/*
 * Stand-in for the old IDE's J2EE deployment API (org.netbeans.modules.j2ee.deployment), which no
 * registry serves: a server's configuration bean for a part of a standard descriptor.
 */
package org.netbeans.modules.j2ee.deployment.api;

public interface ConfigBean {
}
