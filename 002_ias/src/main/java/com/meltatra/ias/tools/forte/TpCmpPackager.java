package com.meltatra.ias.tools.forte;

import com.meltatra.ias.tools.forte.ejb.TpCmpEjb;
import com.sun.forte4j.modules.dbmodel.util.NameUtil;
import com.sun.jdo.api.persistence.model.mapping.MappingFieldElement;
import com.sun.jdo.api.persistence.model.mapping.impl.MappingFieldElementImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.server.MessageReporter;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.openide.util.NbBundle;

/**
 * Packages the CMP beans of a module: checks that each is mapped to a table and each of its CMP fields
 * to a column, and gives what their mappings add to the module's jar, each bean's mapping file and the
 * schema files they are mapped to.
 */
public class TpCmpPackager {

    private static final ResourceBundle bundle = NbBundle.getBundle(TpCmpPackager.class);

    /** @return false, with a message for each, when a CMP bean is mapped to no table or a CMP field to no column */
    public boolean validate(StandardData module, Collection extraComps, MessageReporter reporter) {
        EjbModuleStandardData.Module m = (EjbModuleStandardData.Module) module;
        boolean retVal = true;
        for (EjbStandardData.EntityEjb ejb : cmpBeans(m)) {
            TpCmpEjb cmp = TpCmpEjb.getInstance(ejb, m, null);
            if (!cmp.validate()) {
                reporter.message(bundle, "ERROR_CmpBeanNotMapped", new Object[] {ejb.getEjbName(), m.getName()});
                retVal = false;
                continue;
            }
            EjbStandardData.CmpField[] fields = ejb.getCmpFieldCategory().getCmpFields();
            for (int i = 0; null != fields && i < fields.length; i++) {
                MappingFieldElement mfe = cmp.getMCE().getField(fields[i].getFieldName());
                if (null == mfe || ((MappingFieldElementImpl) mfe).getColumns().isEmpty()) {
                    reporter.message(bundle, "ERROR_CmpFieldNotMapped",
                        new Object[] {fields[i].getFieldName(), ejb.getEjbName(), m.getName()});
                    retVal = false;
                }
            }
        }
        return retVal;
    }

    /** @return the mapping file of each mapped CMP bean and the schema files they are mapped to, or null */
    public ArchiveEntry[] getFinalJarInput(StandardData module, Collection extraComps) {
        EjbModuleStandardData.Module m = (EjbModuleStandardData.Module) module;
        Map entries = new LinkedHashMap();
        for (EjbStandardData.EntityEjb ejb : cmpBeans(m)) {
            final TpCmpEjb cmp = TpCmpEjb.getInstance(ejb, m, null);
            if (cmp.validate()) {
                entries.put(cmp.getMappingName(), new Entry(cmp.getMappingName()) {
                    public InputStream createInputStream() throws IOException {
                        return cmp.getMappingStream();
                    }
                });
                String schema = NameUtil.getSchemaResourceName(cmp.getSchemaName());
                entries.put(schema, new Entry(schema) {
                    public InputStream createInputStream() throws IOException {
                        return cmp.getSchemaStream();
                    }
                });
            }
        }
        return entries.isEmpty() ? null : (ArchiveEntry[]) entries.values().toArray(new ArchiveEntry[0]);
    }

    /** @return the entity beans of the module whose persistence the container manages */
    private static List<EjbStandardData.EntityEjb> cmpBeans(EjbModuleStandardData.Module m) {
        List<EjbStandardData.EntityEjb> beans = new ArrayList<>();
        EjbStandardData.Ejb[] ejbs = m.getBaseEjbs();
        for (int i = 0; null != ejbs && i < ejbs.length; i++) {
            if (ejbs[i] instanceof EjbStandardData.EntityEjb
                && "Container".equals(((EjbStandardData.EntityEjb) ejbs[i]).getPersistenceType())) {
                beans.add((EjbStandardData.EntityEjb) ejbs[i]);
            }
        }
        return beans;
    }

    private abstract static class Entry implements ArchiveEntry {
        private final String name;

        Entry(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
