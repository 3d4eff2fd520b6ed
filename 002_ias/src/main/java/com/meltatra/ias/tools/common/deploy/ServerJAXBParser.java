/*
 * Reads a server descriptor into a JAXB `Server` tree via the inherited `getJAXBHierarchy`, then
 * lists its J2EE application and web module names or locations, or rewrites the descriptor to
 * switch a bytecode preprocessor entry on or off. The two name getters also fill `locationTable`,
 * which `getAppLocation` reads, so one of them must run first for a lookup to succeed.
 * `alterPreprocessor` keeps every line above the `<server` line verbatim, then marshals the edited
 * tree after them and overwrites the file as UTF-8.
 */
package com.meltatra.ias.tools.common.deploy;

import com.meltatra.ias.tools.common.deploy.jaxb.Applications;
import com.meltatra.ias.tools.common.deploy.jaxb.J2EeApplication;
import com.meltatra.ias.tools.common.deploy.jaxb.Server;
import com.meltatra.ias.tools.common.deploy.jaxb.WebModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class ServerJAXBParser extends JAXBParser
{
    /**
     * Maps a module name to its location; a name seen twice keeps the location from its last
     * `put`.
     */
    Hashtable locationTable;
    /**
     * Assigned only by `getJ2EEAppLocations`; the other methods read the tree into a local
     * variable of the same name.
     */
    Server server = null;

    public ServerJAXBParser(String descriptor, String name) {
	super(descriptor,name);
        locationTable = new Hashtable(8096);
    }

    /**
     * Returns the location of each `J2EeApplication` entry in document order, skipping other
     * content types; an absent content list gives an empty `Vector`.
     */
    public Collection getJ2EEAppLocations() throws JAXBException {
	server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
        Applications application = server.getApplications();
        List allApps = application.getContent();
	String location = null;
	String name = null;
	Vector locationList = new Vector();
	if (allApps == null) {
	    return locationList;
	}
	Iterator appsIter = allApps.iterator();
	while (appsIter.hasNext()) {
	    Object elem = (Object) appsIter.next();
	    if (elem instanceof J2EeApplication) {
		location = ((J2EeApplication)elem).getLocation();
		name = ((J2EeApplication)elem).getName();
		locationList.add(location);
	    }
	}
        return locationList;
    }

    /**
     * Returns `J2EeApplication` names in document order and, as a side effect, records each name's
     * location for `getAppLocation`.
     */
    public Collection getJ2EEAppName() throws JAXBException {
	Server server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
        Applications application = server.getApplications();
        List allApps = application.getContent();
	String appName = null;
	String location = null;
	Vector nameList = new Vector();
	Iterator appsIter = allApps.iterator();
	while (appsIter.hasNext()) {
	    Object elem = (Object) appsIter.next();
	    if (elem instanceof J2EeApplication) {
		appName = ((J2EeApplication)elem).getName();
		location = ((J2EeApplication)elem).getLocation();
		nameList.add(appName);
		locationTable.put(appName, location);
	    }
	}
        return nameList;
    }

    /**
     * Same walk as `getJ2EEAppLocations`, but collects `WebModule` locations instead.
     */
    public Collection getWebModuleLocations() throws JAXBException {
	Server server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
        Applications application = server.getApplications();
        List allApps = application.getContent();
	String location = null;
	String name = null;
	Vector locationList = new Vector();
	if (allApps == null) {
	    return locationList;
	}
	Iterator appsIter = allApps.iterator();
	while (appsIter.hasNext()) {
	    Object elem = (Object) appsIter.next();
	    if (elem instanceof WebModule) {
		location = ((WebModule) elem).getLocation();
		name = ((WebModule) elem).getName();
		locationList.add(location);
	    }
	}
        return locationList;
    }

    /**
     * Returns `WebModule` names and records each one's location in the shared table, like
     * `getJ2EEAppName`.
     */
    public Collection getWebModuleName() throws JAXBException {
	Server server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
        Applications application = server.getApplications();
        List allApps = application.getContent();
	String appName = null;
	String location = null;
	Vector nameList = new Vector();

	Iterator appsIter = allApps.iterator();
	while (appsIter.hasNext()) {
	    Object elem = (Object) appsIter.next();
	    if (elem instanceof WebModule) {
		appName = ((WebModule) elem).getName();	
		location = ((WebModule) elem).getLocation();	
		nameList.add(appName);
		locationTable.put(appName, location);
	    }
	}
        return nameList;
    }

    /**
     * Returns the installation location of the specified application module.
     *
    */
    public String getAppLocation(String appName) {
        // Gives null for any name not yet recorded by `getJ2EEAppName` or `getWebModuleName`.
        return ((String) locationTable.get(appName));
    }

    /**
     * disable bytecode preprocessor
     */
    public void disablePreprocessor (String dd)
        throws Exception
    {
        // A null prefix makes `alterPreprocessor` keep only the cleaned existing classpath prefix
        // and set monitoring to "false"; the empty class name leaves only cleaned preprocessor
        // entries.
        alterPreprocessor (dd, null,
            "");
    }

    /**
     * enable bytecode preprocessor
     */
    public void enablePreprocessor (String dd, String cprefix)
        throws Exception
    {
        // Appends the preprocessor class after the cleaned existing entries and `cprefix` after
        // the cleaned classpath prefix.
        alterPreprocessor (dd, cprefix,
            "com.sun.tools.profiler.server.J2EEPreprocessor");
    }

    /**
     * verify whether bytecode preprocessing is enabled
     */
    public boolean isPreprocessorEnabled(String dd)
    {
        // Stays false whenever any exception is raised, including an unreadable file.
        boolean enabled = false;

        try {
            //read in up till the server tag.
            BufferedReader in = new BufferedReader(new FileReader(dd));
            Vector header = new Vector(10);
            String line;

            // If no line starts with `<server`, `readLine` returns null at end of input and
            // `startsWith` throws, which the outer catch turns into false.
            try {
                while(true) {
                    line = in.readLine();
                    if(!line.startsWith("<server"))
                        header.addElement(line);
                    else
                        break;
                }
            } finally {
                in.close();
            }

            // get server bean object
            JAXBContext context =
                JAXBContext.newInstance("com.meltatra.ias.tools.common.deploy.jaxb",
                getClass().getClassLoader());
            context.createMarshaller();

	    Server server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
            String prep = server.getJavaConfig().getBytecodePreprocessors();
            // Substring match, so any preprocessor list that contains the class name counts as
            // enabled.
            if (prep.indexOf("com.sun.tools.profiler.server.J2EEPreprocessor") >= 0 ){
                enabled = true;
            }
	} catch(Exception e) {
        }
        return enabled;
    }

    /**
     * Enable/disable bytecode preprocessing.
     */
    public void alterPreprocessor(String dd, String cprefix, String preproc)
        throws Exception
    {
        try {
            //read in up till the server tag.
            BufferedReader in = new BufferedReader(new FileReader(dd));
            Vector header = new Vector(10);
            String line;

            try {
                while(true) {
                    line = in.readLine();
                    if(!line.startsWith("<server"))
                        header.addElement(line);
                    else
                        break;
                }
            } finally {
                in.close();
            }

            // get server bean object
            JAXBContext context =
                JAXBContext.newInstance("com.meltatra.ias.tools.common.deploy.jaxb",
                getClass().getClassLoader());
            Marshaller marshaller = context.createMarshaller();

	    Server server = (Server) getJAXBHierarchy(
						    "com.meltatra.ias.tools.common.deploy.jaxb");
            // The preprocessor list is left untouched for a server named "jstudio-server".
            // Otherwise, with prep `com.sun.tools.profiler.server.J2EEPreprocessor`, cleaning
            // drops it (it contains "profiler"), so `newPrep` is just `preproc`.
            if (!server.getName().equals("jstudio-server")){
                String prep = server.getJavaConfig().getBytecodePreprocessors();
                String newPrep = getCleanedClassPath(prep) + preproc;
                server.getJavaConfig().setBytecodePreprocessors(newPrep);
            }

            String classPathPrefix = server.getJavaConfig().getClasspathPrefix();
            String prefix = "";
            // Example on Unix: existing `/x.jar` with `cprefix` `/p.jar` cleans to `/x.jar:`,
            // giving `/x.jar:/p.jar`. With no existing prefix, `cprefix` (or "") is used as is.
            if ((classPathPrefix == null) && (cprefix != null)) {
                prefix = cprefix;
            } else if ((classPathPrefix == null) && (cprefix == null)) {
                prefix = "";
            } else if ((cprefix != null)) {
                prefix = getCleanedClassPath(classPathPrefix);
                prefix = prefix + cprefix;
            } else {
                prefix = getCleanedClassPath(classPathPrefix);
            }
            server.getJavaConfig().setClasspathPrefix(prefix);
            // EJB monitoring follows whether a classpath prefix was supplied.
            if (cprefix == null) {
               server.getEjbContainer().setMonitoringEnabled("false");
            }else {
               server.getEjbContainer().setMonitoringEnabled("true");
            }
            // write server.xml
            StringWriter buffer = new StringWriter();
            PrintWriter out = new PrintWriter(buffer);

            // Header lines are printed first, in their original order, so any declaration, doctype
            // or comments above the root survive the rewrite.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            //put back header, and start writing the root element to the stream.
            Enumeration headerLines = header.elements();

            while(headerLines.hasMoreElements())
                out.println((String)headerLines.nextElement());

            // write out the rest.
            marshaller.setProperty("com.sun.xml.bind.xmlDeclaration", java.lang.Boolean.FALSE);
            // The whole document is built in memory before the file is opened, so a marshalling
            // failure leaves the descriptor untouched; opening `FileOutputStream` truncates it.
            marshaller.marshal(server, out);
            out.close();
            FileOutputStream bout = new FileOutputStream(dd);
            try {
                OutputStreamWriter fout = new OutputStreamWriter(bout, "UTF-8");
                fout.write(buffer.toString());
                fout.close();
            } finally {
                bout.close();
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    /**
     * Removes entries containing "profiler" (case-sensitive) or "schema2beans" (any case) and ends
     * each kept entry with `File.pathSeparator`. The string is split only if it contains
     * `File.separator`; otherwise it is treated as one entry.
     */
    private String getCleanedClassPath(String classPath) {
        // separate out the various components
        if ((classPath == null) || classPath.equals("")) {
            return "";
        }
        String[] parts = null;
        if (classPath.indexOf(File.separator) > -1) {
            parts = classPath.split(File.pathSeparator);
        } else {
            parts = new String[1];
            parts[0] = classPath;
        }
        String cleaned = "";
        // weed out all components which have "profiler" or "schema2beans" in their name
        if (parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                if ( (parts[i].indexOf("profiler") <= -1) &&
                (parts[i].toLowerCase().indexOf("schema2beans") <= -1) ) {
                    cleaned = cleaned + parts[i] +  File.pathSeparator;
            }
            }
        }
        // Example on Unix: `:/profiler/p.jar` splits into "" and `/profiler/p.jar`. Only the empty
        // entry survives, giving ":", which is returned as "".
        if (cleaned.equals(File.pathSeparator)) {
	    return "";
        } else {
            return cleaned;
        }
    }
}
