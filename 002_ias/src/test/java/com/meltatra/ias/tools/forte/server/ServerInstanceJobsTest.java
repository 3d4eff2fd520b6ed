/*
 * Drives the registry's default instance through the interfaces the IDE uses: deploying ear, war,
 * rar and EJB modules, undeploying and redeploying a web module, making the instance available in
 * mode 1 or 2, running an application client and compiling JSPs. Each test begins with setDefault,
 * which adds the admin server, refreshes its instances and sets server1 as default for
 * applications and web modules. The static helpers build archives in their own temporary folders,
 * mount folders into the default Repository and prepare the example EJB module Shop with its
 * classes on the context class loader.
 */
package com.meltatra.ias.tools.forte.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.TestDialogDisplayer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.sun.forte4j.j2ee.ejb.EJBeanDataLoader;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataLoader;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.DebugInfo;
import org.netbeans.modules.j2ee.server.Progress;
import org.netbeans.modules.j2ee.server.ServerException;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.netbeans.modules.j2ee.server.app.AppServerInstance;
import org.netbeans.modules.j2ee.server.datamodel.ModuleStandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.WebServerInstanceEx;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.util.NbBundle;

import stubs.ide.Archives;
import stubs.ide.LoaderPool;
import stubs.ide.OutputWindow;

/**
 * What the IDE asks of the registry's default instance: deploy, execute and debug, an application
 * client and JSP compilation, against the admin server stand-in.
 */
public class ServerInstanceJobsTest extends IdeTestBase {

    /**
     * Every deploy in these tests reports its progress to standard output.
     */
    private final Progress progress = Archives.progress(System.out);

    @Test
    void deploysEachKindOfArchiveAndRedeploysAWebModuleAfterUndeployingIt() throws Exception {
        ServerInstanceBean server1 = setDefault();
        WebServerInstanceEx instance = (WebServerInstanceEx) ServerRegistry.getServerRegistry().getDefaultAppInstance();
        // The enterprise archive holds only an empty application.xml and an empty web.war entry,
        // and it is given no context root.
        instance.deploy(Archives.module(archive("shop.ear", "META-INF/application.xml", "web.war"), null), progress);
        ModuleStandardData web = Archives.module(archive("hello.war", "WEB-INF/web.xml"), "/hi");
        instance.deploy(web, progress);
        instance.deploy(Archives.module(archive("res.rar", "META-INF/ra.xml"), null), progress);
        EJBModuleDataObject module = shopModule();
        // The EJB module goes in as a method reference to its data object's standard data, not as
        // an archive built with Archives.module.
        instance.deploy(module::getStandardData, progress);

        // The expected names follow from the archives and roots: shop.ear gives shop, the root /hi
        // gives hi, res.rar gives res, and the Shop module keeps its own name.
        com.meltatra.ias.admin.servermodel.AppServerInstance deployed = server1.getSelectedInstance();
        assertEquals(List.of("shop"), names(deployed.getDeployedApplications()));
        assertEquals(List.of("hi"), names(deployed.getDeployedWebModules()));
        assertEquals(List.of("res"), names(deployed.getDeployedConnectors()));
        assertEquals(List.of("Shop"), names(deployed.getDeployedEJBModules()));
        // The log tab's title is the instance's display name, then a space and a colon, then the
        // bundle text TAB_LOG.
        String log = server1.getDisplayName() + " :" + NbBundle.getMessage(ServerInstanceBean.class, "TAB_LOG");
        // The line is waited for before it is asserted, and the assert's message is the whole log,
        // so a missing line shows what was written instead.
        await(() -> OutputWindow.text(log).contains("Deployed ejb-module Shop"));
        assertTrue(OutputWindow.text(log).contains("Deployed ejb-module Shop"), OutputWindow.text(log));

        WebStandardData webData = (WebStandardData) web.getBaseStandardData();
        assertTrue(instance.isDeployed(webData));
        // Undeploying and then deploying the same module data again checks that isDeployed follows
        // both changes.
        instance.undeploy(webData, progress);
        assertFalse(instance.isDeployed(webData));
        instance.deploy(web, progress);
        assertTrue(instance.isDeployed(webData));
        // a context root without its leading slash keeps its first character in the module's name
        instance.deploy(Archives.module(archive("admin.war", "WEB-INF/web.xml"), "shop/admin"), progress);
        // For example, the root shop/admin becomes the module name shop_admin, with its slash
        // replaced by an underscore.
        assertTrue(names(server1.getSelectedInstance().getDeployedWebModules()).contains("shop_admin"));

        // A file with a .war suffix but plain text inside must make deploy throw ServerException
        // and show a dialog saying it is not a valid archive.
        File corrupt = File.createTempFile("broken", ".war");
        Files.write(corrupt.toPath(), "no archive".getBytes(StandardCharsets.UTF_8));
        assertThrows(ServerException.class, () -> instance.deploy(Archives.module(corrupt, null), progress));
        assertTrue(TestDialogDisplayer.shown().contains("not a valid archive"), TestDialogDisplayer.shown());
    }

