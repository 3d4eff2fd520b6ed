/*
 * Keeps one shared cache of Jasper tag library data for each web module, so that JSP compilation
 * can reuse TldLocationsCache and TagLibraryInfoImpl objects instead of building them again. On
 * each lookup a stored modification time is compared with the current one read from the file
 * system, and the entry is rebuilt only when the current time is newer. Location data is keyed by
 * the web module folder and checked against web.xml and WEB-INF/lib. Tag library info is keyed by
 * module, prefix, URI and location and checked against the descriptor file. Both lookups are
 * synchronized on the shared instance that getDefault returns.
 */
package com.meltatra.ias.tools.forte.compile;

import java.util.WeakHashMap;

import javax.servlet.ServletContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.compiler.TagLibraryInfoImpl;
import org.apache.jasper.compiler.TldLocationsCache;
import org.netbeans.modules.web.core.jsploader.JspCompileUtil;
import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;

/**
 * Web module-specific Jasper data caches
 */
public class WMDataCache {
    
    private static WMDataCache instance;
    private static boolean debug=false;

    /**
     * Maps each web module folder to a TldLocationsCacheEntry; the weak keys let an entry go once
     * nothing else refers to the module's FileObject.
     */
    private WeakHashMap tldLocationsCaches = new WeakHashMap();
    /**
     * Maps a TLIIKey to its TLIIEntry, holding the descriptor time and the built
     * TagLibraryInfoImpl.
     */
    private WeakHashMap tagLibraryInfoImplCaches = new WeakHashMap();
    
    private WMDataCache() {
    }
    
    /**
     * Get the default WMDataCache instance
     */
    public static WMDataCache getDefault() {
	// Locking on the class makes the lazy creation atomic, so callers that arrive at the same time
	// all get one instance.
	synchronized(WMDataCache.class) {
	    if (instance == null)
		instance = new WMDataCache();
	    return instance;
	}
    }
    
    /**
     * Returns a TldLocationsCache instance for the given web module.
     */
    public synchronized TldLocationsCache getTldLocationsCache(FileObject wm, ServletContext sc) {
	// get the info about tld locations for this web module
	TldLocationsCacheEntry en = (TldLocationsCacheEntry)tldLocationsCaches.get(wm);
	if (en == null) {
	    if (debug)
		System.out.println("[tc] creating NEW TldLocationsCacheEntry");
	    en = new TldLocationsCacheEntry();
	    // The stored time is the newest of the module folder, web.xml, the lib folder and its
	    // direct children.
	    en.timestamp = getHihgestTimeStampForWM(wm);
	    en.tlc = new TldLocationsCache(sc);
	    tldLocationsCaches.put(wm, en);
	} else {
	    long timestamp = getHihgestTimeStampForWM(wm);
	    // Only a strictly newer time causes a rebuild: if the stored time is 1000 and web.xml is
	    // now at 1500, then 1500 > 1000 and a new TldLocationsCache is made from the
	    // ServletContext passed in. An equal time reuses the old one.
	    if (timestamp > en.timestamp) {
		// web.xml and/or anything in lib has changed, update
		// the info
		if (debug)
		    System.out.println("[tc] updating EXISTING TldLocationsCacheEntry");
		en.timestamp = timestamp;
		en.tlc = new TldLocationsCache(sc);
	    } else {
		if (debug)
		    System.out.println("[tc] reusing EXISTING TldLocationsCacheEntry AS IS");
		// reuse
	    }
	}
	return en.tlc;
    }
    
    /**
     * Returns a TagLibraryInfoImpl instance for the given web module
     */
    public synchronized TagLibraryInfoImpl getTagLibraryInfoImpl(FileObject wm, JspCompilationContext ctxt, 
								 String prefix, String uriIn, String[] location) throws JasperException {
	try {
	    // get info about the tld (taglib) for this web module
	    TLIIKey key = new TLIIKey(wm, prefix, uriIn, location);
	    TLIIEntry en = (TLIIEntry)tagLibraryInfoImplCaches.get(key);
	    if (en == null) {
		if (debug)
		    System.out.println("[tc] creating NEW TLIIEntry");
		en = new TLIIEntry();
		FileObject taglib = getFileObjectForTLII(key);
		// A missing descriptor returns null and nothing is cached.
		if (taglib == null)
		    return null;
		en.timestamp = taglib.lastModified().getTime();
		en.tlii = new TagLibraryInfoImpl(ctxt, prefix, uriIn, location);
		tagLibraryInfoImplCaches.put(key, en);
	    } else {
		FileObject taglib = getFileObjectForTLII(key);
		if (taglib == null) {
		    // The descriptor has gone, so the stale entry is dropped before null is returned.
		    tagLibraryInfoImplCaches.remove(key);
		    return null;
		}
		long timestamp = taglib.lastModified().getTime();
		if (timestamp > en.timestamp) {
		    // taglib description file has changed, update the
		    // info
		    if (debug)
			System.out.println("[tc] updating EXISTING TLIIEntry");
		    en.timestamp = timestamp;
		    en.tlii = new TagLibraryInfoImpl(ctxt, prefix, uriIn, location);
		} else {
		    if (debug)
			System.out.println("[tc] reusing EXISTING TLIIEntry AS IS");
		    // reuse
		}
	    }
	    return en.tlii;
	} catch (FileStateInvalidException e) {
	    // If the file state cannot be read, fresh data is built and returned without being cached,
	    // so every such call builds it again.
	    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
	    return new TagLibraryInfoImpl(ctxt, prefix, uriIn, location);
	}
	
    }
    
