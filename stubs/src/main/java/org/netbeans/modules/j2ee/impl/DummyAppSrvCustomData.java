/*
 * Stand-in for the old IDE's J2EE server registry: the configuration support, and data, of a server
 * type that has no support of its own for a kind of component; it holds nothing.
 */
package org.netbeans.modules.j2ee.impl;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.ConfigSupport;
import org.netbeans.modules.j2ee.server.CustomData;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;

public class DummyAppSrvCustomData implements ConfigSupport, CustomData {

    private final AppServer server;

    public DummyAppSrvCustomData(AppServer server) {
        this.server = server;
    }

    public String[] getFileExtensions() {
        return new String[0];
    }

    public CustomDataRoot getCustomData(StandardData data, ConfigInputStream[] files) {
        return null;
    }

    public void newComponentCreated(String name, ConfigOutputStream[] files) {
    }
}
