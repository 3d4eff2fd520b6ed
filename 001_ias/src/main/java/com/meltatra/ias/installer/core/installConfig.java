package com.meltatra.ias.installer.core;

import com.meltatra.ias.admin.common.domains.registry.DomainEntry;
import com.meltatra.ias.admin.common.domains.registry.DomainRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Creates and deletes the server instances and domains of this machine. A domain is a folder
 * registered in the DomainRegistry; each of its server instances is a folder in it that holds
 * bin/startserv and bin/stopserv, the scripts that start and stop the instance, and
 * config/server.properties, the instance's settings.
 */
public class installConfig {

    private static final String[] SCRIPTS = {"startserv", "stopserv"};

    /**
     * Creates the folder of a server instance in the domain folder of the config.
     *
     * @return null when the instance was created, else what went wrong
     */
    public String createServerInstance(ServerConfig config) {
        File instanceDir = new File(config.domainRoot, config.serverID);
        if (instanceDir.exists()) {
            return "The folder " + instanceDir + " already exists.";
        }
        File bin = new File(instanceDir, "bin");
        File configDir = new File(instanceDir, "config");
        if (!bin.mkdirs() || !configDir.mkdirs()) {
            return "Cannot create the folder " + instanceDir + ".";
        }
        try {
            for (int i = 0; i < SCRIPTS.length; i++) {
                File script = new File(bin, SCRIPTS[i]);
                InputStream in = getClass().getResourceAsStream(SCRIPTS[i]);
                try {
                    Files.copy(in, script.toPath());
                } finally {
                    in.close();
                }
                script.setExecutable(true);
            }
            OutputStream out = new FileOutputStream(new File(configDir, "server.properties"));
            try {
                config.toProperties().store(out, "Server instance " + config.serverID);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return e.getLocalizedMessage();
        }
        return null;
    }

    /**
     * Deletes the folder of the server instance.
     */
    public void deleteServerInstance(String instanceName, String domainName) throws IOException {
        delete(new File(getDomain(DomainRegistry.newInstance(), domainName).getRoot(), instanceName));
    }

    /**
     * Deletes the domain's folder and takes the domain out of the registry.
     */
    public void deleteDomain(String domainName) throws IOException {
        DomainRegistry registry = DomainRegistry.newInstance();
        File root = getDomain(registry, domainName).getRoot();
        if (root.exists()) {
            delete(root);
        }
        registry.removeDomain(domainName);
    }

    private static DomainEntry getDomain(DomainRegistry registry, String domainName) throws IOException {
        DomainEntry domain = registry.getDomain(domainName);
        if (domain == null) {
            throw new IOException("Domain " + domainName + " is not registered.");
        }
        return domain;
    }

    /**
     * Deletes the file, or the folder with all it holds; links are deleted, not followed.
     */
    private static void delete(File file) throws IOException {
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        Files.delete(file.toPath());
    }
}
