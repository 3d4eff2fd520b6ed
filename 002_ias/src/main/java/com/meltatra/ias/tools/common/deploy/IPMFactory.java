package com.meltatra.ias.tools.common.deploy;

/**
 * A resource kept in the IDE, known by its name.
 */
public interface IPMFactory {

    String getName();
}
