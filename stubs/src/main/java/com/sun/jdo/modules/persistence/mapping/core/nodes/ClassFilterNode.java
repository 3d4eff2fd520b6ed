/*
 * Stand-in for the IDE's CMP mapping module (com.sun.jdo.modules.persistence.mapping.core.nodes), which no
 * registry serves: the node of a mapped class, whose properties show and edit the class's mapping.
 */
package com.sun.jdo.modules.persistence.mapping.core.nodes;

import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.util.SQLTypeUtil;
import com.sun.jdo.api.persistence.model.Model;
import com.sun.jdo.api.persistence.model.jdo.PersistenceClassElement;
import com.sun.jdo.api.persistence.model.jdo.PersistenceFieldElement;
import com.sun.jdo.api.persistence.model.jdo.RelationshipElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingClassElementImpl;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingFieldElementImpl;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingTableElementImpl;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.Repository;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.src.ClassElement;

/**
 * A mapped class: its first set of properties holds its name and what the mapping adds, the schema (a
 * schema file of the mounted file systems, by its resource name in dotted form) and the primary table; the second the column of each persistent
 * field. Setting the primary table maps each field to the column of its name, compared without case and
 * underscores (lineNumber to LINE_NUMBER); a field of a large object column is fetched alone. Each change is
 * stored in the class's mapping file.
 */
public class ClassFilterNode extends AbstractNode {

    private final ClassElement element;

    public ClassFilterNode(ClassElement element) {
        super(Children.LEAF);
        this.element = element;
        setName(element.getName().toString());
    }

    private String className() {
        return element.getSource().getPackage() == null ? element.getName().toString()
            : element.getSource().getPackage() + "." + element.getName();
    }

    private MappingClassElementImpl mapping() {
        return (MappingClassElementImpl) Model.DEVELOPMENT.getMappingClass(className());
    }

    /** @return the properties that the mapping adds to those of the class: its schema and primary table */
    public Node.Property[] getAddedProperties() {
        return new Node.Property[] {new Choice("schema", "Mapped Schema") { // NOI18N
            public String getValue() {
                return mapping().getDatabaseRoot();
            }

            void set(String name) throws IOException {
                SchemaElement schema = SchemaElement.forName(name);
                if (schema == null) {
                    throw new IllegalArgumentException("No schema " + name); // NOI18N
                }
                mapping().setDatabaseRoot(schema);
            }

            String[] tags() {
                List<String> names = new ArrayList<>();
                for (FileSystem fs : Collections.list(Repository.getDefault().fileSystems())) {
                    if (fs != Repository.getDefault().getDefaultFileSystem()) {
                        schemas(fs.getRoot(), names);
                    }
                }
                return names.toArray(new String[0]);
            }
        }, new Choice("primaryTable", "Primary Table") { // NOI18N
            public String getValue() {
                List tables = mapping().getTables();
                return tables.isEmpty() ? null : ((MappingTableElementImpl) tables.get(0)).getName();
            }

            void set(String name) {
                MappingClassElementImpl mapping = mapping();
                TableElement table = mapping.getSchema() == null ? null : mapping.getSchema().getTable(DBIdentifier.create(name));
                if (table == null) {
                    throw new IllegalArgumentException("No table " + name); // NOI18N
                }
                for (Object t : mapping.getTables()) {
                    mapping.removeTable((MappingTableElementImpl) t);
                }
                mapping.addTable(table);
                for (PersistenceFieldElement f : mapping.getPersistenceClass().getFields()) {
                    if (!(f instanceof RelationshipElement)) {
                        map(f.getName(), column(table, f.getName()));
                    }
                }
            }

            String[] tags() {
                SchemaElement schema = mapping().getSchema();
                TableElement[] tables = schema == null ? new TableElement[0] : schema.getTables();
                String[] names = new String[tables.length];
                for (int i = 0; i < tables.length; i++) {
                    names[i] = tables[i].getName().getName();
                }
                return names;
            }
        }};
    }

    /** @return the column of the table whose name is the field's, compared without case and underscores, or null */
    private static ColumnElement column(TableElement table, String field) {
        for (ColumnElement c : table.getColumns()) {
            if (c.getName().getName().replace("_", "").equalsIgnoreCase(field)) { // NOI18N
                return c;
            }
        }
        return null;
    }

