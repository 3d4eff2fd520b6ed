/*
 * Converts between the server's CMP mapping descriptor and in-memory mapping classes, one for each
 * bean, keyed by bean name. Reading keeps only the module's own beans whose schema and table can
 * be found, and keeps each field's columns that exist in that table. Writing sorts the beans by
 * name, groups them by database root and skips any bean with no root or table.
 */
package com.meltatra.ias.tools.forte.ejb.cmp.transform;

import com.meltatra.ias.tools.common.dd.cmpmapping.CmpFieldMapping;
import com.meltatra.ias.tools.common.dd.cmpmapping.EntityMapping;
import com.meltatra.ias.tools.common.dd.cmpmapping.SunCmpMapping;
import com.meltatra.ias.tools.common.dd.cmpmapping.SunCmpMappings;
import com.sun.forte4j.modules.dbmodel.DBIdentifier;
import com.sun.forte4j.modules.dbmodel.SchemaElement;
import com.sun.forte4j.modules.dbmodel.TableElement;
import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;
import com.sun.jdo.api.persistence.model.mapping.MappingRelationshipElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingClassElementImpl;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingFieldElementImpl;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingTableElementImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;

/**
 * The mapping of CMP beans to tables, as the server's mapping descriptor (sun-cmp-mappings.xml) writes
 * it: for each schema, each mapped bean's table and each CMP field's columns ("TABLE.COLUMN").
 */
public class MappingFile {

    /** @return the column of a qualified column name: "EMP.NAME" gives "NAME" */
    public static String getColumnName(String qualifiedName) {
        // With no dot, lastIndexOf gives -1, so the whole name is returned: "NAME" stays "NAME".
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
    }

    /**
     * Gives the mapping the schema of the name.
     * @return the schema, or null if no schema file of the name is found
     */
    public SchemaElement setDatabaseRoot(MappingClassElement mapping, String schemaName) {
        // When no schema of the name is found, the mapping's database root is left as it was.
        SchemaElement schema = SchemaElement.forName(schemaName);
        if (null != schema) {
            mapping.setDatabaseRoot(schema);
        }
        return schema;
    }

    /**
     * @return the mapping classes of the descriptor's beans that the module holds, by bean name; a bean
     *         whose schema or table is not found is left out
     */
    public Map intoMappingClasses(SunCmpMappings mappings, EjbModuleStandardDataHelper helper, Object classLoader) {
        // Indexes the module's beans by name so that each entity can be checked; a null bean array
        // leaves the index empty, and then every entity is skipped.
        Map beans = new HashMap();
        EjbStandardData.Ejb[] ejbs = helper.getModule().getBaseEjbs();
        for (int i = 0; null != ejbs && i < ejbs.length; i++) {
            beans.put(ejbs[i].getEjbName(), ejbs[i]);
        }
        Map mappingClasses = new HashMap();
        SunCmpMapping[] schemas = mappings.getSunCmpMapping();
        for (int i = 0; i < schemas.length; i++) {
            EntityMapping[] entities = schemas[i].getEntityMapping();
            for (int j = 0; j < entities.length; j++) {
                // Entities naming a bean that is not in this module are dropped.
                if (!beans.containsKey(entities[j].getEjbName())) {
                    continue;
                }
                MappingClassElement mce = new MappingClassElementImpl(entities[j].getEjbName());
                SchemaElement schema = setDatabaseRoot(mce, schemas[i].getSchema());
                TableElement table = null == schema ? null : schema.getTable(DBIdentifier.create(entities[j].getTableName()));
                // A missing schema gives a null table, so either lookup failing drops the whole
                // bean rather than keeping a mapping with no table.
                if (null == table) {
                    continue;
                }
                mce.addTable(table);
                CmpFieldMapping[] fields = entities[j].getCmpFieldMapping();
                for (int k = 0; k < fields.length; k++) {
                    MappingFieldElement mfe = new MappingFieldElementImpl(fields[k].getFieldName(), mce);
                    String[] columns = fields[k].getColumnName();
                    for (int c = 0; c < columns.length; c++) {
                        // Only the part after the last dot is looked up, so "EMP.NAME" is matched
                        // as NAME in this table; columns that the table lacks are silently left
                        // out of the field.
                        if (null != table.getColumn(DBIdentifier.create(getColumnName(columns[c])))) {
                            mfe.addColumn(table.getColumn(DBIdentifier.create(getColumnName(columns[c]))));
                        }
                    }
                    mce.addField(mfe);
                }
                // If two entities name the same bean, the one read later replaces the earlier one.
                mappingClasses.put(entities[j].getEjbName(), mce);
            }
        }
        return mappingClasses;
    }

    /** @return the descriptor of the mapping classes (by bean name) that are mapped to a table */
    public SunCmpMappings fromMappingClasses(Map mappingClasses, Object classLoader) {
        SunCmpMappings graph = SunCmpMappings.createGraph();
        Map schemas = new LinkedHashMap();
        // Copying into a TreeMap orders the beans by name, so the schemas and entities come out in
        // a fixed order whatever map the caller passed.
        for (Iterator iter = new TreeMap(mappingClasses).entrySet().iterator(); iter.hasNext();) {
            Map.Entry e = (Map.Entry) iter.next();
            MappingClassElement mce = (MappingClassElement) e.getValue();
            if (null == mce || null == mce.getDatabaseRoot() || mce.getTables().isEmpty()) {
                continue;
            }
            // One SunCmpMapping for each distinct database root, added to the graph when first
            // seen; with beans A and C on root S1 and B on S2, the order is S1 (A, C), then S2
            // (B).
            SunCmpMapping schema = (SunCmpMapping) schemas.get(mce.getDatabaseRoot());
            if (null == schema) {
                schema = new SunCmpMapping();
                schema.setSchema(mce.getDatabaseRoot());
                schemas.put(mce.getDatabaseRoot(), schema);
                graph.addSunCmpMapping(schema);
            }
            EntityMapping entity = new EntityMapping();
            entity.setEjbName((String) e.getKey());
            // Only the first table of the mapping class is written as the entity's table.
            entity.setTableName(((MappingTableElementImpl) mce.getTables().get(0)).getName());
            for (Iterator fields = mce.getFields().iterator(); fields.hasNext();) {
                Object field = fields.next();
                // Relationship fields are skipped; only plain CMP fields get column mappings.
                if (field instanceof MappingRelationshipElement) {
                    continue;
                }
                CmpFieldMapping fm = new CmpFieldMapping();
                fm.setFieldName(((MappingFieldElement) field).getName());
                fm.setColumnName((String[]) ((MappingFieldElementImpl) field).getColumns().toArray(new String[0]));
                entity.addCmpFieldMapping(fm);
            }
            schema.addEntityMapping(entity);
        }
        return graph;
    }

    /** Writes the descriptor of the mapping classes. */
    public void fromMappingClasses(OutputStream out, Map mappingClasses, Object classLoader) throws IOException {
        // Builds the descriptor and writes it to the stream, which is left to the caller.
        fromMappingClasses(mappingClasses, classLoader).write(out);
    }
}
