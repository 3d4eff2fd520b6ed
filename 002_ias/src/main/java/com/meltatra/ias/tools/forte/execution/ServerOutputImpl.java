package com.meltatra.ias.tools.forte.execution;

import java.io.InputStream;

import org.netbeans.modules.j2ee.server.ServerOutput;

/**
 * An output of a server that the IDE shows in a tab of its name.
 */
public class ServerOutputImpl implements ServerOutput {

    private final String name;
    private final InputStream output;

    public ServerOutputImpl(String name, InputStream output) {
        this.name = name;
        this.output = output;
    }
}