    /**
     * Returns the newest modification time of the module folder, WEB-INF/web.xml, the WEB-INF/lib
     * folder and each direct child of that folder; nested folders are not searched. If a file
     * state error occurs partway, the highest time found so far is returned.
     */
    private long getHihgestTimeStampForWM(FileObject wm) {
	long highest = wm.lastModified().getTime();
	try {
	    FileObject webxml = JspCompileUtil.findRelativeResource(wm, "WEB-INF/web.xml");
	    if (webxml != null)
		highest = Math.max(webxml.lastModified().getTime(), highest);
	    FileObject lib = JspCompileUtil.findRelativeResource(wm, "WEB-INF/lib");
	    if (lib != null) {
		// there's lib directory, get the max timestamp of any jar in it
		highest = Math.max(lib.lastModified().getTime(), highest);
		FileObject [] libs = lib.getChildren();
		for (int i=0; i<libs.length; i++)
		    highest = Math.max(libs[i].lastModified().getTime(), highest);
	    }
	} catch (FileStateInvalidException e) {
	    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, e);
	}
	return highest;
    }
    
    private FileObject getFileObjectForTLII(TLIIKey key) throws FileStateInvalidException {
	// location[0] is the descriptor path. Without it there is no file to check, so the call fails
	// with IllegalArgumentException.
	if (key.location == null || key.location[0] == null) {
	    throw new IllegalArgumentException();
	}
	
	String fileLoc = key.location[0];
	// The resource lookup is relative to the module, so a leading slash is stripped:
	// "/WEB-INF/tlds/a.tld" becomes "WEB-INF/tlds/a.tld".
	if (fileLoc.startsWith("/"))
	    fileLoc = fileLoc.substring(1);
	
	FileObject taglib = JspCompileUtil.findRelativeResource(key.wm, fileLoc);
	return taglib;
    }
    
    /**
     * Two keys are equal when they have the same module, prefix and URI and the same first two
     * location entries; a null entry matches only null.
     */
    static private class TLIIKey {
	FileObject wm;
	String prefix; 
	String uriIn;
	String[] location;

	TLIIKey(FileObject wm, String prefix, String uriIn, String[] location) {
	    this.wm = wm;
	    this.prefix = prefix; 
	    this.uriIn = uriIn;
	    this.location = location;
	}
	
	public boolean equals(Object o) {
	    
	    if (!(o instanceof TLIIKey))
		return false;
	
	    TLIIKey key2 = (TLIIKey)o;
	    
	    if (!wm.equals(key2.wm))
		return false;
	    if (!prefix.equals(key2.prefix))
		return false;
	    if (!uriIn.equals(key2.uriIn))
		return false;

	    if (location == null || key2.location == null)
		return false;
	    
	    if (location[0] != null) {
		if (!location[0].equals(key2.location[0]))
		    return false;
	    } else {
		if (key2.location[0] != null)
		    return false;
	    }
	    
	    if (location[1] != null) {
		if (!location[1].equals(key2.location[1]))
		    return false;
	    } else {
		if (key2.location[1] != null)
		    return false;
	    }
	    return true;
	}
	
	/**
	 * The hash leaves out location, so keys that differ only in location land in the same bucket
	 * and equals tells them apart. wm, prefix and uriIn must not be null.
	 */
	public int hashCode() {
	    return wm.hashCode() + prefix.hashCode() + uriIn.hashCode();
	}
    }
    
    static private class TLIIEntry {
	TLIIKey key;
	long timestamp;
	TagLibraryInfoImpl tlii;
    }

    static private class TldLocationsCacheEntry {
	FileObject wm;
	long timestamp;
	TldLocationsCache tlc;
    }
}
