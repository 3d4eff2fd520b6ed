/*
 * Builds and keeps up the server-specific web descriptor (a SunWebApp graph) for a web module in
 * the IDE. getCustomData hands off to getWebCustomData. That method scans the given config streams
 * for the first one that parses and pulls a deployed-name marker line out of it. With no usable
 * stream it starts from a fresh descriptor. It then calls syncDescriptors to rebuild the EJB and
 * resource references from the module's standard descriptor, and wraps the result in a new
 * IASWebConfigurator. A static helper also builds a descriptor straight from a web.xml stream for
 * packaging.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.EjbRef;
import com.meltatra.ias.tools.common.dd.ResourceRef;
import com.meltatra.ias.tools.common.dd.Utils;
import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.ejb.IASServer;
import com.meltatra.ias.tools.forte.util.ArchiveEntryImplementation;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.datamodel.WebStandardData;
import org.netbeans.modules.j2ee.server.web.WebConfigSupport;
import org.netbeans.modules.j2ee.server.web.WebCustomData;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.netbeans.modules.web.dd.model.WebApp;

/** Web module configuration support: reads and creates the sun-web.xml custom data
 * and keeps its references in sync with the standard deployment descriptor.
 */
public class IASWebConfigSupport implements WebConfigSupport {
    
    /**
     * Replaced by every getWebCustomData call, so it holds only the most recently built
     * configurator.
     */
    private IASWebConfigurator theIASWebConfigurator;
    
    /**
     * Handed to each configurator built here; stays null when the private constructor is used.
     */
    private IASServer server = null;
    
    private static String[] extensions = {
        "websun" //NOI18N
    };
    
    /**
     * Prefix of a comment line inside a stored descriptor; the full line is read as this prefix,
     * then the name, then "-->".
     */
    public static final String COMP_DEPLOYED_NAME = "<!--ComponentDeployedName=";
    
    public IASWebConfigSupport(IASServer server) {
        Reporter.verbose(server);
        this.server = server;
    }
    
    private IASWebConfigSupport(Object o) {
        
    }
    
    /**called by IDE to fetch file extensions
     */
    public String[] getFileExtensions() {
        Reporter.verbose("");
        return extensions;
    }
    
    /**
     * Turns on class-loader delegation only when the module's runtime class has exactly the name
     * in the string; the flag is set both through the setter and as a ClassLoader attribute. Any
     * other module leaves wap unchanged, and a null wm throws, which getWebCustomData catches.
     */
    public void setClassLoaderDelegate(WebStandardData.WebModule wm, SunWebApp wap) {
        // there must be a better way...
        if (wm.getClass().getName().equals("com.sun.forte4j.webdesigner.xmlservice.serverintegration.WebModuleStandardData")) {
            wap.setClassLoader(true);
            wap.setAttributeValue("ClassLoader", "Delegate", "true");
        }
    }
    
    /**called when a new component instance is created
     *
     * writes a fresh sun-web.xml to the first of the new files (or to standard output if there are none).
     *
     * @param className fully qualified class name of component's base class
     * @param newFiles the list of the newly created files
     */
    public void newComponentCreated(String className, ConfigOutputStream[] newFiles) {
        Reporter.verbose(className);
        for (int i = 0; null != newFiles && i < newFiles.length; i++) {
            Reporter.verbose(newFiles[i]);
        }
        
        // Only the first stream receives the descriptor and the rest are left alone; any write
        // failure, including an empty array, is logged as critical instead of being thrown.
        SunWebApp wap = Utils.createNewSunWebApp();
        
        try {
            if (null == newFiles) {
                wap.write(System.out);
            } else {
                wap.write(newFiles[0].getOutputStream());
            }
        } catch (Throwable t) {
            Reporter.critical("Could not write to " + (null != newFiles && newFiles.length > 0 ? String.valueOf(newFiles[0]) : "standard output"));
        }
    }
    
    
    /**returns a custom data aggregator for component
     */
    public CustomDataRoot getCustomData(StandardData pl, ConfigInputStream[] repositoryResources) {
        Reporter.verbose("");
        // The cast assumes a web module is passed; any other StandardData subtype throws
        // ClassCastException.
        return getWebCustomData((WebStandardData.WebModule)pl, repositoryResources);
    }
    
