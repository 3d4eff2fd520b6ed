package com.meltatra.ias.admin.common.domains.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * The domains of this machine, kept in the file domains.properties of the config root (the system
 * property com.sun.aas.configRoot). For each domain it holds &lt;name&gt;.root, the domain's folder
 * (a relative one is in the config root),
 * and &lt;name&gt;.host and &lt;name&gt;.port, where its admin server is reached. A missing file holds no
 * domains.
 */
public class DomainRegistry {

    private static final String ROOT = ".root";

    private final File file;
    private final Properties properties = new Properties();

    private DomainRegistry(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
    }

    /**
     * @return the registry of the config root that the system property com.sun.aas.configRoot names
     */
    public static DomainRegistry newInstance() throws IOException {
        return new DomainRegistry(new File(System.getProperty("com.sun.aas.configRoot"), "domains.properties"));
    }

    /**
     * @return the domains, sorted by name
     */
    public DomainEntry[] getDomains() {
        List names = new ArrayList();
        for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.endsWith(ROOT)) {
                names.add(key.substring(0, key.length() - ROOT.length()));
            }
        }
        Collections.sort(names);
        DomainEntry[] domains = new DomainEntry[names.size()];
        for (int i = 0; i < domains.length; i++) {
            domains[i] = getDomain((String) names.get(i));
        }
        return domains;
    }

    /**
     * @return the domain of that name, or null when it is not registered
     */
    public DomainEntry getDomain(String name) {
        String root = properties.getProperty(name + ROOT);
        if (root == null) {
            return null;
        }
        ContactDataSet contactData = new ContactDataSet();
        String host = properties.getProperty(name + ".host");
        if (host != null) {
            contactData.add(new ContactData(host, properties.getProperty(name + ".port")));
        }
        File folder = new File(root);
        return new DomainEntry(name, folder.isAbsolute() ? folder : new File(file.getParentFile(), root), contactData);
    }

    /**
     * Takes the domain out of the registry and saves it.
     */
    public void removeDomain(String name) throws IOException {
        properties.remove(name + ROOT);
        properties.remove(name + ".host");
        properties.remove(name + ".port");
        OutputStream out = new FileOutputStream(file);
        try {
            properties.store(out, "The domains of this machine");
        } finally {
            out.close();
        }
    }
}
