/*
 * The host's part (stand-in for the IDE that loads the modules): reads the module manifest of each
 * part on the class path, runs the module's installer and registers its data loaders; registers each
 * server that a layer declares as a *.instance file in the folder J2EE/Servers; then opens one window
 * with an explorer tree of the given folder and of the servers' nodes, with the nodes' own context
 * menus and a property sheet, above the output window. The classes in the folder are on the class path of the IDE's modules.
 * The user's message of an exception that a module reports is shown, as the IDE shows it.
 * The layers themselves are read by the platform's system file system, which takes each manifest's
 * OpenIDE-Module-Layer.
 */
package stubs.ide;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.Server;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.cookies.InstanceCookie;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataFolder;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.modules.ModuleInstall;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.SharedClassObject;

public class Launcher {

    static final String SERVERS_FOLDER = "J2EE/Servers"; // NOI18N

    public static void main(String[] args) throws Exception {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: Launcher <folder>"); // NOI18N
            System.exit(2);
        }
        // the classes of the mounted folder are on the IDE's class path, as the beans' interfaces
        Thread.currentThread().setContextClassLoader(
            new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Launcher.class.getClassLoader()));
        Logger.getLogger("").addHandler(new UserMessages()); // NOI18N
        startModules();
        LocalFileSystem fs = mount(new File(args[0]));
        List<Node> roots = new ArrayList<>();
        roots.add(DataFolder.findFolder(fs.getRoot()).getNodeDelegate());
        for (Server s : registerServers()) {
            Node n = s.getNode();
            if (n != null) {
                roots.add(n);
            }
        }
        SwingUtilities.invokeLater(() -> open(fs, roots.toArray(new Node[0])));
    }

    /** Runs the installer and registers the loaders of each module manifest on the class path. */
    public static void startModules() throws IOException, ClassNotFoundException {
        ClassLoader cl = Launcher.class.getClassLoader();
        for (Enumeration<URL> e = cl.getResources("META-INF/MANIFEST.MF"); e.hasMoreElements();) { // NOI18N
            Manifest mf;
            try (InputStream in = e.nextElement().openStream()) {
                mf = new Manifest(in);
            }
            Attributes main = mf.getMainAttributes();
            if (main.getValue("OpenIDE-Module") == null) { // NOI18N
                continue;
            }
            String install = main.getValue("OpenIDE-Module-Install"); // NOI18N
            if (install != null) {
                ModuleInstall mi = SharedClassObject.findObject(Class.forName(className(install), true, cl).asSubclass(ModuleInstall.class), true);
                mi.validate();
                mi.restored();
            }
            for (Map.Entry<String, Attributes> section : mf.getEntries().entrySet()) {
                if ("Loader".equals(section.getValue().getValue("OpenIDE-Module-Class"))) { // NOI18N
                    LoaderPool.add(DataLoader.getLoader(Class.forName(className(section.getKey()), true, cl).asSubclass(DataLoader.class)));
                }
            }
        }
    }

    /** @return the class name of a manifest's class entry, e.g. a/b/C.class */
    private static String className(String entry) {
        return entry.replaceAll("\\.class$", "").replace('/', '.'); // NOI18N
    }

    /** Mounts the folder as a file system of the repository, as the IDE mounts a project's folder. */
    public static LocalFileSystem mount(File folder) throws Exception {
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(folder.getCanonicalFile());
        Repository.getDefault().addFileSystem(fs);
        return fs;
    }

    /** Creates and registers the servers that the layers declare. */
    public static List<Server> registerServers() throws Exception {
        List<Server> servers = new ArrayList<>();
        FileObject folder = FileUtil.getConfigFile(SERVERS_FOLDER);
        for (FileObject fo : folder == null ? new FileObject[0] : folder.getChildren()) {
            if ("instance".equals(fo.getExt())) { // NOI18N
                InstanceCookie ic = DataObject.find(fo).getLookup().lookup(InstanceCookie.class);
                Server s = (Server) ic.instanceCreate();
                ServerRegistryImpl.getRegistry().addServer(s);
                s.getServerInstances(); // as the IDE's registry does when it restores the default instances
                servers.add(s);
            }
        }
        return servers;
    }

    private static void open(LocalFileSystem fs, Node[] roots) {
        Children.Array children = new Children.Array();
        children.add(roots);
        AbstractNode root = new AbstractNode(children);
        root.setName(fs.getRootDirectory().getPath());

        ExplorerPanel explorer = new ExplorerPanel();
        explorer.manager.setRootContext(root);
        PropertySheet sheet = new PropertySheet();
        explorer.manager.addPropertyChangeListener(ev -> {
            if (ExplorerManager.PROP_SELECTED_NODES.equals(ev.getPropertyName())) {
                sheet.setNodes(explorer.manager.getSelectedNodes());
            }
        });

        JFrame frame = new JFrame("IDE - " + fs.getRootDirectory()); // NOI18N
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, sheet);
        split.setDividerLocation(320);
        JSplitPane withOutput = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, OutputWindow.TABS);
        withOutput.setDividerLocation(500);
        frame.getContentPane().add(withOutput, BorderLayout.CENTER);
        frame.setSize(new Dimension(800, 700));
        // files changed by other programs are found when the window gets the focus, as in the IDE
        frame.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                fs.refresh(false);
            }
        });
        frame.setVisible(true);
    }

    /**
     * Shows the user's message of an exception that a module reports, as the IDE does; plain exceptions
     * and those reported as information are only logged.
     */
    public static class UserMessages extends Handler {
        public void publish(LogRecord r) {
            String message = r.getThrown() == null || r.getLevel().intValue() <= Level.INFO.intValue() ? null
                : Exceptions.findLocalizedMessage(r.getThrown());
            if (message != null) {
                DialogDisplayer.getDefault().notifyLater(new NotifyDescriptor.Message(message, NotifyDescriptor.WARNING_MESSAGE));
            }
        }

        public void flush() {
        }

        public void close() {
        }
    }

    /**
     * The tree, whose selected nodes and cut, copy, paste and delete are the actions' global context,
     * and the context of its nodes' context menus.
     */
    private static class ExplorerPanel extends JPanel implements ExplorerManager.Provider, Lookup.Provider {
        final ExplorerManager manager = new ExplorerManager();
        private final Lookup lookup;

        ExplorerPanel() {
            super(new BorderLayout());
            BeanTreeView tree = new BeanTreeView();
            tree.setRootVisible(false);
            add(tree, BorderLayout.CENTER);
            ActionMap map = getActionMap();
            map.put("copy-to-clipboard", ExplorerUtils.actionCopy(manager)); // NOI18N
            map.put("cut-to-clipboard", ExplorerUtils.actionCut(manager)); // NOI18N
            map.put("paste-from-clipboard", ExplorerUtils.actionPaste(manager)); // NOI18N
            map.put("delete", ExplorerUtils.actionDelete(manager, true)); // NOI18N
            lookup = ExplorerUtils.createLookup(manager, map);
            GlobalContext.set(lookup);
        }

        public Lookup getLookup() {
            return lookup;
        }

        public ExplorerManager getExplorerManager() {
            return manager;
        }
    }
}
