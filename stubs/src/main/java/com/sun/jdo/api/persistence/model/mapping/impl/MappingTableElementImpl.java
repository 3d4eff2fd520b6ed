/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.TableElement;

/** A table that a class is mapped to. */
public class MappingTableElementImpl {

    private final TableElement table;

    public MappingTableElementImpl(TableElement table) {
        this.table = table;
    }

    public TableElement getTableObject() {
        return table;
    }
}
