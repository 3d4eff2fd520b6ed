/*
 * Stand-in for the old IDE's J2EE server API: what a server type gives to configure one kind of
 * J2EE component for itself.
 */
package org.netbeans.modules.j2ee.server;

import org.netbeans.modules.j2ee.server.datamodel.StandardData;

public interface ConfigSupport {

    /** @return the extensions of the files in which the server keeps its data of a component, beside the component's file */
    String[] getFileExtensions();

    /**
     * @param files the component's files of the server, in the order of the extensions
     * @return the server's data of the component, read from its files
     */
    CustomDataRoot getCustomData(StandardData data, ConfigInputStream[] files);

    /** Writes the server's files of a component that is new to it. */
    void newComponentCreated(String name, ConfigOutputStream[] files);
}
