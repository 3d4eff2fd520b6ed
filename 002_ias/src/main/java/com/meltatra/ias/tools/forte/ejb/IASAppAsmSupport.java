package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.application.SunApplication;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;

import java.io.IOException;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyConfigSupport;

/**
 * The server's support of application assemblies: the file beside an application in which it keeps
 * its sun-application descriptor.
 */
public class IASAppAsmSupport implements AppAssemblyConfigSupport {

    /** The extension of the file of the server's descriptor of an application. */
    public static final String EXT = "appsun";

    private final IASServer server;

    public IASAppAsmSupport(IASServer server) {
        this.server = server;
    }

    public String[] getFileExtensions() {
        return new String[] {EXT};
    }

    /** A new application starts with an empty descriptor. */
    public void newComponentCreated(String name, ConfigOutputStream[] files) {
        try {
            SunApplication.createGraph().write(files[0].getOutputStream());
        } catch (IOException e) {
            Reporter.error(e);
        }
    }

    /** @return the application's data, read from its file; null if it cannot be read */
    public CustomDataRoot getCustomData(StandardData data, ConfigInputStream[] files) {
        try {
            return new IASAppAsmItem((J2eeAppStandardData) data, server, files);
        } catch (IOException e) {
            Reporter.error(e);
            return null;
        }
    }
}
