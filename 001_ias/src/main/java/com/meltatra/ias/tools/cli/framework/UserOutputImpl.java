package com.meltatra.ias.tools.cli.framework;

import java.io.OutputStream;

/**
 * Reports the output meant for the user.
 */
public class UserOutputImpl extends GenericOutput implements IUserOutput {

    public UserOutputImpl(OutputStream os, boolean autoflush) {
        super(os, autoflush);
    }
}
