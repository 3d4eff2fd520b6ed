package com.meltatra.ias.tools.forte.util;

/**
 * A property whose value is one of a fixed set of choices.
 */
public interface AnEnumeration {

    /** @return the choices, as the descriptor writes them */
    String[] getValues();
}