    /**returns the web custom data aggregator
     */
    public WebCustomData.WebConfigurator getWebCustomData(WebStandardData.WebModule pl, ConfigInputStream[] files) {
        Reporter.verbose(pl);
        
        if (null != pl) {
            Reporter.info("Doing the WebchangeListener thang again");
        }
        String compDeployedName = null;
        for (int i = 0; null != files && i < files.length; i++) {
            Reporter.verbose(files[i]);
        }
        
        SunWebApp wap = null;
        
        // Stops at the first stream that parses (wap becomes non-null). Streams with a null input
        // are skipped, and a parse failure is swallowed so the next stream is tried.
        for (int i = 0; null == wap && null != files && i < files.length; i++) {
            if (files[i].getInputStream() != null) {
                try {
                    byte[] buf = new byte[ 4096 ];
                    java.io.ByteArrayOutputStream ba = new java.io.ByteArrayOutputStream();
                    int totalLength = 0;
                    int read;
                    
                    // Drains the whole stream into memory so the same bytes can be read twice:
                    // once as text for the marker line, once by the XML parser.
                    while ((read = files[i].getInputStream().read(buf,0,4096)) > 0) {
                        ba.write(buf, 0, read);
                        totalLength += read;
                    }
                    
                    // Two separate streams over the same bytes are needed because the reader
                    // consumes bain1 to its end.
                    java.io.ByteArrayInputStream bain1 = new java.io.ByteArrayInputStream(ba.toByteArray());
                    java.io.ByteArrayInputStream bain2 = new java.io.ByteArrayInputStream(ba.toByteArray());
                    java.io.BufferedReader f = new java.io.BufferedReader(new java.io.InputStreamReader(bain1,"UTF-8"));
                    String s = f.readLine();
                    while (s != null) {
                        // the deployed name is kept in a comment line; strip the trailing "-->"
                        if( s.startsWith(COMP_DEPLOYED_NAME) ) {
                            // Example: the line "<!--ComponentDeployedName=myApp-->" gives
                            // "myApp"; the last three characters are dropped whatever they are,
                            // and a later matching line overwrites an earlier one.
                            compDeployedName = s.substring(COMP_DEPLOYED_NAME.length());
                            compDeployedName = compDeployedName.substring(0, compDeployedName.length()-3);
                            Reporter.info("compDeployedName=" + compDeployedName);
                        }
                        s = f.readLine();
                    }
                    f.close();
                    
                    wap = SunWebApp.createGraph(bain2);
                    Reporter.verbose("wap correctly loaded");
                } catch (Exception e) {
                    // could be just it is not a web.xml file that we are getting here.
                }
            }
        }
        
        // With no parsable input (null array, null streams or all parses failing), an empty
        // descriptor is used so the configurator always receives a graph.
        if (null == wap) {
            Reporter.verbose("null wap!!!");
            wap = Utils.createNewSunWebApp();
        }
        
        // enable delegation of class loader for servlets and jsp built internally to IDE
        try {
            // Any error here, such as a null pl reaching setClassLoaderDelegate, is logged and
            // swallowed so a configurator is still returned; in that case syncDescriptors does not
            // run.
            setClassLoaderDelegate(pl, wap);
            
            syncDescriptors(wap, pl);
        } catch (Throwable t) {
            Reporter.critical(new StackTrace(t));
        }
        
        theIASWebConfigurator = new IASWebConfigurator();
        theIASWebConfigurator.initialize(pl, wap, server, compDeployedName);
        return theIASWebConfigurator;
    }
    
    
    /**
     * Rebuilds both reference lists in wap to follow the order and membership of the module's
     * standard descriptor; with a null pl both lists end up empty and every prior entry is
     * reported as stranded.
     */
    public static void syncDescriptors(SunWebApp wap, WebStandardData.WebModule pl) {
        Reporter.info("");
        
        syncEjbRefs(wap, pl);
        
        syncResourceRefs(wap, pl);
        
    }
    
    /**
     * Zero-length arrays passed to the setters to empty a list before it is rebuilt.
     */
    private static final EjbRef[] ejbRefClearer = new EjbRef[0];
    private static final ResourceRef[] resRefClearer = new ResourceRef[0];
    
    /**
     * Logs each value still in the map, that is, each prior entry that no standard reference
     * claimed.
     */
    private static void reportStranding(HashMap keyed, String type) {
        Collection leftOvers = keyed.values();
        Iterator iter = leftOvers.iterator();
        while (iter.hasNext()) {
            Reporter.info("Stranding a " +type +": " +iter.next());
        }
    }
    
    private static void syncEjbRefs(SunWebApp wap, WebStandardData.WebModule pl) {
        // just handle reordering/stranding/dupes (add-as-copy)
        HashMap keyed = new HashMap();
        EjbRef[] iASEjbRefs = wap.getEjbRef();
        // Walks backwards so that when names repeat, the earliest entry is put last and wins; for
        // example [A1, B, A2] leaves A mapped to A1. The map holds clone() results, not the listed
        // objects.
        for (int i = iASEjbRefs.length -1; i > -1; i--) {
            keyed.put(iASEjbRefs[i].getEjbRefName(), iASEjbRefs[i].clone());
        }
        
        wap.setEjbRef(ejbRefClearer);
        
        if (null != pl) {
            WebStandardData.WebDDData webDD = pl.getDD();
            WebStandardData.EjbRefData[] ejbRefs = webDD.getEjbRefs();
            for (int i = 0; null != ejbRefs && i < ejbRefs.length; i++) {
                // A match reuses the stored configuration and is removed from the map, so a
                // repeated standard name later in the array finds nothing; for example standard
                // refs [A, A] give the kept A, then a new A.
                EjbRef priorRef = (EjbRef) keyed.get(ejbRefs[i].getEjbRefName());
                if (null != priorRef) {	// retain prior configuration
                    addOneEjbRef(wap, ejbRefs[i], priorRef);
                    keyed.remove(ejbRefs[i].getEjbRefName());
                } else {
                    // create new
                    EjbRef e = Utilities.createIasEjbRef(ejbRefs[i]);
                    // Names with no prior entry get a reference built fresh from the standard
                    // data.
                    wap.addEjbRef(e);
                }
            }
        }
        
        // log those refs that were removed from module
        reportStranding(keyed, "ejb ref");
        
    }
    
