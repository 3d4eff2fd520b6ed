package com.meltatra.ias.tools.forte;

/**
 * Constants shared by the server and its instances.
 */
public interface DefaultConstants {
}
