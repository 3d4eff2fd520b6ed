package com.meltatra.ias.tools.common.deploy;

/**
 * The host's bean of a server instance.
 */
public interface IServerInstanceBean {

    String getName();
}
