/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;

import java.util.ArrayList;
import java.util.List;

/** The mapping of a field to columns of its class's tables, by their names "TABLE.COLUMN". */
public class MappingFieldElementImpl implements MappingFieldElement {

    private String name;
    private MappingClassElementImpl declaringClass;
    private int fetchGroup = 1;
    private String[] columns = new String[0];

    /** A field read from its mapping's file. */
    public MappingFieldElementImpl() {
    }

    public MappingFieldElementImpl(String name, MappingClassElement declaringClass) {
        this.name = name;
        this.declaringClass = (MappingClassElementImpl) declaringClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        changed();
    }

    public int getFetchGroup() {
        return fetchGroup;
    }

    public void setFetchGroup(int group) {
        fetchGroup = group;
        changed();
    }

    public void addColumn(ColumnElement column) {
        add(qualifiedName(column));
    }

    /** @return the names of the columns, "TABLE.COLUMN" each */
    public List getColumns() {
        return new ArrayList(List.of(columns));
    }

    /** @return the columns, ColumnElement each, of those that the schema has */
    public List getColumnObjects() {
        List found = new ArrayList();
        for (String c : columns) {
            ColumnElement column = column(c);
            if (column != null) {
                found.add(column);
            }
        }
        return found;
    }

    /** @return the column of the name "TABLE.COLUMN" in the mapping's schema, or null */
    ColumnElement column(String qualifiedName) {
        int dot = qualifiedName.lastIndexOf('.');
        TableElement table = declaringClass.getSchema() == null ? null
            : declaringClass.getSchema().getTable(DBIdentifier.create(qualifiedName.substring(0, dot)));
        return table == null ? null : table.getColumn(DBIdentifier.create(qualifiedName.substring(dot + 1)));
    }

    static String qualifiedName(ColumnElement column) {
        return column.getDeclaringTable().getName().getName() + "." + column.getName().getName();
    }

    void add(String column) {
        List<String> l = new ArrayList<>(List.of(columns));
        l.add(column);
        columns = l.toArray(new String[0]);
        changed();
    }

    void changed() {
        if (declaringClass != null) {
            declaringClass.changed();
        }
    }
}
