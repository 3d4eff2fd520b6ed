package com.sun.forte4j.j2ee.ejbmodule.relatedcmp;

import com.sun.forte4j.j2ee.ejb.wizard.EntityMember;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.CmrField;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.EjbRelationshipRole;
import com.sun.forte4j.j2ee.lib.dd.ejb2.gen.RelationshipRoleSource;
import com.sun.forte4j.modules.dbmodel.ColumnElement;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.ForeignKeyElement;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.forte4j.modules.dbmodel.UniqueKeyElement;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.loaders.DataFolder;

/**
 * Makes CMP entity beans and their relations from the tables of a database schema: a bean for each
 * included table, named after it (LINE_ITEM gives LineItem), with a CMP field for each column (ORDER_ID
 * gives orderId) and the table's primary key; and a relation for each foreign key between two included
 * tables, many beans of the referring table to one of the referred table, each side with a CMR field
 * (lineItem gets orders, orders gets lineItemCollection).
 */
public class DbSchemaEjbGenerator {

    private DataFolder pkg;
    private String[] includedTables = new String[0];
    private SchemaElement schema;
    private CmpSetBean[] beans = new CmpSetBean[0];
    private RelationInformationImpl[] relations = new RelationInformationImpl[0];

    public DataFolder getPackage() {
        return pkg;
    }

    public void setPackage(DataFolder pkg) {
        this.pkg = pkg;
    }

    public String[] getIncludedTables() {
        return includedTables;
    }

    public void setIncludedTables(String[] tables, SchemaElement schema) {
        includedTables = tables;
        this.schema = schema;
    }

    /**
     * @return the tables that the included ones refer to through foreign keys, directly or through
     *         other such tables, and that are not included themselves
     */
    public Collection calculateTableClosure() {
        Set<String> included = new HashSet<>(List.of(includedTables));
        Set<String> referenced = new LinkedHashSet<>();
        LinkedList<String> todo = new LinkedList<>(included);
        while (!todo.isEmpty()) {
            TableElement table = table(todo.removeFirst());
            for (ForeignKeyElement fk : table == null ? new ForeignKeyElement[0] : table.getForeignKeys()) {
                String name = fk.getReferencedTable().getName().getName();
                if (!included.contains(name) && referenced.add(name)) {
                    todo.add(name);
                }
            }
        }
        return new ArrayList<>(referenced);
    }

    private TableElement table(String name) {
        return schema == null ? null : schema.getTable(DBIdentifier.create(name));
    }

    /** Makes the beans of the included tables and the relations between them. */
    public void buildCMPSet() {
        Map<String, CmpSetBean> byTable = new LinkedHashMap<>();
        beans = new CmpSetBean[0];
        for (String name : includedTables) {
            TableElement table = table(name);
            if (table != null && !byTable.containsKey(name)) {
                CmpSetBean bean = new CmpSetBean(uniqueEjbName(javaName(name, true)));
                bean.setTableName(name);
                Set<String> keys = new HashSet<>();
                UniqueKeyElement pk = table.getPrimaryKey();
                for (ColumnElement c : pk == null ? new ColumnElement[0] : pk.getColumns()) {
                    keys.add(c.getName().getName());
                }
                List members = bean.getWriteableMembers();
                for (ColumnElement c : table.getColumns()) {
                    String column = c.getName().getName();
                    members.add(new EntityMember(javaName(column, false), javaType(c.getType()), keys.contains(column), column));
                }
                bean.setMembers(members);
                byTable.put(name, bean);
                beans = byTable.values().toArray(new CmpSetBean[0]);
            }
        }
        List<RelationInformationImpl> found = new ArrayList<>();
        for (Map.Entry<String, CmpSetBean> e : byTable.entrySet()) {
            for (ForeignKeyElement fk : table(e.getKey()).getForeignKeys()) {
                CmpSetBean one = byTable.get(fk.getReferencedTable().getName().getName());
                if (one != null) {
                    found.add(relation(e.getValue(), one, fk));
                }
            }
        }
        relations = found.toArray(new RelationInformationImpl[0]);
    }

