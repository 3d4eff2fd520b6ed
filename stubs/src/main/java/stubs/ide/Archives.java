/*
 * The host's part (stand-in for the IDE's J2EE modules, which hand a server what it deploys): an archive
 * of your own, an application (.ear), a web module (.war) or a connector (.rar), as the standard data of
 * the old IDE's J2EE data model, and the progress of a task, which the IDE shows and here is printed.
 */
package stubs.ide;

import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.Server;
import org.netbeans.modules.j2ee.server.app.AppServer;
import org.netbeans.modules.j2ee.server.appasm.AppAssemblyCustomData;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.j2ee.server.datamodel.J2eeAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.J2eeConnStandardData;
import org.netbeans.modules.j2ee.server.datamodel.ModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebAppStandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;

public class Archives {

    /**
     * @param urlPrefix the context root of a web module (e.g. /hello), its name when null
     * @return the archive as the module that the IDE deploys, of the kind its extension names
     */
    public static ModuleStandardData module(File archive, String urlPrefix) {
        String name = archive.getName().toLowerCase();
        StandardData base = name.endsWith(".ear") ? new Application(archive) // NOI18N
            : name.endsWith(".war") ? new WebModule(archive, urlPrefix) : new Connector(archive); // NOI18N
        return () -> base;
    }

    /** @return a progress that prints its task, messages and work done */
    public static Progress progress(PrintStream out) {
        return new Progress() {
            public void startTask(String name, int totalWork) {
                out.println(name);
            }

            public void addMessage(String message) {
                out.println("  " + message); // NOI18N
            }

            public void recordWork(int work) {
            }

            public boolean checkCancelled() {
                return false;
            }
        };
    }

    static FileArchiveResource resource(File archive) {
        return new FileArchiveResource() {
            public File getFile() {
                return archive;
            }

            public String getArchiveFileName() {
                return archive.getAbsolutePath();
            }
        };
    }

    /** An application; no server keeps data of it here. */
    static class Application implements J2eeAppStandardData {
        private final File archive;

        Application(File archive) {
            this.archive = archive;
        }

        public AppAssemblyCustomData.App getCustomData(Server server) {
            return null;
        }

        public FileArchiveResource getResource(Server server) {
            return resource(archive);
        }

        public SecurityRole[] getSecurityRole() {
            return new SecurityRole[0];
        }

        public void itemModified() {
        }
    }

    static class Connector implements J2eeConnStandardData {
        private final File archive;

        Connector(File archive) {
            this.archive = archive;
        }

        public FileArchiveResource getArchiveResource(Server server) {
            return resource(archive);
        }
    }

    /**
     * A web application of one web module at its URL prefix. Each server's data of the module comes from
     * the server's web support at first use and is kept, as the IDE keeps it beside the module.
     */
    static class WebModule implements WebAppStandardData, WebStandardData, WebStandardData.WebModule,
        WebAppStandardData.WebMapping, WebStandardData.WebDDData {

        private final File archive;
        private final String urlPrefix;
        private final Map<Server, Object> customData = new HashMap<>();

        WebModule(File archive, String urlPrefix) {
            this.archive = archive;
            this.urlPrefix = urlPrefix != null ? urlPrefix : "/" + archive.getName().replaceFirst("\\.[^.]*$", ""); // NOI18N
        }

        public WebMapping[] getWebModules() {
            return new WebMapping[] {this};
        }

        public WebStandardData.WebModule getWebModule() {
            return this;
        }

        public String getURLPrefix() {
            return urlPrefix;
        }

        public synchronized Object getCustomData(Server server) {
            return customData.computeIfAbsent(server,
                s -> ((AppServer) s).getWebConfigSupport().getWebCustomData(this, null));
        }

        public FileArchiveResource getResource(Server server, Object options) {
            return resource(archive);
        }

        public WebDDData getDD() {
            return this;
        }

        public EjbRefData[] getEjbRefs() {
            return new EjbRefData[0];
        }

        public ResourceRefData[] getResourceRefs() {
            return new ResourceRefData[0];
        }
    }
}
