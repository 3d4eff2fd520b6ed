package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.forte.TpCmpShadowFileManager;

import com.sun.jdo.api.persistence.model.mapping.MappingClassElement;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleCustomData;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.NbBundle;

/**
 * The CMP mapping of a bean in a module: its shadow class and mapping in the module, shown in two tabs
 * of the bean under the module, and what the module's jar takes of it. There is one for each bean file
 * and module.
 */
public class TpCmpEjb implements EjbModuleCustomData.Ejb, CustomDataRoot {

    private static final Map instances = new HashMap();

    private final EjbStandardData.Ejb ejb;
    private final EjbModuleStandardData.Module module;
    private final TpCmpCmpFieldCategory fc;

    private TpCmpEjb(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module module, Map mappingClasses) {
        this.ejb = ejb;
        this.module = module;
        fc = new TpCmpCmpFieldCategory(ejb, module, mappingClasses);
        fc.setCustomParent(this);
    }

    /**
     * @param mappingClasses the module's mapping classes by bean name, which the first call for the bean
     *        and module takes the bean's mapping from; or null
     */
    public static TpCmpEjb getInstance(EjbStandardData.Ejb ejb, EjbModuleStandardData.Module module, Map mappingClasses) {
        synchronized (instances) {
            Object key = Arrays.asList(ejb.getMultiDataObject().getPrimaryFile(), TpCmpShadowFileManager.getModuleKey(module));
            TpCmpEjb inst = (TpCmpEjb) instances.get(key);
            if (null == inst) {
                inst = new TpCmpEjb(ejb, module, null == mappingClasses ? new HashMap() : mappingClasses);
                instances.put(key, inst);
            }
            return inst;
        }
    }

    /** @return the server's data of the bean's CMP fields in the module */
    public TpCmpCmpFieldCategory getFC() {
        return fc;
    }

    /** @return the bean's mapping class in the module */
    public MappingClassElement getMCE() {
        return TpCmpShadowFileManager.getMCE(ejb, module);
    }

    /** @return false while the bean is mapped to no schema or table */
    public boolean validate() {
        return fc.validate();
    }

    /** @return the name of the bean's mapping file in the module's jar */
    public String getMappingName() {
        return fc.getMappingName();
    }

    /** @return the bean's mapping file, stored first */
    public InputStream getMappingStream() throws IOException {
        return fc.getMappingStream();
    }

    /** @return the name of the bean's schema, or null */
    public String getSchemaName() {
        return fc.getSchemaName();
    }

    /** @return the bean's schema file */
    public InputStream getSchemaStream() throws IOException {
        return fc.getSchemaStream();
    }

    /** @return the tabs of the bean's mapping: the table it is mapped to, and its fields' columns */
    public Sheet.Set[] createSheetSets(StandardData data) {
        Sheet.Set mapping = new Sheet.Set();
        mapping.setName("CmpMapping");
        mapping.setDisplayName(NbBundle.getMessage(TpCmpEjb.class, "TTL_CmpMapping"));
        Sheet.Set fields = new Sheet.Set();
        fields.setName("CmpFieldMapping");
        fields.setDisplayName(NbBundle.getMessage(TpCmpEjb.class, "TTL_CmpFieldMapping"));
        fc.registerPages(mapping, fields);
        return new Sheet.Set[] {mapping, fields};
    }

    public Component createCustomizer(StandardData data) {
        return null;
    }

    public Node[] getChildren(StandardData data) {
        return null;
    }

    /** The mapping is kept in the module's files, not in files of the bean. */
    public void saved(ConfigOutputStream[] files) {
    }

    public boolean forServer(Server server) {
        return server == IASServer.getSingleton();
    }

    public Server getServer() {
        return IASServer.getSingleton();
    }
}
