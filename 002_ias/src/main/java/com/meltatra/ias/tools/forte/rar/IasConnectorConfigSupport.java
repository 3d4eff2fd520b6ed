/*
 * Supplies the connector deployment configuration for the IDE's server integration. It writes a
 * server-specific resource adapter descriptor into an archive and hands out one config bean per
 * instance. createRar parses or creates a SunConnector graph, stamps its doctype through
 * setDocType, serializes it and adds it to the jar under DD_FILENAME. The get and restore methods
 * share the cfgBean field, so whichever runs first decides the bean that later calls return, and
 * saveConnectorConfigBean writes such a bean back out. Resource strings come from the bundle found
 * relative to the class cached in iasConnectorConfigSupportClass.
 */
package com.meltatra.ias.tools.forte.rar;

import com.meltatra.ias.tools.common.dd.connector.SunConnector;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;
import com.meltatra.ias.tools.forte.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import org.netbeans.modules.j2ee.deployment.api.ConfigBean;
import org.netbeans.modules.j2ee.deployment.api.ConfigurationException;
import org.netbeans.modules.j2ee.deployment.api.StandardDDBean;
import org.netbeans.modules.j2ee.server.connector.ConnectorConfigSupport;
import org.netbeans.modules.j2ee.server.datamodel.FileArchiveResource;
import org.netbeans.modules.jarpackager.api.ArchiveEntry;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

public class IasConnectorConfigSupport implements ConnectorConfigSupport{

	/**
	 * Built at class load; the conditional first fills iasConnectorConfigSupportClass through
	 * classForName so that NbBundle can locate the bundle relative to this class.
	 */
	private static ResourceBundle bundle =
		        org.openide.util.NbBundle.getBundle(
                    (IasConnectorConfigSupport.iasConnectorConfigSupportClass == null) 
                      ? (iasConnectorConfigSupportClass = classForName("com.meltatra.ias.tools.forte.rar.IasConnectorConfigSupport") )
                      : (IasConnectorConfigSupport.iasConnectorConfigSupportClass));
	/**
	 * Shared by getConnectorConfigBean and restoreConnectorConfigBean: it is null until one of
	 * them runs, and the same bean is then reused for the life of this instance.
	 */
	IasConnectorOneZeroConfigBean cfgBean = null;
	
	/**
	 * Entry path inside the archive where createRar stores the serialized descriptor.
	 */
	public static final String DD_FILENAME = "META-INF/sun-ra.xml";
        
        /** Creates a new instance of IasConnectorConfigSupport */
    	public IasConnectorConfigSupport() {
            Reporter.info(null);
    	}
        
    	/**
    	 * Builds the descriptor from is, or from an empty graph when is is null or reports no
    	 * available bytes. It then adds the descriptor as a UTF-8 entry to the jar at
    	 * archiveResource.getFile(), with file passed on to addFilesToJar. Any Throwable is
    	 * caught: the user sees an error dialog with the localized message followed by the
    	 * throwable's text, and the stack trace is logged. Nothing is rethrown, so the caller gets
    	 * no failure signal.
    	 */
    	public void createRar(FileArchiveResource archiveResource, InputStream is, File file) {
            String j2eeXml = null;
            ArchiveEntry entry = null;
            SunConnector graph = null;
            try {
                // add file to zip
                if (is == null || is.available() == 0 )
                	graph = SunConnector.createGraph();
                else 
                    graph = SunConnector.createGraph(is);
                
                // The doctype is set before serialization so that the written XML carries the
                // public and system IDs.
                setDocType(graph);
                j2eeXml = Utils.getXmlAsString(graph);
                entry = new com.meltatra.ias.tools.forte.util.UTF8ArchiveEntry(DD_FILENAME, j2eeXml);
                
                com.meltatra.ias.tools.forte.Utils.addFilesToJar(
                    archiveResource.getFile(),
                    file,
                    new ArchiveEntry[] {entry});
            } catch(Throwable t) {
                // add a notification
                DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(
                		bundle.getString("MSG_ErrorAddingFileToJar") + t, 
                		NotifyDescriptor.ERROR_MESSAGE));

                Reporter.critical(new StackTrace(t));
                t.printStackTrace();
            }
    	}
        
        /**
         * Reads the public and system doctype IDs from this class's bundle and applies them only
         * when both are non-null and non-empty; otherwise the graph keeps whatever doctype it
         * already has.
         */
        public static void setDocType(SunConnector graph) {
            
            Reporter.verbose("setDocType");
            
            String connectorDocType = NbBundle.getMessage((iasConnectorConfigSupportClass == 
                null)? (iasConnectorConfigSupportClass = classForName(
                        "com.meltatra.ias.tools.forte.rar.IasConnectorConfigSupport")): iasConnectorConfigSupportClass, 
                        "VALUE_SUNONE_RAR_DOCTYPE_PUBLIC_ID");
            String docTypeURL = NbBundle.getMessage((iasConnectorConfigSupportClass == 
                null)? (iasConnectorConfigSupportClass = classForName(
                        "com.meltatra.ias.tools.forte.rar.IasConnectorConfigSupport")): iasConnectorConfigSupportClass, 
                        "VALUE_SUNONE_RAR_DOCTYPE_SYSTEM_ID");
            
            if ((connectorDocType != null) && (docTypeURL != null && connectorDocType.length() > 0 && docTypeURL.length() > 0))
                graph.graphManager().setDoctype(connectorDocType, docTypeURL);
        }
        
        /**
         * Creates the config bean on the first call, with no saved input stream; after that the
         * cached bean is returned and the bean argument is not used.
         */
        public ConfigBean getConnectorConfigBean(StandardDDBean bean) throws ConfigurationException {
                Reporter.info(null);
        	if (null == cfgBean)
        		cfgBean = new IasConnectorOneZeroConfigBean(bean, null);
        	return cfgBean;
        }
 
        /**
         * Uses the same caching as getConnectorConfigBean, but a first call builds the bean from
         * the saved stream cmp; if cfgBean already exists, cmp is not read.
         */
        public ConfigBean restoreConnectorConfigBean(StandardDDBean bean, InputStream cmp) 
            throws ConfigurationException {
                   Reporter.info(null);
        	if (null == cfgBean)
        		cfgBean = new IasConnectorOneZeroConfigBean(bean, cmp);
        	return cfgBean;
        }

        /**
         * Accepts only IasConnectorOneZeroConfigBean, which writes itself to out. Any other type
         * gives an IllegalArgumentException carrying its toString. A null bean fails the
         * instanceof test and then throws NullPointerException from that same toString call.
         */
        public void saveConnectorConfigBean(ConfigBean bean, OutputStream out) throws IOException {
               	Reporter.info(null);
	        if (bean instanceof IasConnectorOneZeroConfigBean) { 
                	IasConnectorOneZeroConfigBean cmpBean = 
                                        (IasConnectorOneZeroConfigBean) bean;
                	cmpBean.outTo(out);
        	} else
            		throw new IllegalArgumentException(bean.toString());
    	}
        
    /**
     * This field has no initializer, so the value stored while the bundle field is being
     * initialized stays set; setDocType reuses it for its lookups.
     */
    static Class iasConnectorConfigSupportClass;
    
    /**
     * Loads the class by name and turns a ClassNotFoundException into a NoClassDefFoundError with
     * the same message, so the unchecked error can be thrown from static initializers.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
	
}
