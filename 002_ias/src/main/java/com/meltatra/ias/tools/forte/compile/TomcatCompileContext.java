package com.meltatra.ias.tools.forte.compile;

import com.meltatra.ias.tools.forte.ejb.IASServer;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.tools.ToolProvider;

import org.apache.jasper.CommandLineContext;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.JavaCompiler;
import org.apache.jasper.compiler.TldLocationsCache;
import org.apache.jasper.logging.Logger;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.servlet.JspCServletContext;
import org.netbeans.modules.j2ee.server.web.FfjJspCompileContext;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;

/**
 * How the IDE compiles the JSPs of a web module for the server: Tomcat's Jasper translates a page into
 * a servlet, which the JDK's compiler compiles against the servlet and JSP APIs, Jasper's runtime and
 * the module's WEB-INF/classes and WEB-INF/lib. The tag library locations of each web module come
 * from WMDataCache.
 */
public class TomcatCompileContext implements FfjJspCompileContext, Options {

    private final IASServer server;

    /** The web module whose page is compiled, and its servlet context. */
    private FileObject webModule;
    private ServletContext servletContext;
    private File outputDir;
    private String classPath;

    public TomcatCompileContext(IASServer server) {
        this.server = server;
    }

    public synchronized boolean compileJsp(FileObject webModule, FileObject jsp, File outputDir, PrintWriter messages) {
        File root = FileUtil.toFile(webModule);
        this.webModule = webModule;
        this.outputDir = outputDir;
        try {
            Logger.getDefaultLogger().setVerbosityLevel(Logger.WARNING);
            servletContext = new JspCServletContext(messages, root.toURI().toURL());
            classPath = classPath(root);
            outputDir.mkdirs();
            CommandLineContext ctxt = new CommandLineContext(classPath, "/" + FileUtil.getRelativePath(webModule, jsp), // NOI18N
                "/", root.getPath(), false, this); // NOI18N
            org.apache.jasper.compiler.Compiler compiler = ctxt.createCompiler();
            compiler.setJavaCompiler(new JdkCompiler());
            compiler.compile();
            return true;
        } catch (Exception e) {
            messages.println(e.getMessage());
            return false;
        } finally {
            messages.flush();
        }
    }

    /**
     * @return the class path of the servlets: the APIs and runtime they build on, and the module's
     * classes and libraries
     */
    private static String classPath(File root) throws MalformedURLException {
        List<String> path = new ArrayList<>();
        for (Class<?> c : new Class<?>[] {javax.servlet.Servlet.class, javax.servlet.jsp.JspPage.class, HttpJspBase.class}) {
            path.add(new File(URI.create(c.getProtectionDomain().getCodeSource().getLocation().toString())).getPath());
        }
        path.add(new File(root, "WEB-INF/classes").getPath()); // NOI18N
        File[] libs = new File(root, "WEB-INF/lib").listFiles(); // NOI18N
        for (int i = 0; libs != null && i < libs.length; i++) {
            path.add(libs[i].getPath());
        }
        return String.join(File.pathSeparator, path);
    }

    // Jasper's options of this compilation

    public boolean getClassDebugInfo() {
        return true;
    }

    public String getClassPath() {
        return classPath;
    }

    public String getIeClassId() {
        return "clsid:8AD9C840-044E-11D1-B3E9-00805F499D93"; // NOI18N
    }

    public String getJavaEncoding() {
        return "UTF8"; // NOI18N
    }

    public String getJspCompilerPath() {
        return null;
    }

    public Class getJspCompilerPlugin() {
        return JdkCompiler.class;
    }

    public boolean getKeepGenerated() {
        return true;
    }

    public boolean getLargeFile() {
        return false;
    }

    public boolean getMappedFile() {
        return false;
    }

    public File getScratchDir() {
        return outputDir;
    }

    public boolean getSendErrorToClient() {
        return false;
    }

    public TldLocationsCache getTldLocationsCache() {
        return WMDataCache.getDefault().getTldLocationsCache(webModule, servletContext);
    }

    /** Compiles a servlet with the JDK's compiler. */
    public static class JdkCompiler implements JavaCompiler {

        private String classpath;
        private String outputDir;
        private String encoding;
        private OutputStream messages;

        public boolean compile(String source) {
            return ToolProvider.getSystemJavaCompiler().run(null, messages, messages, "-nowarn", "-encoding", encoding, // NOI18N
                "-classpath", classpath, "-d", outputDir, source) == 0; // NOI18N
        }

        public void setClassDebugInfo(boolean debug) {
        }

        public void setClasspath(String classpath) {
            this.classpath = classpath;
        }

        public void setCompilerPath(String path) {
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setMsgOutput(OutputStream messages) {
            this.messages = messages;
        }

        public void setOutputDir(String outputDir) {
            this.outputDir = outputDir;
        }
    }
}
