/*
 * Groups the files of an EJB module into one EJBModuleDataObject. A file with extension ejbmodule
 * is the primary file, and a file with a known secondary extension is attached to the ejbmodule
 * file of the same name in its folder. The secondary extensions are built lazily in extMap from
 * four fixed extensions plus those the server registry reports, and a registry listener is
 * installed once. Primary entries use DDFileEntry for template formatting; every entry except
 * ejbjar files is registered with the data object's refresher.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.ejbmodule.properties.EJBModuleProperties;
import com.sun.forte4j.j2ee.lib.util.J2EEVcsUtils;

import java.io.IOException;
import java.util.HashMap;

import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.FileEntry;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

public class EJBModuleDataLoader extends MultiFileLoader
                                 implements EJBModuleProperties{

    static final long serialVersionUID =3446398043644983594L;
    /**
     * Extension set whose keys map to themselves; null means it is rebuilt on next use. Access
     * goes through synchronized static methods.
     */
    static HashMap extMap = null;



    public EJBModuleDataLoader() {
        this("com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject");
    }

    public EJBModuleDataLoader(Class e) {
	super(e);
    }

    public EJBModuleDataLoader(String e) {
	super(e);
    }

    protected String defaultDisplayName() {
        return
	   EJBModuleBundle.getString("EJBModuleLoader_Name");
    }

    protected MultiDataObject createMultiObject(FileObject primaryFile)
        throws DataObjectExistsException, IOException
    {
	EJBModuleDataObject obj = new EJBModuleDataObject(primaryFile, this);

	return obj;
    }

    protected MultiDataObject.Entry createPrimaryEntry(MultiDataObject obj, FileObject primaryFile)
    {

	J2EEVcsUtils.addRefresher(primaryFile, ((EJBModuleDataObject)obj).getRefresher());
	return new DDFileEntry(obj, primaryFile);
    }

    protected MultiDataObject.Entry createSecondaryEntry(MultiDataObject obj, FileObject secondaryFile)
    {
	// ejbjar files are not given the refresher.
	if (!secondaryFile.getExt().equals("ejbjar"))
	    J2EEVcsUtils.addRefresher(secondaryFile, ((EJBModuleDataObject)obj).getRefresher());
	return new FileEntry(obj, secondaryFile);
    }

    /**
     * E.g. Foo.ejbjar returns Foo.ejbmodule from the same folder, or null if that file is missing;
     * an unknown extension returns null, so this loader does not claim the file.
     */
    protected FileObject findPrimaryFile(FileObject fo) {
        String ext = fo.getExt();
        if (ext.equals("ejbmodule")) {
	    if ( LogFlags.debug )
	        LogFlags.lgr.putLine(7,
				     LogFlags.module,
				     3, 1,
                                     "EJBModuleDataLoader found primary file "
                                     + fo);
            return fo;
        } else {
	    if (inExtMap (ext)) {
		if ( LogFlags.debug )
		    LogFlags.lgr.putLine(7,
					 LogFlags.module,
                                         3, 1,
                                         "EJBModuleDataLoader " +
					 "found secondary file " + fo);
                return FileUtil.findBrother(fo, "ejbmodule");
	    }
	}
        return null;
    }

    /**
     * Registry listener, created at most once even though extMap can be rebuilt many times.
     */
    private  static SrvRegListener listener = null;

    static synchronized void getServerInfo () {
	if (extMap == null) {
	    extMap = new HashMap();
	    extMap.put ("ejbmodule-dd", "ejbmodule-dd"); //NOI18N
	    extMap.put ("ejbjar", "ejbjar"); //NOI18N
	    extMap.put ("ejbjar-lce", "ejbjar-lce"); //NOI18N
	    extMap.put ("ejbjar-contents", "ejbjar-contents"); //NOI18N

	    // This check keeps later rebuilds from adding a second listener.
	    if (listener == null) {
		listener = new SrvRegListener ();
		ServerRegistryImpl.getRegistry ().
		    addServerRegistryExtensionListener (listener);
	    }

	    // Server-contributed extensions are read on each rebuild, so after rereadExtensions the
	    // current registry list is used.
	    String  exts[] = ServerRegistryImpl.getRegistry ().getEjbModuleExtensions ();
	    for ( int i=0; i < exts.length; i++) {
		extMap.put (exts[i], exts[i]);
	    }
	}
    }

    /**
     * Clears the cache; the next inExtMap call rebuilds it, including a fresh registry read.
     */
    static synchronized void rereadExtensions () {
	extMap = null;
    }

    static synchronized boolean inExtMap(String ext) {
	boolean ret = false;
	if (ext == null) return false;
	// The rebuild happens under the same class lock, so extMap is never null when it is read
	// below.
	getServerInfo ();
	ret = ((extMap.get(ext) != null) ? true : false);
	return ret;
    }

}
