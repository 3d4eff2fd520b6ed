/*
 * Stand-in for the CMP mapping model (com.sun.jdo), an outside library with no usable artifact:
 * only the members that the plug-in calls, held in memory and stored as the class's mapping file.
 */
package com.sun.jdo.api.persistence.model.mapping.impl;

import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * The mapping of a class, by the names of its schema, tables and columns, which it finds in the schema
 * when asked for them. Its mapping file also keeps the class's persistent fields.
 */
public class MappingClassElementImpl implements MappingClassElement {

    private String name;
    private String databaseRoot;
    private MappingTableElementImpl[] tables = new MappingTableElementImpl[0];
    private MappingFieldElement[] fields = new MappingFieldElement[0];
    private PersistenceClassElement persistenceClass;
    private transient SchemaElement schema;
    private transient boolean modified;
    private transient final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /** A mapping read from its file, which sets its state. */
    public MappingClassElementImpl() {
    }

    /** @param name the name of the class */
    public MappingClassElementImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        changed();
    }

    /** @return the persistent class that the mapping maps, or null */
    public PersistenceClassElement getPersistenceClass() {
        return persistenceClass;
    }

    public void setPersistenceClass(PersistenceClassElement persistenceClass) {
        this.persistenceClass = persistenceClass;
    }

    public String getDatabaseRoot() {
        return databaseRoot;
    }

    public void setDatabaseRoot(SchemaElement schema) {
        this.schema = schema;
        databaseRoot = schema == null ? null : schema.getName().getFullName();
        changed();
    }

    /** @return the schema of the mapping, or null if it has none or it is not found */
    public SchemaElement getSchema() {
        if (schema == null && databaseRoot != null) {
            schema = SchemaElement.forName(databaseRoot);
        }
        return schema;
    }

    public ArrayList getTables() {
        return new ArrayList(List.of(tables));
    }

    public void addTable(TableElement table) {
        String tableName = table.getName().getName();
        for (MappingTableElementImpl t : tables) {
            if (t.getName().equals(tableName)) {
                return;
            }
        }
        List<MappingTableElementImpl> l = new ArrayList<>(List.of(tables));
        l.add(new MappingTableElementImpl(tableName, this));
        tables = l.toArray(new MappingTableElementImpl[0]);
        changed();
    }

    public void removeTable(MappingTableElementImpl table) {
        List<MappingTableElementImpl> l = new ArrayList<>(List.of(tables));
        l.remove(table);
        tables = l.toArray(new MappingTableElementImpl[0]);
        changed();
    }

    public ArrayList getFields() {
        return new ArrayList(List.of(fields));
    }

    public MappingFieldElement getField(String fieldName) {
        for (MappingFieldElement f : fields) {
            if (f.getName().equals(fieldName)) {
                return f;
            }
        }
        return null;
    }

    /** Adds the field's mapping, in place of one of its name. */
    public void addField(MappingFieldElement field) {
        List<MappingFieldElement> l = new ArrayList<>(List.of(fields));
        l.remove(getField(field.getName()));
        l.add(field);
        fields = l.toArray(new MappingFieldElement[0]);
        changed();
    }

    public void removeField(MappingFieldElement field) {
        List<MappingFieldElement> l = new ArrayList<>(List.of(fields));
        l.remove(field);
        fields = l.toArray(new MappingFieldElement[0]);
        changed();
    }

    /** Marks the mapping changed and tells its listeners. */
    void changed() {
        modified = true;
        changes.firePropertyChange("mapping", null, null); // NOI18N
    }

    public boolean isModified() {
        return modified;
    }

    /** Marks the mapping as stored. */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }
}
