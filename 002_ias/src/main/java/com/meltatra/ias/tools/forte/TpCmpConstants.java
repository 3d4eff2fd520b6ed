package com.meltatra.ias.tools.forte;

/**
 * The constants of the server's CMP mapping support. The mapping reads none of its own: its names come
 * from the mapping model.
 */
public interface TpCmpConstants {
}