    @Test
    void makesTheInstanceAvailableForExecutionAndForDebugging() throws Exception {
        ServerInstanceBean server1 = setDefault();
        AppServerInstance instance = (AppServerInstance) ServerRegistry.getServerRegistry().getDefaultAppInstance();
        ModuleStandardData web = Archives.module(archive("hello.war", "WEB-INF/web.xml"), null);
        // The instance is stopped first, so ensureAvailable has to start it; in mode 1 it then
        // runs and reports -1 as its JPDA port.
        server1.stopInstance();
        instance.setMode(1);
        instance.deploy(web, progress);
        instance.ensureAvailable(progress);
        assertTrue(server1.isRunning());
        assertEquals(-1, server1.getJPDAPortNumber());

        // In mode 2 on the running instance, the debug info is a socket at localhost, port 9009.
        instance.setMode(2);
        instance.deploy(web, progress);
        instance.ensureAvailable(progress);
        DebugInfo.SocketDebugInfo debug = (DebugInfo.SocketDebugInfo) instance.getDebugInfo();
        assertEquals("localhost", debug.getHost());
        assertEquals(9009, debug.getPort());

        // a stopped instance is started in debug mode, with no message that it does not run
        server1.stopInstance();
        instance.setMode(2);
        instance.deploy(web, progress);
        instance.ensureAvailable(progress);
        assertEquals(9009, server1.getJPDAPortNumber());
        // The string [] from TestDialogDisplayer.shown() means no dialog appeared during these
        // calls.
        assertEquals("[]", TestDialogDisplayer.shown());
    }

