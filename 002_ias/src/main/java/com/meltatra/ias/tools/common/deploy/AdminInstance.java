package com.meltatra.ias.tools.common.deploy;

import com.meltatra.ias.admin.servermodel.ServerInstanceManagerFactory;
import com.meltatra.ias.admin.util.HostAndPort;
import com.meltatra.ias.tools.common.ui.UIMessenger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * An admin server: where it is reached ("host:port" is its name), the user and password it takes
 * and its domain. A local one is started and stopped with the install's asadmin.
 */
public class AdminInstance implements Serializable {

    static final ResourceBundle bundle = ResourceBundle.getBundle("com.meltatra.ias.tools.common.deploy.Bundle");

    /** How long a probe of the admin port waits for the connection, in milliseconds. */
    private static final int PROBE_TIMEOUT = 2000;

    private String host;
    private int port;
    private String userName;
    private String password;
    private String domain;
    private transient PropertyChangeSupport support;

    public AdminInstance(String host, int port, String domain) {
        this(host, port, null, null, domain);
    }

    public AdminInstance(String host, int port, String userName, String password, String domain) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.domain = domain;
    }

    /** @return "host:port" */
    public String getName() {
        return host + ":" + port;
    }

    /** The name follows from the host and port. */
    public void setName(String name) {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        String old = getName();
        this.host = host;
        changes().firePropertyChange("name", old, getName());
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        String old = getName();
        this.port = port;
        changes().firePropertyChange("name", old, getName());
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        String old = this.userName;
        this.userName = userName;
        changes().firePropertyChange("userName", old, userName);
    }

    public String getPassword() {
        return password;
    }

    /** The password for the property sheet, whose editor hides it. */
    public String getPrivatePassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        changes().firePropertyChange("password", null, null);
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        String old = this.domain;
        this.domain = domain;
        changes().firePropertyChange("domain", old, domain);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes().addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes().removePropertyChangeListener(l);
    }

    private synchronized PropertyChangeSupport changes() {
        if (support == null) {
            support = new PropertyChangeSupport(this);
        }
        return support;
    }

    public boolean isLocal() {
        return isLocal(host);
    }

    /**
     * @return true when the host is this machine: a loopback address or one of its own
     */
    public boolean isLocal(String hostName) {
        if (hostName == null) {
            return false;
        }
        try {
            InetAddress address = InetAddress.getByName(hostName);
            return address.isLoopbackAddress() || address.isAnyLocalAddress()
                || NetworkInterface.getByInetAddress(address) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @return true when something takes connections on the admin port
     */
    public boolean doCheckIfAdminRunning() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), PROBE_TIMEOUT);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // nothing to close
            }
        }
    }

    /**
     * @return true when the admin server answers a request with this user and password
     */
    public boolean adminRunning() {
        if (!doCheckIfAdminRunning()) {
            return false;
        }
        try {
            ServerInstanceManagerFactory.getFactory()
                .getServerInstanceManager(new HostAndPort(host, port), userName, password).getVersion();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void start(boolean quiet, String asHome) {
        start(quiet, asHome, null);
    }

    /**
     * Starts the local admin server of the domain with the install's asadmin, unless it runs.
     * What asadmin says of a refused start goes to the messenger.
     */
    public void start(boolean quiet, String asHome, UIMessenger ui) {
        if (doCheckIfAdminRunning()) {
            return;
        }
        if (asadmin(asHome, ui, quiet, "LBL_StartAdmin", new String[] {"start-domain", "--domain", domain})) {
            awaitRunning(true);
        }
    }

    /**
     * Stops the domain through its admin server with the install's asadmin.
     */
    public void stop(boolean quiet, String asHome, UIMessenger ui) {
        String[] args = userName == null
            ? new String[] {"stop-domain", "--domain", domain, "--host", host, "--port", String.valueOf(port)}
            : new String[] {"stop-domain", "--domain", domain,
                "--host", host, "--port", String.valueOf(port), "--user", userName};
        if (asadmin(asHome, ui, quiet, "LBL_StopAdmin", args)) {
            awaitRunning(false);
        }
    }

    /** Waits up to half a minute for the admin server to take connections, or to stop taking them. */
    private void awaitRunning(boolean running) {
        for (int i = 0; i < 120 && doCheckIfAdminRunning() != running; i++) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Starts the local admin server of the domain with the asadmin of the install root
     * (com.sun.aas.installRoot).
     * @throws IOException when asadmin cannot be run or refuses the start
     */
    public void startLocalAdmin() throws IOException {
        if (!doCheckIfAdminRunning()) {
            String[] result = run(System.getProperty("com.sun.aas.installRoot"),
                new String[] {"start-domain", "--domain", domain});
            if (result[0] != null) {
                throw new IOException(result[1]);
            }
            awaitRunning(true);
        }
    }

    /** @return true when asadmin did what it was asked */
    private boolean asadmin(String asHome, UIMessenger ui, boolean quiet, String title, String[] args) {
        String[] result;
        try {
            result = run(asHome, args);
        } catch (IOException e) {
            result = new String[] {"", e.getLocalizedMessage()};
        }
        if (result[0] != null && ui != null) {
            ui.setErrorMsg(result[1], MessageFormat.format(bundle.getString(title), new Object[] {getName()}));
        } else if (!quiet && ui != null) {
            ui.setStatusText(result[1]);
        }
        return result[0] == null;
    }

    /**
     * Runs asadmin of the install with the arguments, the password given in its environment.
     * @return {null when it succeeded, else its exit code as text; what it printed}
     */
    private String[] run(String asHome, String[] args) throws IOException {
        List command = new ArrayList();
        command.add(new File(new File(asHome, "bin"), "asadmin").getPath());
        for (int i = 0; i < args.length; i++) {
            command.add(args[i]);
        }
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (password != null) {
            builder.environment().put("AS_ADMIN_PASSWORD", password);
        }
        Process child = builder.start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int exit;
        try {
            InputStream in = child.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                output.write(buffer, 0, n);
            }
            exit = child.waitFor();
        } catch (InterruptedException e) {
            child.destroy();
            throw new IOException(e.getMessage());
        } catch (IOException e) {
            child.destroy();
            throw e;
        } finally {
            closeQuietly(child.getOutputStream());
            closeQuietly(child.getInputStream());
            closeQuietly(child.getErrorStream());
        }
        return new String[] {exit == 0 ? null : String.valueOf(exit), output.toString().trim()};
    }

    private static void closeQuietly(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Checks that an admin server can be added at the host and port.
     * @return true when the host is this machine, whose admin server can be started here
     * @throws AdminException when the host is unknown or the port is out of range
     */
    public static boolean configureAdmin(String host, int port, UIMessenger ui) throws AdminException {
        if (port <= 0 || port > 65535) {
            throw new AdminException(MessageFormat.format(bundle.getString("Err_BadPort"),
                new Object[] {String.valueOf(port)}));
        }
        try {
            InetAddress.getByName(host);
        } catch (IOException e) {
            throw new AdminException(MessageFormat.format(bundle.getString("Err_UnknownHost"), new Object[] {host}));
        }
        return new AdminInstance(host, port, null).isLocal();
    }

    /**
     * @return true when one of the admin servers is at that host and port
     */
    public static boolean AdminServName(String host, int port, List admins) {
        for (Iterator i = admins.iterator(); i.hasNext();) {
            AdminInstance admin = (AdminInstance) i.next();
            if (admin.getHost().equalsIgnoreCase(host) && admin.getPort() == port) {
                return true;
            }
        }
        return false;
    }
}
