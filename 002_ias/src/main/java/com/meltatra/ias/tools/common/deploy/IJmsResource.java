package com.meltatra.ias.tools.common.deploy;

/**
 * A JMS resource kept in the IDE.
 */
public interface IJmsResource extends IResource {
}
