package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejb.types.EntJavaBean;
import com.sun.forte4j.j2ee.lib.dd.ejb2.EjbNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.schema2beans.BeanProp;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.openide.ErrorManager;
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

    /**
     * Builds the module's ejb-jar: the descriptor that the module uses and the class files of its beans
     * found in the module's file system.
     */
    public FileArchiveResource getResource(Server server) {
        try {
            File jar = new File(Files.createTempDirectory("ejbmodule").toFile(), dob.getName() + ".jar"); // NOI18N
            Set<String> entries = new LinkedHashSet<>();
            for (EntJavaBean bean : dob.getEntJavaBeanArray()) {
                EjbNode dd = bean.getDDBean();
                for (BeanProp property : dd == null ? new BeanProp[0] : dd.beanProps()) {
                    Object name = Arrays.asList(CLASSES).contains(property.getBeanName()) ? dd.getValue(property.getBeanName()) : null;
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
            }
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
}
