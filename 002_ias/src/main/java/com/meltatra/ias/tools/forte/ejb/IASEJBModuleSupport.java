package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.SunEjbJar;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;

import java.io.IOException;
import java.io.InputStream;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.datamodel.EjbModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejbmodule.EjbModuleConfigSupport;

/**
 * The server's support of EJB modules: the files beside a module in which it keeps its data of the
 * module, its sun-ejb-jar descriptor and its CMP mappings.
 */
public class IASEJBModuleSupport implements EjbModuleConfigSupport {

    /** The extension of the file of the server's descriptor of a module. */
    public static final String EXT = "ejbmodsun";

    /** The extension of the file of the CMP mappings of a module's beans. */
    public static final String MAPPING_EXT = "cmpmapsun";

    static final String[] fileExtensions = {EXT, MAPPING_EXT};

    private final IASServer server;

    public IASEJBModuleSupport(IASServer server) {
        this.server = server;
    }

    public String[] getFileExtensions() {
        return fileExtensions.clone();
    }

    /** A new module starts with an empty descriptor and no mappings. */
    public void newComponentCreated(String name, ConfigOutputStream[] files) {
        try {
            SunEjbJar.createGraph().write(stream(files, EXT));
        } catch (IOException e) {
            Reporter.error(e);
        }
    }

    /** @return the module's data, read from its files; null if it cannot be made */
    public CustomDataRoot getCustomData(StandardData data, ConfigInputStream[] files) {
        InputStream in = null;
        InputStream mappings = null;
        for (int i = 0; files != null && i < files.length; i++) {
            if (EXT.equals(files[i].getFileExtension())) {
                in = files[i].getInputStream();
            } else if (MAPPING_EXT.equals(files[i].getFileExtension())) {
                mappings = files[i].getInputStream();
            }
        }
        try {
            return new IASEJBModuleItem((EjbModuleStandardData.Module) data, server, in, mappings);
        } catch (IASEJBModuleException e) {
            Reporter.error(e);
            return null;
        }
    }

    private static java.io.OutputStream stream(ConfigOutputStream[] files, String ext) throws IOException {
        for (int i = 0; files != null && i < files.length; i++) {
            if (ext.equals(files[i].getFileExtension())) {
                return files[i].getOutputStream();
            }
        }
        throw new IOException(ext);
    }
}
