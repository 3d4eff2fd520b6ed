/*
 * Stand-in for the old IDE's J2EE deployment API: a server could not configure a component.
 */
package org.netbeans.modules.j2ee.deployment.api;

public class ConfigurationException extends Exception {

    public ConfigurationException(String message) {
        super(message);
    }
}