    /** Maps the field to the column, or to none. */
    private void map(String field, ColumnElement column) {
        MappingClassElementImpl mapping = mapping();
        MappingFieldElement old = mapping.getField(field);
        if (old != null) {
            mapping.removeField(old);
        }
        if (column != null) {
            MappingFieldElement mfe = new MappingFieldElementImpl(field, mapping);
            mfe.addColumn(column);
            mfe.setFetchGroup(SQLTypeUtil.isBlob(column.getType()) ? 0 : 1);
            mapping.addField(mfe);
        }
    }

    private static void schemas(FileObject folder, List<String> names) {
        for (FileObject fo : folder.getChildren()) {
            if (fo.isFolder()) {
                schemas(fo, names);
            } else if ("dbschema".equals(fo.getExt())) { // NOI18N
                String path = fo.getPath();
                names.add(path.substring(0, path.lastIndexOf('.')).replace('/', '.'));
            }
        }
    }

    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set props = sheet.get(Sheet.PROPERTIES);
        props.put(new PropertySupport.ReadOnly<String>("name", String.class, "Name", null) { // NOI18N
            public String getValue() {
                return className();
            }
        });
        props.put(getAddedProperties());
        Sheet.Set fields = new Sheet.Set();
        fields.setName("fields"); // NOI18N
        fields.setDisplayName("Field Mappings"); // NOI18N
        PersistenceClassElement pce = mapping() == null ? null : mapping().getPersistenceClass();
        for (PersistenceFieldElement f : pce == null ? new PersistenceFieldElement[0] : pce.getFields()) {
            if (!(f instanceof RelationshipElement)) {
                fields.put(new Choice(f.getName(), f.getName()) {
                    public String getValue() {
                        MappingFieldElement mfe = mapping().getField(getName());
                        List columns = mfe == null ? List.of() : ((MappingFieldElementImpl) mfe).getColumns();
                        return columns.isEmpty() ? "" : (String) columns.get(0);
                    }

                    void set(String column) {
                        TableElement table = table();
                        ColumnElement c = column.isEmpty() || table == null ? null
                            : table.getColumn(DBIdentifier.create(column.substring(column.lastIndexOf('.') + 1)));
                        if (!column.isEmpty() && c == null) {
                            throw new IllegalArgumentException("No column " + column); // NOI18N
                        }
                        map(getName(), c);
                    }

                    String[] tags() {
                        TableElement table = table();
                        ColumnElement[] columns = table == null ? new ColumnElement[0] : table.getColumns();
                        String[] names = new String[columns.length + 1];
                        names[0] = ""; // NOI18N
                        for (int i = 0; i < columns.length; i++) {
                            names[i + 1] = table.getName().getName() + "." + columns[i].getName().getName();
                        }
                        return names;
                    }
                });
            }
        }
        sheet.put(fields);
        return sheet;
    }

    /** @return the primary table of the mapping, or null */
    private TableElement table() {
        List tables = mapping().getTables();
        return tables.isEmpty() ? null : ((MappingTableElementImpl) tables.get(0)).getTableObject();
    }

    /** A property of the mapping with a choice of values; a change is stored in the mapping file and told. */
    private abstract class Choice extends PropertySupport.ReadWrite<String> {

        Choice(String name, String displayName) {
            super(name, String.class, displayName, null);
        }

        abstract void set(String value) throws IOException;

        abstract String[] tags();

        public void setValue(String value) throws java.lang.reflect.InvocationTargetException {
            try {
                set(value == null ? "" : value);
                Model.DEVELOPMENT.storeMappingClass(mapping());
            } catch (IOException | RuntimeException e) {
                throw new java.lang.reflect.InvocationTargetException(e);
            }
            ClassFilterNode.this.firePropertyChange(getName(), null, value);
        }

        public PropertyEditor getPropertyEditor() {
            return new PropertyEditorSupport() {
                public String[] getTags() {
                    return tags();
                }

                public void setAsText(String text) {
                    setValue(text);
                }
            };
        }
    }
}