    @Test
    void runsAnApplicationClientWhoseOutputReachesTheOutputWindow() throws Exception {
        setDefault();
        Path src = Files.createTempDirectory("client");
        // The client is compiled into the temporary folder as app/Hello.class and packed into a
        // jar whose manifest names app.Hello as main class; it prints its arguments joined by
        // spaces.
        Files.write(src.resolve("Hello.java"), ("package app; public class Hello { public static void main(String[] a) {"
            + " System.out.println(\"Hello from the client, \" + String.join(\" \", a)); } }").getBytes(StandardCharsets.UTF_8));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.toString(),
            src.resolve("Hello.java").toString()));
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "app.Hello");
        File jar = new File(src.toFile(), "hello-client.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf)) {
            out.putNextEntry(new ZipEntry("app/Hello.class"));
            out.write(Files.readAllBytes(src.resolve("app/Hello.class")));
        }
        // The stubs archive path and the arguments Ann Bo reach runClient inside the plugin-data
        // of the sun-application-client descriptor, which is read from the stream.
        File stubs = archive("shopClient.jar", "META-INF/application.xml");
        String config = "<sun-application-client><plugin-data><client-jar-path>" + stubs + "</client-jar-path>"
            + "<client-args>Ann Bo</client-args></plugin-data></sun-application-client>";

        ((AppServerInstance) ServerRegistry.getServerRegistry().getDefaultAppInstance()).runClient(
            resource(jar),
            new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), null, null);
        // The output tab is named by the bundle text IASI_RunningClient with the jar's name minus
        // .jar, here hello-client.
        String tab = NbBundle.getMessage(ServerInstanceBean.class, "IASI_RunningClient", "hello-client");
        // Seeing Hello from the client, Ann Bo shows that the jar ran with the configured
        // arguments and that its standard output was copied to that tab.
        await(() -> OutputWindow.text(tab).contains("Hello from the client, Ann Bo"));
        assertTrue(OutputWindow.text(tab).contains("Hello from the client, Ann Bo"), OutputWindow.text(tab));

        // a name with a space stays one argument
        File spaced = new File(src.toFile(), "my client.jar");
        // The same jar under a name with a space gives the tab my client, and it must still run
        // and print the same line.
        Files.copy(jar.toPath(), spaced.toPath());
        ((AppServerInstance) ServerRegistry.getServerRegistry().getDefaultAppInstance()).runClient(
            resource(spaced),
            new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), null, null);
        String spacedTab = NbBundle.getMessage(ServerInstanceBean.class, "IASI_RunningClient", "my client");
        await(() -> OutputWindow.text(spacedTab).contains("Hello from the client, Ann Bo"));
        assertTrue(OutputWindow.text(spacedTab).contains("Hello from the client, Ann Bo"), OutputWindow.text(spacedTab));
    }

    @Test
    void compilesAJspOfAWebModule() throws Exception {
        setDefault();
        Path root = Files.createTempDirectory("webmodule");
        Files.createDirectories(root.resolve("WEB-INF"));
        Files.write(root.resolve("WEB-INF/web.xml"), "<web-app/>".getBytes(StandardCharsets.UTF_8));
        Files.write(root.resolve("hello.jsp"), "<%@ page import=\"java.util.Date\" %><html><%= new Date() %></html>"
            .getBytes(StandardCharsets.UTF_8));
        // broken.jsp uses a variable that is never declared, so its compilation must fail.
        Files.write(root.resolve("broken.jsp"), "<html><%= undefinedVariable %></html>".getBytes(StandardCharsets.UTF_8));
        // Mounting the folder gives the FileObjects for the module root and its pages, which
        // compileJsp takes.
        FileObject module = mount(root.toFile()).getRoot();
        File out = Files.createTempDirectory("jsp").toFile();
        // One writer collects the messages of both compilations; the last check looks in it for
        // the undefined name.
        StringWriter messages = new StringWriter();

        WebServerInstanceEx instance = (WebServerInstanceEx) ServerRegistry.getServerRegistry().getDefaultAppInstance();
        assertTrue(instance.getJspCompiler().compileJsp(module, module.getFileObject("hello.jsp"), out,
            new PrintWriter(messages)), messages.toString());
        // A successful compile leaves hello.class directly in the output folder.
        assertTrue(new File(out, "hello.class").isFile());
        assertFalse(instance.getJspCompiler().compileJsp(module, module.getFileObject("broken.jsp"), out,
            new PrintWriter(messages)));
        assertTrue(messages.toString().contains("undefinedVariable"), messages.toString());
    }

    /** @return server1 of the stand-in, set as the default instance as "Set as Default" does */
    private ServerInstanceBean setDefault() {
        // The bean is looked up after the refresh, under the instance name with its host and port.
        addAdmin().updateRuntimeInstances();
        ServerInstanceBean server1 = (ServerInstanceBean) IasGlobalOptionsSettings.getSingleton()
            .getServerInstanceBean("server1(localhost:8080)");
        ServerRegistry.getServerRegistry().setDefaultAppInstance(server1);
        ServerRegistry.getServerRegistry().setDefaultWebInstance(server1);
        return server1;
    }

    /** @return the example EJB module Shop in a folder of its own, with its beans' interfaces compiled */
    public static EJBModuleDataObject shopModule() throws Exception {
        // Both loaders are added to the pool so that DataObject.find below can return an
        // EJBModuleDataObject for Shop.ejbmodule.
        LoaderPool.add(DataLoader.getLoader(EJBeanDataLoader.class));
        LoaderPool.add(DataLoader.getLoader(EJBModuleDataLoader.class));
        Path root = Files.createTempDirectory("shop");
        Path shop = Files.createDirectories(root.resolve("shop"));
        // The example sources are read relative to the working directory and copied flat into
        // root/shop.
        for (File f : new File("../examples/ejbmodule/shop").listFiles()) {
            Files.copy(f.toPath(), shop.resolve(f.getName()));
        }
        // Cart, CartHome and the two bean classes are compiled with root as the output folder, and
        // the compiler's exit code must be 0.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", root.toString(),
            shop.resolve("Cart.java").toString(), shop.resolve("CartHome.java").toString(),
            shop.resolve("OrderBean.java").toString(), shop.resolve("ItemBean.java").toString()));
        // the classes of the mounted folder are on the modules' class path, as the host puts them
        Thread.currentThread().setContextClassLoader(new java.net.URLClassLoader(new java.net.URL[] {root.toUri().toURL()},
                                                                                 ServerInstanceJobsTest.class.getClassLoader()));
        // The whole root is mounted, so the module is found by its path shop/Shop.ejbmodule.
        return (EJBModuleDataObject) DataObject.find(mount(root.toFile()).findResource("shop/Shop.ejbmodule"));
    }

    /**
     * Adds a local file system rooted at the folder to the default Repository and returns it.
     */
    static LocalFileSystem mount(File folder) throws Exception {
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(folder);
        Repository.getDefault().addFileSystem(fs);
        return fs;
    }

    /** @return a new archive of that name holding the entries, each empty */
    static File archive(String name, String... entries) throws Exception {
        // Each archive gets its own temporary folder, so two calls with the same name, such as
        // hello.war in two tests, do not collide.
        File file = new File(Files.createTempDirectory("archive").toFile(), name);
        // Entries are opened one after another with no data written, and closing the stream at the
        // end of the block completes the zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
            }
        }
        return file;
    }

    /**
     * Wraps a file as the archive resource that runClient takes, with its path serving as the
     * archive name.
     */
    private static org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource resource(File file) {
        return new org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource() {
            public File getFile() {
                return file;
            }

            public String getArchiveFileName() {
                return file.getPath();
            }
        };
    }

    /**
     * Collects the toString of each element in iteration order; the tests compare these with lists
     * of expected module names.
     */
    private static List<String> names(Iterator i) {
        List<String> names = new ArrayList<>();
        while (i.hasNext()) {
            names.add(i.next().toString());
        }
        return names;
    }
}
