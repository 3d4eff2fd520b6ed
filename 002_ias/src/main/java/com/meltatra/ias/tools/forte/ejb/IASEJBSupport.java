package com.meltatra.ias.tools.forte.ejb;

import com.meltatra.ias.tools.common.dd.ejb.SunEjbJar;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;

import java.io.OutputStream;
import java.util.HashMap;

import org.netbeans.modules.j2ee.server.ConfigInputStream;
import org.netbeans.modules.j2ee.server.ConfigOutputStream;
import org.netbeans.modules.j2ee.server.CustomDataRoot;
import org.netbeans.modules.j2ee.server.datamodel.EjbStandardData;
import org.netbeans.modules.j2ee.server.datamodel.StandardData;
import org.netbeans.modules.j2ee.server.ejb.EjbConfigSupport;
import org.netbeans.modules.j2ee.server.ejb.EjbCustomData;
import org.netbeans.modules.j2ee.server.ejb.EjbTableInformation;

/**
 * Writes an empty sun-ejb-jar graph for new EJBs and passes the same streams on to
 * TpCmpEjbConfigSupport.
 */
public class IASEJBSupport implements EjbConfigSupport {

    /** Called to give opportunity to contribte the config files as appropriate
     *  for newly created ejb component.
     *  @param ejbName Name of new EJB.
     *  @param files Expected output streams for XML files. The extensions
     *         for the stream should advise the impl which XML file sholud be
     *         output to this stream.
     */
    public void newComponentCreated(String ejbName, ConfigOutputStream[] files) {
	Reporter.verbose("");
        // The same as newEjbCreated with no table information.
        newEjbCreated(ejbName, files, null);
    }

    /**
     *  @param data    Data Object describing the EJB for which we want custom data.
     *  @param files   The config files associated with this bean. The extensions
     *                 should help to select the appropriate inputstream.
     */
    public CustomDataRoot getCustomData(StandardData data, ConfigInputStream[] files) {
	Reporter.verbose("");
        // data must be an EjbStandardData.Ejb, or the cast throws ClassCastException.
        return getEjbCustomData((EjbStandardData.Ejb) data, files);
    }

    /** Get the custom data model for the specified EJB.
     *  @param dataobj DataObject describing the EJB for which we want custom data.
     *  @param files - The config files associated with this bean. The extensions
     *         should help to select the appropriate inputstream.
     *  @return Custom data
     */
    public EjbCustomData.Ejb getEjbCustomData(EjbStandardData.Ejb dataobj, ConfigInputStream[] files) {
	Reporter.verbose("");
	try {
	    // Each instance uses the server passed to its own constructor.
	    return new IASEJBTopItem(dataobj, server, files);
	} catch (IASEJBException e) {
	    Reporter.error("Got exception creating top EJB item for the iPlanet Server: " + e);
            Reporter.error(e);
            // Failure is logged and reported to the caller as null.
            return null;
	}
    }

    /** Called to give opportunity to contribte the config files as appropriate
     *  for newly created ejb component.
     *  @param EjbName Name of new EJB.
     *  @param files Expected output streams for XML files.  The extensions
     *         for the stream should advise the impl which XML file sholud be
     *         output to this stream.
     *  @param tableInfo Details about the EJB table object. May be null.
     */
    public  void newEjbCreated(String EjbName, ConfigOutputStream[] files, EjbTableInformation tableInfo) {
	// The map must be filled before getOutputStream, which asserts that it is not empty. Any
	// failure below surfaces as a RuntimeException carrying only the message.
	loadOutMap(files);
	Reporter.verbose("");
        try {
	    SunEjbJar dd = SunEjbJar.createGraph();
	    dd.write(getOutputStream(EXT));
	    tpSupport.newEjbCreated(EjbName, files, tableInfo);
	} catch(Exception t) {
	    t.printStackTrace();
	    throw new RuntimeException(t.getMessage());
	}
    }

    public IASEJBSupport(IASServer theServer) {
        server = theServer;
	tpSupport = new TpCmpEjbConfigSupport();
    }

    private static String [] extArray = null;

    // Combines our extensions with those of the TP CMP support
    public String [] getFileExtensions() {
	// Built once and cached in a static field, so it is shared by all instances.
	if(null == extArray) {
	    String [] tpCmpExts = tpSupport.getFileExtensions();

	    int tpExtLen = 0;
	    if(null != tpCmpExts) {
		tpExtLen = tpCmpExts.length;
	    }
	    extArray = new String[extensions.length + tpExtLen];
	    for(int i = 1; i < extArray.length; i++) {
		extArray[i] = tpCmpExts[i-1];
	    }
	    extArray[0] = extensions[0];
	}

	return extArray;
    }

    private HashMap outMap = new HashMap();

    /**
     * Keyed by file extension, so a later stream with the same extension replaces an earlier one.
     * A null array just empties the map.
     */
    void loadOutMap(ConfigOutputStream [] files) {
	outMap.clear();
	int len = 0;
	if(null != files) {
	    len = files.length;
	}
	for(int i = 0; i < len; i++) {
	    outMap.put(files[i].getFileExtension(), files[i]);
	    Reporter.info(files[i].getFileExtension());
	}
    }
    /**
     * Returns null when no stream has the given extension.
     */
    OutputStream getOutputStream(String ext) {
	Reporter.assertIt(outMap.size() > 0, "BadState: no data in outMap");
	OutputStream retVal = null;
	ConfigOutputStream tmp = (ConfigOutputStream) outMap.get(ext);
	Reporter.verbose(tmp);
	if(null != tmp) {
	    retVal = tmp.getOutputStream();
	}
	Reporter.verbose(retVal);
	return retVal;
    }
    void clearOutMap() {
	outMap.clear();
    }


    /**
     * Must match the extension the streams report from getFileExtension for this module's
     * descriptor.
     */
    public static final String EXT = "ejbsun";
    private static final String [] extensions = {EXT};
    private IASServer server;

    private TpCmpEjbConfigSupport tpSupport = null;

}
