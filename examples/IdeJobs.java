import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.AdminInstanceBean;
import com.meltatra.ias.tools.forte.verifier.VerifierAction;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.netbeans.modules.j2ee.server.DebugInfo;
import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.netbeans.modules.j2ee.server.app.AppServerInstance;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.j2ee.server.datamodel.ModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.WebServerInstanceEx;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.loaders.DataObject;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import stubs.ide.Archives;
import stubs.ide.Launcher;

/** Does what the IDE does with the server instance that its registry holds as the default: loads the modules as
 * bin/ide does, mounts the folder (the first argument) and runs the jobs that follow on files of the folder, each
 * through the method the IDE calls on the default instance:
 *   deploy FILE [CONTEXT-ROOT]   an application (.ear), web module (.war), connector (.rar) or EJB module
 *                                (.ejbmodule); a web module deployed again in the same run is undeployed first
 *   execute FILE | debug FILE    deploys and makes the instance available to run it, or to debug it (then it
 *                                prints where a debugger attaches)
 *   client JAR DESCRIPTOR        runs an application client jar with its server descriptor
 *                                (sun-application-client.xml)
 *   verify FILE                  Verify on an application (.ear) or EJB module (.ejbmodule)
 *   jsp FOLDER PAGE              compiles a page of the web module in the folder (it holds WEB-INF)
 * The default instance is the one the plug-in sets at its first use; when there is none, the admin server
 * localhost:$AS_ADMIN_PORT (default 4848, user $AS_ADMIN_USER, password $AS_ADMIN_PASSWORD) is added as
 * "Add Admin Server" does and its first instance but the admin server's set as the default as "Set as Default"
 * does.
 */
public class IdeJobs {
    public static void main(String[] args) throws Exception {
        Launcher.startModules();
        File root = new File(args[0]).getCanonicalFile();
        LocalFileSystem fs = Launcher.mount(root);
        if (IasGlobalOptionsSettings.getSingleton().getAdminInstances().isEmpty()) {
            String port = System.getenv().getOrDefault("AS_ADMIN_PORT", "4848");
            AdminInstanceBean admin = new AdminInstanceBean("localhost", Integer.parseInt(port),
                System.getenv().getOrDefault("AS_ADMIN_USER", "admin"), System.getenv().getOrDefault("AS_ADMIN_PASSWORD", "adminadmin"), "domain1");
            IasGlobalOptionsSettings.getSingleton().insertIntoAdminInstances(admin);
            admin.updateRuntimeInstances();
        }
        Launcher.registerServers();                               // the plug-in's first use
        SwingUtilities.invokeAndWait(() -> { });
        ServerRegistry registry = ServerRegistry.getServerRegistry();
        if (registry.getDefaultAppInstance() == null) {
            ServerInstance first = null;
            for (Object si : IasGlobalOptionsSettings.getSingleton().getServerInstances()) {
                first = first == null && !((ServerInstance) si).getID().startsWith("admin-server(") ? (ServerInstance) si : first;
            }
            registry.setDefaultAppInstance(first);
            registry.setDefaultWebInstance(first);
        }
        ServerInstance instance = registry.getDefaultAppInstance();
        System.out.println("Default instance: " + instance.getID());
        Progress progress = Archives.progress(System.out);
        Map<String, ModuleStandardData> modules = new HashMap<>();

        for (int i = 1; i < args.length; i++) {
            String job = args[i];
            switch (job) {
                case "deploy":
                case "execute":
                case "debug": {
                    String file = args[++i];
                    String contextRoot = i + 1 < args.length && args[i + 1].startsWith("/") ? args[++i] : null;
                    ModuleStandardData module = modules.get(file);
                    if (module == null) {
                        module = file.endsWith(".ejbmodule")
                            ? ((EJBModuleDataObject) DataObject.find(fs.findResource(file)))::getStandardData
                            : Archives.module(new File(root, file), contextRoot);
                        modules.put(file, module);
                    } else if (module.getBaseStandardData() instanceof WebStandardData
                        && ((WebServerInstanceEx) instance).isDeployed((WebStandardData) module.getBaseStandardData())) {
                        System.out.println("Undeploying " + file + " before it is deployed again");
                        ((WebServerInstanceEx) instance).undeploy((WebStandardData) module.getBaseStandardData(), progress);
                    }
                    if (!job.equals("deploy")) {
                        instance.setMode(job.equals("execute") ? 1 : 2);
                    }
                    try {
                        instance.deploy(module, progress);
                        System.out.println("Deployed " + file);
                    } catch (Exception e) {
                        System.out.println("Deployment failed: " + e.getMessage());
                        continue;
                    }
                    if (!job.equals("deploy")) {
                        instance.ensureAvailable(progress);
                        DebugInfo debug = instance.getDebugInfo();
                        System.out.println(debug instanceof DebugInfo.SocketDebugInfo
                            ? "Debugger attaches at " + ((DebugInfo.SocketDebugInfo) debug).getHost() + ":" + ((DebugInfo.SocketDebugInfo) debug).getPort()
                            : "The instance runs " + file);
                    }
                    break;
                }
                case "client": {
                    File jar = new File(root, args[++i]);
                    File descriptor = new File(root, args[++i]);
                    try (FileInputStream config = new FileInputStream(descriptor)) {
                        ((AppServerInstance) instance).runClient(new FileArchiveResource() {
                            public File getFile() {
                                return jar;
                            }

                            public String getArchiveFileName() {
                                return jar.getPath();
                            }
                        }, config, null, null);
                    }
                    break;
                }
                case "verify":
                    SystemAction.get(VerifierAction.class).createContextAwareInstance(
                        Lookups.fixed(DataObject.find(fs.findResource(args[++i])).getNodeDelegate())).actionPerformed(new java.awt.event.ActionEvent(instance, 0, job));
                    break;
                case "jsp": {
                    FileObject module = fs.findResource(args[++i]);
                    File out = Files.createTempDirectory("jsp").toFile();
                    boolean compiled = ((WebServerInstanceEx) instance).getJspCompiler().compileJsp(module,
                        module.getFileObject(args[++i]), out, new PrintWriter(System.out));
                    System.out.println(compiled ? "Compiled into " + out : "Not compiled");
                    break;
                }
                default:
                    System.out.println("Unknown job " + job);
            }
        }
        Thread.sleep(12000);                                      // the log viewer shows what the server logs
        System.exit(0);
    }
}
