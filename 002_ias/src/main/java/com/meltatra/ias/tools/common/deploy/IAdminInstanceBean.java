package com.meltatra.ias.tools.common.deploy;

/**
 * The host's bean of an admin server.
 */
public interface IAdminInstanceBean {

    String getName();
}
