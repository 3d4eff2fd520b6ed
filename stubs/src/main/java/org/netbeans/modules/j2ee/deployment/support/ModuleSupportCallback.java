/*
 * Stand-in for the old IDE's J2EE deployment API: what a module gives to its deployment support.
 */
package org.netbeans.modules.j2ee.deployment.support;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.server.Server;

public interface ModuleSupportCallback {
    Class getClassFromScope(String className);
    void save(ConfigBean configBean, Server appServer);
    void beanModified();
}
