/*
 * Supplies a text format for this entry that replaces MODULE placeholders, written between double
 * underscores, with the name passed to createFormat.
 */
package com.sun.forte4j.j2ee.ejbmodule;

import com.sun.forte4j.j2ee.lib.util.UTF8FileEntry;

import org.openide.filesystems.FileObject;
import org.openide.loaders.MultiDataObject;
import org.openide.util.MapFormat;

public class DDFileEntry extends UTF8FileEntry {

    public DDFileEntry (MultiDataObject obj, FileObject file) {
	super(obj, file);    

    }
    protected java.text.Format createFormat(FileObject target,
					    String name, String ext) {
	if ( LogFlags.debug )
	    LogFlags.lgr.putLine(7,
				 LogFlags.module,
				 3, 1, 
				 "EJBModuleDataLoader createFormat target folder="+
				 target+" name="+name+" extension="+ext);
	
	java.util.Map map = new java.util.HashMap();
	map.put("MODULE",name);
	
	MapFormat frmt = new MapFormat(map);
	frmt.setLeftBrace("__");
	frmt.setRightBrace("__");
	frmt.setExactMatch(false);
	return frmt;
    }

}
