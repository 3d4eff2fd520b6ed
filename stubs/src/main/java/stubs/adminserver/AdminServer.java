/*
 * The admin server stand-in: the admin server of the application server, which commands the server instances
 * of a domain, is not rebuilt here. This small program keeps a domain's configuration as MBeans and serves
 * them over the JDK's JMX remote connector (RMI), so that the admin client (asadmin) has a server to talk to.
 */
package stubs.adminserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * Starts the stand-in: {@code AdminServer <port> <user> <password> [seed file]}. The domain is seeded from the
 * seed file, or from the domain.seed resource beside this class. It serves until a client stops the domain or
 * the server.
 */
public class AdminServer {

    private final Registry registry;
    private final JMXConnectorServer connector;

    /**
     * Starts serving a domain read from the seed on the port, to clients that give the user and password.
     */
    public AdminServer(int port, String user, String password, Reader seed) throws Exception {
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        Domain domain = new Domain(server, new File(System.getProperty("java.io.tmpdir"), "ias-uploads-" + port),
            new File(System.getProperty("java.io.tmpdir"), "ias-domain-" + port));
        domain.load(new BufferedReader(seed));
        Map<String, Object> env = new HashMap<>();
        env.put(JMXConnectorServer.AUTHENTICATOR, (JMXAuthenticator) credentials -> {
            String[] c = credentials instanceof String[] ? (String[]) credentials : null;
            if (c == null || c.length != 2 || !user.equals(c[0]) || !password.equals(c[1])) {
                throw new SecurityException("Invalid user or password");
            }
            return new Subject(true, Collections.singleton(new JMXPrincipal(user)),
                Collections.emptySet(), Collections.emptySet());
        });
        registry = LocateRegistry.createRegistry(port);
        connector = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"), env, server);
        connector.start();
        domain.onShutdown(() -> new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // stop now
            }
            stop();
        }).start());
    }

    /**
     * Stops serving.
     */
    public synchronized void stop() {
        try {
            connector.stop();
            UnicastRemoteObject.unexportObject(registry, true);
        } catch (Exception e) {
            // already stopped
        }
        notifyAll();
    }

    public boolean isActive() {
        return connector.isActive();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: AdminServer <port> <user> <password> [seed file]");
            System.exit(2);
        }
        if (System.getProperty("java.rmi.server.hostname") == null) {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }
        Reader seed = args.length > 3 ? new FileReader(args[3])
            : new InputStreamReader(AdminServer.class.getResourceAsStream("domain.seed"), "UTF-8");
        AdminServer server = new AdminServer(Integer.parseInt(args[0]), args[1], args[2], seed);
        System.out.println("Admin server stand-in listening on port " + args[0]);
        synchronized (server) {
            while (server.isActive()) {
                server.wait(1000);
            }
        }
        System.out.println("Admin server stand-in stopped");
    }
}
