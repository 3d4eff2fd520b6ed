package com.meltatra.ias.tools.common.datasource;

/**
 * A data source kept in the IDE, known by its name.
 */
public interface IDSBean {

    String getName();
}
