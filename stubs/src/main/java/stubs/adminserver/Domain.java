/*
 * Part of the admin server stand-in: the admin server of the application server, which commands the server
 * instances of a domain, is not rebuilt here. This stand-in keeps a domain's configuration as MBeans.
 */
package stubs.adminserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The configuration of one domain: its elements, registered as MBeans named as the admin client names them
 * ("ias:type=...,instance-name=...,name=..."), and the operations the client invokes on them. Instances are
 * records with a status that start and stop change; nothing is really started.
 */
class Domain {

    static final String JMX_DOMAIN = "ias";
    static final String CONTROLLER = "controller";
    static final String INSTANCE = "server-instance";

    /** The services every instance has. */
    private static final String[] SERVICES = {"http-service", "orb", "security-service", "java-config", "jms-service",
        "log-service"};

    /**
     * The elements that create, delete and list operations work on: the name in the operation, the element
     * type, and the attributes that the create operation's parameters after the id give.
     */
    private static final String[][] KINDS = {
        {"JDBCConnectionPool", "jdbc-connection-pool", "dsClassName"},
        {"JDBCResource", "jdbc-resource", "pool"},
        {"JMSResource", "jms-resource", "resType"},
        {"JNDIResource", "jndi-resource", ""},
        {"JavaMailResource", "mail-resource", ""},
        {"CustomResource", "custom-resource", ""},
        {"PersistenceManagerFactoryResource", "persistence-manager-factory-resource", ""},
        {"LifeCycleModule", "lifecycle-module", ""},
        {"HttpListener", "http-listener", "address port defaultVirtualServer serverName"},
        {"Mime", "mime", "extensions"},
        {"Acl", "acl", "file"},
        {"IiopListener", "iiop-listener", "address"},
        {"AuthRealm", "auth-realm", "frequentPollingIntervalSecond"},
        {"VirtualServer", "virtual-server",
            "defaultWebModule logFile docroot hosts mime addCacheControlDirectives deleteCacheControlDirectives"
                + " defaultVirtualServerStatus logAccessRequests rewriteLogLevel"},
        {"AuthDb", "auth-db", ""},
        {"User", "file-user", ""},
        {"Application", "j2ee-application", ""},
    };

    private static final Pattern KIND_OPERATION = Pattern.compile("(create|delete|list)(\\w+?)s?");
    private static final Pattern SEED_ATTRIBUTE = Pattern.compile("([^\\s=]+)=(\"[^\"]*\"|\\S*)");

    private final MBeanServer server;
    private final File uploads;
    /** The folder that holds a folder of files, such as its logs, for each instance. */
    private final File root;
    private final Map<ObjectName, Element> elements = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> templates = new HashMap<>();
    private Runnable shutdown = () -> { };

    Domain(MBeanServer server, File uploads, File root) {
        this.server = server;
        this.uploads = uploads;
        this.root = root;
    }

    void onShutdown(Runnable shutdown) {
        this.shutdown = shutdown;
    }