    /** @return the relation of a foreign key: many beans of the referring table (role A) to one of the referred (role B) */
    private static RelationInformationImpl relation(CmpSetBean many, CmpSetBean one, ForeignKeyElement fk) {
        RelationInformationImpl r = new RelationInformationImpl();
        role(r.getRoleA(), many, "Many", javaName(one.getEJBName(), false), null); // NOI18N
        role(r.getRoleB(), one, "One", javaName(many.getEJBName(), false) + "Collection", "java.util.Collection"); // NOI18N
        ColumnElement[] local = fk.getLocalColumns();
        ColumnElement[] referenced = fk.getReferencedColumns();
        RelationMappingImpl[] manyMapping = new RelationMappingImpl[local.length];
        RelationMappingImpl[] oneMapping = new RelationMappingImpl[local.length];
        for (int i = 0; i < local.length; i++) {
            manyMapping[i] = mapping(local[i], referenced[i], true);
            oneMapping[i] = mapping(referenced[i], local[i], false);
        }
        r.getRoleA().setMapping(manyMapping);
        r.getRoleB().setMapping(oneMapping);
        r.getRelation().setEjbRelationName(RelationInformationImpl.defaultRelationName(r.getRelation()));
        return r;
    }

    private static void role(RelationshipInfoImpl info, CmpSetBean bean, String multiplicity, String field, String fieldType) {
        EjbRelationshipRole role = info.getRelationship();
        RelationshipRoleSource source = new RelationshipRoleSource();
        source.setEjbName(bean.getEJBName());
        role.setRelationshipRoleSource(source);
        role.setEjbRelationshipRoleName(RelationshipInfoImpl.defaultRoleName(role));
        role.setMultiplicity(multiplicity);
        CmrField cmr = new CmrField();
        cmr.setCmrFieldName(field);
        cmr.setCmrFieldType(fieldType);
        role.setCmrField(cmr);
        info.setTableName(bean.getTableName());
        bean.addRole(info);
    }

    private static RelationMappingImpl mapping(ColumnElement column, ColumnElement join, boolean fk) {
        RelationMappingImpl m = new RelationMappingImpl();
        m.setColumnName(column.getName().getName());
        m.setJoinColumnName(join.getName().getName());
        m.setColumnFk(fk);
        return m;
    }

    public CmpSetBean[] getBeans() {
        return beans;
    }

    public RelationInformationImpl[] getRelations() {
        return relations;
    }

    /** @return whether no bean has the name */
    public boolean isEjbNameUnique(String name) {
        for (CmpSetBean bean : beans) {
            if (bean.getEJBName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    private String uniqueEjbName(String name) {
        String unique = name;
        for (int i = 1; !isEjbNameUnique(unique); i++) {
            unique = name + i;
        }
        return unique;
    }

    /**
     * @return the database name in Java style, its words joined: LINE_ITEM gives LineItem as a class
     *         name and lineItem as a field name; a name in mixed case keeps its case but the first letter
     */
    static String javaName(String dbName, boolean upperFirst) {
        boolean mixed = !dbName.equals(dbName.toUpperCase()) && !dbName.equals(dbName.toLowerCase());
        StringBuilder b = new StringBuilder();
        for (String word : dbName.split("[^A-Za-z0-9]+")) { // NOI18N
            if (word.length() > 0) {
                String rest = mixed ? word.substring(1) : word.substring(1).toLowerCase();
                b.append(b.length() == 0 && !upperFirst ? Character.toLowerCase(word.charAt(0)) : Character.toUpperCase(word.charAt(0))).append(rest);
            }
        }
        return b.length() == 0 || Character.isDigit(b.charAt(0)) ? "_" + b : b.toString(); // NOI18N
    }

    /** @return the class of a CMP field for a column of the JDBC type */
    static String javaType(int sqlType) {
        switch (sqlType) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB:
                return "java.lang.String"; // NOI18N
            case Types.INTEGER: return "java.lang.Integer"; // NOI18N
            case Types.SMALLINT: return "java.lang.Short"; // NOI18N
            case Types.TINYINT: return "java.lang.Byte"; // NOI18N
            case Types.BIGINT: return "java.lang.Long"; // NOI18N
            case Types.NUMERIC: case Types.DECIMAL: return "java.math.BigDecimal"; // NOI18N
            case Types.REAL: return "java.lang.Float"; // NOI18N
            case Types.FLOAT: case Types.DOUBLE: return "java.lang.Double"; // NOI18N
            case Types.BIT: case Types.BOOLEAN: return "java.lang.Boolean"; // NOI18N
            case Types.DATE: return "java.sql.Date"; // NOI18N
            case Types.TIME: return "java.sql.Time"; // NOI18N
            case Types.TIMESTAMP: return "java.sql.Timestamp"; // NOI18N
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                return "byte[]"; // NOI18N
            default: return "java.lang.Object"; // NOI18N
        }
    }
}