    private static void syncResourceRefs(SunWebApp wap, WebStandardData.WebModule pl) {
        // just handle reordering/stranding/dupes (add-as-copy)
        HashMap keyed = new HashMap();
        ResourceRef[] iASResourceRefs = wap.getResourceRef();
        // Same backward walk as for EJB refs: on duplicate names the earliest entry wins, and
        // clones are stored.
        for (int i = iASResourceRefs.length -1; i > -1; i--) {
            keyed.put(iASResourceRefs[i].getResRefName(), iASResourceRefs[i].clone());
        }
        
        wap.setResourceRef(resRefClearer);
        
        if (null != pl) {
            WebStandardData.WebDDData webDD = pl.getDD();
            WebStandardData.ResourceRefData[] resourceRefs = webDD.getResourceRefs();
            for (int i = 0; null != resourceRefs && i < resourceRefs.length; i++) {
                // Same matching rule as for EJB refs: a match is reused once and then removed, so
                // duplicates fall through to a new entry.
                ResourceRef priorRef = (ResourceRef) keyed.get(resourceRefs[i].getResRefName());
                if (null != priorRef) {	// retain prior configuration
                    addOneResourceRef(wap, resourceRefs[i], priorRef);
                    keyed.remove(resourceRefs[i].getResRefName());
                } else {
                    // create new
                    ResourceRef r = Utilities.createIasResourceRef(resourceRefs[i]);
                    wap.addResourceRef(r);
                }
            }
        }
        
        // log those refs that were removed from module
        reportStranding(keyed, "resource ref");
        
    }
    
    
    /**
     * Fills a missing or empty JNDI name from the standard ref's ejb-link and then adds the given
     * object itself, modified in place. For example, link "Cart" gives "ejb/Cart", and a null or
     * empty link leaves just "ejb/". A non-empty existing name is kept as it is.
     */
    static void addOneEjbRef(com.meltatra.ias.tools.common.dd.webapp.SunWebApp wap, WebStandardData.EjbRefData ejbRef, EjbRef iasEjbRef) {
        String jndiName = iasEjbRef.getJndiName();
        if (null == jndiName || jndiName.equals("")) {
            // no jndi name in ias, so create from ejb-link
            String link = ejbRef.getEjbLink();
            jndiName = "ejb/";
            if (null != link && !link.equals("")) {
                jndiName += link;
            }
            Reporter.warning("Setting jndi name to: "+jndiName);
            iasEjbRef.setJndiName(jndiName);
        }
        wap.addEjbRef(iasEjbRef);
    }
    
    /**
     * Adds the prior resource reference unchanged; unlike addOneEjbRef, no JNDI name is filled in.
     */
    static void addOneResourceRef(com.meltatra.ias.tools.common.dd.webapp.SunWebApp wap, WebStandardData.ResourceRefData resourceRef, ResourceRef iasResourceRef) {
        wap.addResourceRef(iasResourceRef);
    }
    
    
    /**
     * Parses web.xml and builds a fresh descriptor with one EJB reference per web.xml EJB ref that
     * has both a link and a ref name; refs missing either are skipped. The JNDI name is "ejb/"
     * plus the link, or "ejb/" + module + "/" + link when a non-blank module name is given. Both
     * the link and the module name are trimmed, but the ref name is not. For example, module "
     * shop " and link "Cart" give "ejb/shop/Cart".
     */
    public static ArchiveEntry createDefaultIasWebXml(InputStream webDotXml, String entryName, String possibleModuleName) {
        
        org.netbeans.modules.web.dd.model.EjbRef[] ejbRefs = null;
        
        SunWebApp iasWeb = Utils.createNewSunWebApp();
        
        WebApp j2eeWeb = WebApp.createGraph(webDotXml);
        
        ejbRefs = j2eeWeb.getEjbRef();
        
        String ejbModuleName = null;
        if (null != possibleModuleName && !possibleModuleName.trim().equals(""))
            ejbModuleName = possibleModuleName.trim();
        
        for (int i = 0; null != ejbRefs && i < ejbRefs.length; i++) {
            EjbRef e = new EjbRef();
            String lname = ejbRefs[i].getEjbLink();
            String ename = ejbRefs[i].getEjbRefName();
            if (null != lname && null != ename) {
                e.setEjbRefName(ename);
                if (null == ejbModuleName)
                    e.setJndiName("ejb/" +lname.trim());
                else
                    e.setJndiName("ejb/" +ejbModuleName + "/" +lname.trim());
                iasWeb.addEjbRef(e);
            }
            
        }
        
        
        return new ArchiveEntryImplementation(entryName, iasWeb);
        
    }
    
}
