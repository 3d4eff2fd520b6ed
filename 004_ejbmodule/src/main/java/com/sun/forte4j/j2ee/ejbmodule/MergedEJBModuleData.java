package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.server.Packager;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.openide.ErrorManager;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleCustomData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleRelationInformation;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.netbeans.modules.schema2beans.BaseProperty;
import org.openide.filesystems.FileObject;

/**
 * An EJB module as the servers see it.
 */
public class MergedEJBModuleData implements EjbModuleStandardData, EjbModuleStandardData.Module,
    EjbModuleStandardData.ModuleDDData {

    private static final String[] CLASSES = {"EjbClass", "Home", "Remote", "LocalHome", "Local", "PrimKeyClass"}; // NOI18N

    private final EJBModuleDataObject dob;
    private final EJBModuleAppSrvs appSrvs;

    MergedEJBModuleData(EJBModuleDataObject dob, EJBModuleAppSrvs appSrvs) {
        this.dob = dob;
        this.appSrvs = appSrvs;
    }

    /** @return the module's file */
    public FileObject getPrimaryFile() {
        return dob.getPrimaryFile();
    }

    /** @return the module's name, which it is deployed under */
    public String getName() {
        return dob.getName();
    }

    public void itemModified() {
        appSrvs.itemModified();
    }

    /** @return the beans of the module that are not broken, with the module's overrides */
    public EjbModuleStandardData.Ejb[] getEjbs() {
        List<EjbModuleStandardData.Ejb> ejbs = new ArrayList<>();
        for (EntJavaBean bean : dob.getEntJavaBeanArray()) {
            if (!bean.isBroken()) {
                ejbs.add(MergedEJBData.createMergedEJBData(bean.getEjbStandardData(), bean, dob, this));
            }
        }
        return ejbs.toArray(new EjbModuleStandardData.Ejb[0]);
    }

    /** @return the beans of the module that are not broken, as their own files hold them */
    public EjbStandardData.Ejb[] getBaseEjbs() {
        List<EjbStandardData.Ejb> ejbs = new ArrayList<>();
        for (EntJavaBean bean : dob.getEntJavaBeanArray()) {
            if (!bean.isBroken()) {
                ejbs.add(bean.getEjbStandardData());
            }
        }
        return ejbs.toArray(new EjbStandardData.Ejb[0]);
    }

    /** @return the module's security roles */
    public EjbModuleStandardData.AssemblyDescriptor getAssemblyDescriptor() {
        return () -> {
            com.sun.forte4j.j2ee.lib.dd.ejb2.gen.SecurityRole[] roles = dob.getOverrides().getAssemblyDescriptor().getSecurityRole();
            EjbModuleStandardData.SecurityRole[] r = new EjbModuleStandardData.SecurityRole[roles.length];
            for (int i = 0; i < roles.length; i++) {
                r[i] = roles[i]::getRoleName;
            }
            return r;
        };
    }

    /** @return null: the module keeps no tables and columns of its relations */
    public EjbModuleRelationInformation getDBInfo(StandardDDBean relation) {
        return null;
    }

    /** Two views of one module are equal. */
    public boolean equals(Object o) {
        return o instanceof MergedEJBModuleData && ((MergedEJBModuleData) o).dob == dob;
    }

    public int hashCode() {
        return dob.hashCode();
    }

    /**
     * Builds the module's ejb-jar: the descriptor that the module uses, the class files of its beans
     * found in the module's file system and the entries that the server's packager adds, such as its
     * own descriptor of the module.
     */
    public FileArchiveResource getResource(Server server) {
        try {
            File jar = new File(Files.createTempDirectory("ejbmodule").toFile(), dob.getName() + ".jar"); // NOI18N
            Set<String> entries = new LinkedHashSet<>();
            for (EntJavaBean bean : dob.getEntJavaBeanArray()) {
                EjbNode dd = bean.getDDBean();
                for (BaseProperty property : dd == null ? new BaseProperty[0] : dd.listProperties()) {
                    Object name = List.of(CLASSES).contains(property.getName()) ? dd.getValue(property.getName()) : null;
                    if (name != null) {
                        entries.add(name.toString().replace('.', '/') + ".class"); // NOI18N
                    }
                }
            }
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
                out.putNextEntry(new JarEntry("META-INF/ejb-jar.xml")); // NOI18N
                out.write(dob.deploymentDescriptorText().getBytes(StandardCharsets.UTF_8));
                for (String entry : entries) {
                    FileObject fo = dob.getPrimaryFile().getFileSystem().findResource(entry);
                    if (fo != null) {
                        out.putNextEntry(new JarEntry(entry));
                        try (InputStream in = fo.getInputStream()) {
                            in.transferTo(out);
                        }
                    }
                }
                for (ArchiveEntry entry : serverEntries(server).values()) {
                    out.putNextEntry(new JarEntry(entry.getName()));
                    try (InputStream in = entry.createInputStream()) {
                        in.transferTo(out);
                    }
                }
            }
            archiveCreated(server);
            return new FileArchiveResource() {
                public File getFile() {
                    return jar;
                }

                public String getArchiveFileName() {
                    return jar.getPath();
                }
            };
        } catch (IOException e) {
            ErrorManager.getDefault().notify(e);
            return null;
        }
    }

    /** The server's packager of the module, if the server keeps data of it. */
    private Packager packager(Server server) {
        EjbModuleCustomData.Module cd = server == null ? null : appSrvs.getCustomData(server);
        return cd == null ? null : cd.getPackagingData(this, null);
    }

    /** @return the server's entries of the module's jar by name, the last ones last */
    private Map<String, ArchiveEntry> serverEntries(Server server) {
        Packager p = packager(server);
        Map<String, ArchiveEntry> entries = new LinkedHashMap<>();
        if (p != null) {
            for (ArchiveEntry[] some : new ArchiveEntry[][] {p.getJarInput(this, Collections.emptyList()),
                                                             p.getFinalJarInput(this, Collections.emptyList())}) {
                for (int i = 0; some != null && i < some.length; i++) {
                    entries.put(some[i].getName(), some[i]);
                }
            }
        }
        return entries;
    }

    private void archiveCreated(Server server) {
        Packager p = packager(server);
        if (p != null) {
            p.archiveCreated(this);
        }
    }
}
