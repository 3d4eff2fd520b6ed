package com.meltatra.ias.tools.forte.rar;

import com.meltatra.ias.tools.common.dd.connector.SunConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;

/**
 * The server's configuration of a 1.0 connector: its server descriptor, new or read back.
 */
public class IasConnectorOneZeroConfigBean implements ConfigBean {

    private final StandardDDBean standard;
    private final SunConnector descriptor;

    /** @param saved the descriptor saved before, or null for a new one */
    public IasConnectorOneZeroConfigBean(StandardDDBean standard, InputStream saved) {
        this.standard = standard;
        this.descriptor = saved == null ? SunConnector.createGraph() : SunConnector.createGraph(saved);
    }

    /** Writes the server descriptor. */
    public void outTo(OutputStream out) throws IOException {
        descriptor.write(out);
    }
}