    /**
     * Reads the seed: a line "@type attr=value ..." gives the attributes a new element of that type starts
     * with; a line "type instance id attr=value ..." adds an element ("-" where it has no instance or id).
     * A value "true" or "false" is a Boolean, a number an Integer, "[a,b]" a String[], "\"...\"" a String.
     */
    void load(BufferedReader seed) throws Exception {
        for (String line = seed.readLine(); line != null; line = seed.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] head = line.split("\\s+", 4);
            Map<String, Object> attributes = new LinkedHashMap<>();
            Matcher m = SEED_ATTRIBUTE.matcher(line.substring(head[0].length()));
            while (m.find()) {
                attributes.put(m.group(1), value(m.group(2)));
            }
            if (head[0].startsWith("@")) {
                templates.put(head[0].substring(1), attributes);
            } else {
                String instance = head[1].equals("-") ? null : head[1];
                String id = head[2].equals("-") ? null : head[2];
                Object classId = attributes.remove("class-id");
                Element e = add(head[0], instance, id, classId == null ? null : ",class-id=" + classId);
                e.attributes.putAll(attributes);
            }
        }
    }

    private static Object value(String s) {
        if (s.startsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        if (s.equals("true") || s.equals("false")) {
            return Boolean.valueOf(s);
        }
        if (s.matches("-?\\d+")) {
            return Integer.valueOf(s);
        }
        if (s.startsWith("[")) {
            String list = s.substring(1, s.length() - 1);
            return list.isEmpty() ? new String[0] : list.split(",");
        }
        return s;
    }

    /**
     * Adds an element with the attributes of its type's template and registers it.
     */
    synchronized Element add(String type, String instance, String id, String moreKeys) throws Exception {
        ObjectName name = new ObjectName(JMX_DOMAIN + ":type=" + type
            + (instance == null ? "" : ",instance-name=" + instance) + (id == null ? "" : ",name=" + id)
            + (moreKeys == null ? "" : moreKeys));
        if (elements.containsKey(name)) {
            throw new Exception(type + " " + id + " exists already");
        }
        Element e = new Element(this, name);
        Map<String, Object> template = templates.get(type);
        if (template != null) {
            for (Map.Entry<String, Object> t : template.entrySet()) {
                Object v = t.getValue();
                e.attributes.put(t.getKey(), v instanceof String[] ? ((String[]) v).clone() : v);
            }
        }
        e.attributes.put("name", e.id());
        if (type.equals(INSTANCE)) {
            e.attributes.put("instanceRoot", new File(root, instance).getPath());
        } else if (type.equals("log-service")) {
            e.attributes.put("file", logFile(instance, "server.log").getPath());
            logFile(instance, "server.log").getParentFile().mkdirs();
            logFile(instance, "server.log").createNewFile(); // an instance's log is there from its start
        } else if (type.equals("virtual-server") && id.equals(instance)) {
            e.attributes.put("property.accesslog", logFile(instance, "access").getPath());
        } else if (type.equals("persistence-manager-factory-resource")) {
            e.attributes.put("jndiName", id);
        }
        server.registerMBean(e, name);
        elements.put(name, e);
        return e;
    }

    synchronized void remove(Element e) throws Exception {
        server.unregisterMBean(e.name);
        elements.remove(e.name);
    }

    /**
     * @return the elements of the type in the instance whose attributes hold the given values, by id
     */
    synchronized List<Element> find(String type, String instance, Object... keysAndValues) {
        List<Element> found = new ArrayList<>();
        for (Element e : elements.values()) {
            boolean match = type.equals(e.type()) && (instance == null || instance.equals(e.instance()));
            for (int i = 0; match && i < keysAndValues.length; i += 2) {
                String key = (String) keysAndValues[i];
                Object actual = key.startsWith("@") ? e.name.getKeyProperty(key.substring(1)) : e.attributes.get(key);
                match = keysAndValues[i + 1] == null ? actual == null : keysAndValues[i + 1].equals(actual);
            }
            if (match) {
                found.add(e);
            }
        }
        found.sort((a, b) -> String.valueOf(a.id()).compareTo(String.valueOf(b.id())));
        return found;
    }

    private Element one(String type, String instance, String id, Object... keysAndValues) throws Exception {
        List<Object> keys = new ArrayList<>(Arrays.asList(keysAndValues));
        keys.add("@name");
        keys.add(id);
        List<Element> found = find(type, instance, keys.toArray());
        if (found.isEmpty()) {
            throw new Exception(type + " " + (id != null ? id : instance) + " does not exist");
        }
        return found.get(0);
    }

    private static String[] ids(List<Element> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).id();
        }
        return ids;
    }

    /**
     * Carries out an operation of an element.
     */
    Object invoke(Element e, String op, Object[] p) throws Exception {
        if (e.type().equals(CONTROLLER)) {
            return controller(op, p);
        }
        if (e.type().equals(INSTANCE)) {
            Object result = instance(e, op, p);
            if (result != NONE) {
                return result;
            }
        }
        switch (op) {
            case "applyChanges":
                checkConfig(e.instance());
                return null;
            case "getStatus":
                return Boolean.FALSE.equals(e.attributes.get("enabled")) ? "disabled" : "enabled";
            case "isSSLCreated":
                return Boolean.valueOf(e.attributes.containsKey("certNickname"));
            case "createSSL":
                if (e.attributes.containsKey("certNickname")) {
                    throw new Exception("SSL of " + e.id() + " exists already");
                }
                e.attributes.putAll(templates.getOrDefault("ssl", Collections.emptyMap()));
                e.attributes.put("certNickname", p[0]);
                return null;
            case "deleteSSL":
                if (!e.attributes.containsKey("certNickname")) {
                    throw new Exception("SSL of " + e.id() + " does not exist");
                }
                e.attributes.keySet().removeAll(templates.getOrDefault("ssl", Collections.emptyMap()).keySet());
                e.attributes.remove("certNickname");
                return null;
            case "deleteHttpQos":
                if (e.attributes.remove("qos") == null) {
                    throw new Exception("QoS of " + (e.id() == null ? e.type() : e.id()) + " does not exist");
                }
                return null;
            case "getProfilerName":
                return find("profiler", e.instance()).isEmpty() ? null : "profiler";
            case "deleteProfiler":
                if (find("profiler", e.instance()).isEmpty()) {
                    throw new Exception("The profiler of " + e.instance() + " does not exist");
                }
                remove(find("profiler", e.instance()).get(0));
                return null;
            case "createDestination":
                Element d = add("jms-destination", e.instance(), (String) p[0], null);
                d.attributes.put("destType", p[1]);
                for (Map.Entry<Object, Object> prop : ((Properties) p[2]).entrySet()) {
                    d.attributes.put("property." + prop.getKey(), prop.getValue());
                }
                return null;
            case "destroyDestination":
                remove(one("jms-destination", e.instance(), (String) p[0], "destType", p[1]));
                return null;
            default:
                return kind(e, op, p);
        }
    }

    private List<Element> modules(Element application) {
        List<Element> modules = new ArrayList<>();
        for (String type : new String[] {"ejb-module", "web-module", "connector-module"}) {
            modules.addAll(find(type, application.instance(), "@app-name", application.id()));
        }
        return modules;
    }

    /**
     * The create, delete and list operations of the element kinds that KINDS names. An element is listed and
     * deleted under the element that created it: a virtual server under its class, an authentication
     * database under its virtual server, the others under their instance.
     */
    private Object kind(Element parent, String op, Object[] p) throws Exception {
        Matcher m = KIND_OPERATION.matcher(op);
        String[] kind = null;
        for (int i = 0; m.matches() && i < KINDS.length; i++) {
            if (KINDS[i][0].equals(m.group(2))) {
                kind = KINDS[i];
            }
        }
        if (kind == null) {
            throw new NoSuchMethodException(op);
        }
        String type = kind[1];
        Object[] scope = type.equals("virtual-server") ? new Object[] {"@class-id", parent.id()}
            : type.equals("auth-db") ? new Object[] {"virtualServer", parent.id()} : new Object[0];
        switch (m.group(1)) {
            case "list":
                return ids(find(type, parent.instance(), scope));
            case "delete":
                remove(one(type, parent.instance(), (String) p[0], scope));
                return null;
            default:
                Element e = add(type, parent.instance(), (String) p[0],
                    type.equals("virtual-server") ? ",class-id=" + parent.id() : null);
                String[] names = kind[2].isEmpty() ? new String[0] : kind[2].split(" ");
                for (int i = 0; i < names.length && i + 1 < p.length; i++) {
                    if (p[i + 1] != null) {
                        e.attributes.put(names[i], p[i + 1]);
                    }
                }
                if (scope.length > 0 && !scope[0].toString().startsWith("@")) {
                    e.attributes.put((String) scope[0], scope[1]);
                }
                return null;
        }
    }

    /** Marks an operation that an instance leaves to the other elements' operations. */
    private static final Object NONE = new Object();

    private Object instance(Element e, String op, Object[] p) throws Exception {
        switch (op) {
            case "start":
                setStatus(e, "running");
                e.attributes.put("debug", Boolean.FALSE);
                return null;
            case "startInDebugMode":
                setStatus(e, "running");
                e.attributes.put("debug", Boolean.TRUE);
                return e.attributes.get("debugPort");
            case "stop":
                setStatus(e, "stopped");
                return null;
            case "useManualConfigChanges":
            case "overwriteConfigChanges":
                e.attributes.put("configChanged", Boolean.FALSE);
                log(e.instance(), op.startsWith("use") ? "The configuration changed by hand is in use"
                    : "The configuration changed by hand is overwritten");
                return null;
            case "listGroups":
                List<String> groups = new ArrayList<>();
                for (Element user : find("file-user", e.instance())) {
                    for (String g : (String[]) user.attributes.get("groups")) {
                        if (!g.isEmpty() && !groups.contains(g)) {
                            groups.add(g);
                        }
                    }
                }
                Collections.sort(groups);
                return groups.toArray(new String[0]);
            case "listUserGroups":
                return ((String[]) one("file-user", e.instance(), (String) p[0]).attributes.get("groups")).clone();
            case "updateUser":
                Element user = one("file-user", e.instance(), (String) p[0]);
                user.attributes.put("password", p[1]);
                user.attributes.put("groups", ((String[]) p[2]).clone());
                return null;
            case "deployApplication":
            case "deployWarModule":
            case "deployEJBJarModule":
            case "deployConnectorModule":
                return deploy(e, op, p);
            case "undeployApplication":
                Element application = one("j2ee-application", e.instance(), (String) p[0]);
                for (Element module : modules(application)) {
                    remove(module);
                }
                remove(application);
                return Boolean.valueOf(isRunning(e));
            case "undeployModule":
                String type = ((Integer) p[1]).intValue() == 1002 ? "web-module"
                    : ((Integer) p[1]).intValue() == 1003 ? "ejb-module" : "connector-module";
                remove(one(type, e.instance(), (String) p[0], "@app-name", null));
                return Boolean.valueOf(isRunning(e));
            case "listEJBModules":
                return ids(find("ejb-module", e.instance(), "@app-name", null));
            case "listWebModules":
                return ids(find("web-module", e.instance(), "@app-name", null));
            case "listConnectorModules":
                return ids(find("connector-module", e.instance(), "@app-name", null));
            case "exportClientStubs":
                Element deployed = one(((Integer) p[1]).intValue() == 1003 ? "ejb-module" : "j2ee-application",
                    e.instance(), (String) p[0]);
                File jar = new File((String) p[2], p[0] + "Client.jar");
                Files.copy(new File((String) deployed.attributes.get("location")).toPath(), jar.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                return jar.getPath();
            default:
                return NONE;
        }
    }

    private void setStatus(Element instance, String status) throws Exception {
        if (instance.id().equals("admin-server")) {
            throw new Exception("admin-server is started and stopped with its domain");
        }
        checkConfig(instance.id());
        instance.attributes.put("status", status);
        log(instance.id(), "Server instance " + instance.id() + " " + status);
    }

    /**
     * An instance whose configuration was changed by hand (its attribute configChanged) takes no
     * start, stop or change until the change is taken or overwritten: a runtime failure, which the
     * client reports as a changed configuration store.
     */
    private void checkConfig(String instance) {
        List<Element> found = find(INSTANCE, instance);
        if (instance != null && !found.isEmpty() && Boolean.TRUE.equals(found.get(0).attributes.get("configChanged"))) {
            throw new IllegalStateException("The configuration of " + instance + " was changed by hand");
        }
    }

    private File logFile(String instance, String name) {
        return new File(new File(new File(root, instance), "logs"), name);
    }

    /**
     * Appends a line to the log that the instance's log service names.
     */
    private void log(String instance, String message) {
        List<Element> service = find("log-service", instance);
        if (service.isEmpty()) {
            return;
        }
        File file = new File((String) service.get(0).attributes.get("file"));
        file.getParentFile().mkdirs();
        try (java.io.Writer w = new java.io.FileWriter(file, true)) {
            w.write("[" + new java.util.Date() + "] INFO: " + message + System.lineSeparator());
        } catch (IOException ex) {
            // the log is only a record
        }
    }

    private static boolean isRunning(Element instance) {
        return "running".equals(instance.attributes.get("status"));
    }

    /**
     * Deploys an archive or a directory: an application (.ear) with the modules it holds, or a stand-alone
     * web (.war), EJB (.jar) or connector (.rar) module.
     * Parameters: path, name, context root, enabled, virtual servers, force, verify, precompile JSPs.
     */
    private Object deploy(Element instance, String op, Object[] p) throws Exception {
        File path = new File((String) p[0]);
        String[] kinds = {"deployApplication", "j2ee-application", "deployWarModule", "web-module",
            "deployEJBJarModule", "ejb-module", "deployConnectorModule", "connector-module"};
        int k = Arrays.asList(kinds).indexOf(op);
        String type = kinds[k + 1];
        if (!path.exists()) {
            throw new Exception(path + " does not exist");
        }
        // In this stub a file is only checked to open as a zip archive, and the verify (p[6]) and
        // precompile JSPs (p[7]) parameters are ignored, whereas the admin server verifies the
        // archive and precompiles its JSPs when those flags are true.
        if (path.isFile()) {
            try (ZipFile zip = new ZipFile(path)) {
                // an archive that can be opened
            } catch (IOException ex) {
                log(instance.instance(), "Deployment of " + path + " failed: it is not a valid archive");
                throw new Exception(path + " is not a valid archive: " + ex.getMessage());
            }
        }
        String name = p[1] != null ? (String) p[1] : path.getName().replaceFirst("\\.[^.]*$", "");
        List<Element> existing = find(type, instance.instance(), "@name", name);
        if (!existing.isEmpty()) {
            if (!Boolean.TRUE.equals(p[5])) {
                throw new Exception(name + " is deployed already");
            }
            if (type.equals("j2ee-application")) {
                invoke(instance, "undeployApplication", new Object[] {name});
            } else {
                remove(existing.get(0));
            }
        }
        Element e = add(type, instance.instance(), name, null);
        e.attributes.put("location", path.getPath());
        e.attributes.put("enabled", p[3]);
        if (p[4] != null) {
            e.attributes.put("virtualServers", p[4]);
        }
        if (type.equals("web-module")) {
            e.attributes.put("contextRoot", p[2] != null ? p[2] : name);
        }
        if (type.equals("j2ee-application")) {
            for (String module : moduleNames(path)) {
                String moduleType = module.endsWith(".war") ? "web-module"
                    : module.endsWith(".jar") ? "ejb-module" : "connector-module";
                add(moduleType, instance.instance(), module.replace('.', '_'), ",app-name=" + name);
            }
        }
        // the instance takes the deployment up after the call returns, as a server's instance does
        String id = instance.instance();
        Thread loading = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // logged at once
            }
            log(id, "Deployed " + type + " " + name + " from " + path);
        });
        loading.setDaemon(true);
        loading.start();
        return Boolean.valueOf(isRunning(instance));
    }

    /**
     * @return the modules an application holds: its .war, .jar and .rar entries or files
     */
    private static List<String> moduleNames(File application) throws IOException {
        List<String> names = new ArrayList<>();
        if (application.isDirectory()) {
            names.addAll(Arrays.asList(application.list()));
        } else {
            try (ZipFile zip = new ZipFile(application)) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    names.add(entry.getName());
                }
            }
        }
        names.removeIf(n -> n.contains("/") || !n.matches(".*\\.(war|jar|rar)"));
        Collections.sort(names);
        return names;
    }

    /**
     * The operations of the domain's controller: its instances, dotted names, uploads and shutdown.
     */
    private Object controller(String op, Object[] p) throws Exception {
        switch (op) {
            case "listServerInstances":
                return ids(find(INSTANCE, null));
            case "createServerInstance":
                String name = (String) p[0];
                Element instance = add(INSTANCE, name, null, null);
                instance.attributes.put("host", p[1]);
                instance.attributes.put("port", p[2]);
                if (p[3] != null) {
                    instance.attributes.put("config", p[3]);
                }
                for (String service : SERVICES) {
                    add(service, name, null, null);
                }
                add("virtual-server-class", name, "defaultclass", null);
                add("virtual-server", name, name, ",class-id=defaultclass");
                return null;
            case "deleteServerInstance":
                Element doomed = one(INSTANCE, (String) p[0], null);
                if (doomed.instance().equals("admin-server") || isRunning(doomed)) {
                    throw new Exception(p[0] + " is running");
                }
                for (Element e : new ArrayList<>(elements.values())) {
                    if (doomed.instance().equals(e.instance())) {
                        remove(e);
                    }
                }
                return Boolean.TRUE;
            case "getGenericAttributes":
            case "getMonitorAttributes":
                return getAttributes((String[]) p[0]);
            case "listGenericDottedNameContinuations":
            case "listMonitorableComponents":
                return continuations((String) p[0]);
            case "uploadFile":
                uploads.mkdirs();
                File file = new File(uploads, new File((String) p[0]).getName());
                Files.write(file.toPath(), (byte[]) p[1]);
                return file.getPath();
            case "listDomains":
                String domain = (String) find(CONTROLLER, null).get(0).attributes.get("domain");
                return new String[][] {{domain, new File(domain).getAbsolutePath()}};
            case "stopDomain":
                for (Element e : find(INSTANCE, null)) {
                    if (!e.instance().equals("admin-server")) {
                        e.attributes.put("status", "stopped");
                    }
                }
                if (Boolean.TRUE.equals(p[0])) {
                    shutdown.run();
                }
                return null;
            case "stopServer":
                shutdown.run();
                return null;
            default:
                throw new NoSuchMethodException(op);
        }
    }

    /**
     * The dotted names: "instance", "instance.type" for a service or a kind of element, "instance.type.id"
     * for an element, each followed by ".attribute" or ".*" for an attribute.
     */
    private AttributeList getAttributes(String[] dottedNames) throws Exception {
        AttributeList list = new AttributeList();
        for (String dotted : dottedNames) {
            int dot = dotted.lastIndexOf('.');
            if (dot < 0) {
                throw new Exception(dotted + " names no attribute");
            }
            Element e = resolve(dotted.substring(0, dot));
            String attribute = dotted.substring(dot + 1);
            for (Map.Entry<String, Object> a : new TreeMap<>(e.attributes).entrySet()) {
                if (attribute.equals("*") || attribute.equals(a.getKey())) {
                    Object v = a.getValue();
                    list.add(new Attribute(dotted.substring(0, dot) + "." + a.getKey(),
                        v instanceof String[] ? String.join(",", (String[]) v) : v));
                }
            }
        }
        return list;
    }

    private String[] continuations(String dotted) throws Exception {
        String[] parts = dotted.split("\\.");
        List<String> next = new ArrayList<>();
        if (parts.length == 1) {
            one(INSTANCE, parts[0], null);
            for (Element e : elements.values()) {
                String candidate = parts[0] + "." + e.type();
                if (parts[0].equals(e.instance()) && !e.type().equals(INSTANCE) && !next.contains(candidate)) {
                    next.add(candidate);
                }
            }
        } else if (parts.length == 2) {
            for (Element e : find(parts[1], parts[0])) {
                if (e.id() != null) {
                    next.add(dotted + "." + e.id());
                }
            }
        }
        Collections.sort(next);
        return next.toArray(new String[0]);
    }

    private Element resolve(String dotted) throws Exception {
        String[] parts = dotted.split("\\.", 3);
        if (parts.length == 1) {
            return one(INSTANCE, parts[0], null);
        }
        List<Element> found = parts.length == 2 ? find(parts[1], parts[0], "@name", null)
            : find(parts[1], parts[0], "@name", parts[2]);
        if (found.isEmpty()) {
            throw new Exception(dotted + " does not exist");
        }
        return found.get(0);
    }
}
