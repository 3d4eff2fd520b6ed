package com.meltatra.ias.tools.forte.server;

import org.netbeans.modules.j2ee.server.ServerException;

/**
 * The server could not do what the IDE asked of it.
 */
public class IasServerException extends ServerException {

    public IasServerException(String msg) {
        super(msg);
    }
}
