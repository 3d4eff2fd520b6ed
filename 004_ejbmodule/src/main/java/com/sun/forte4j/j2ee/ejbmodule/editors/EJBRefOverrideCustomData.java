/*
 * Adapts an EJBModuleRefList to the EJBRefOverrideData table-model interface, so a generic editor
 * can show and edit EJB reference overrides row by row. Each row is one EJBModuleRef from the
 * list, and column numbers 20 to 28 select its fields; only 23, the override flag, and 24, the
 * override target, can be written. Validity can be read for one row or for the whole list, and the
 * list's reference kind is mapped to an integer code.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.LogFlags;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBModuleRef;
import com.sun.forte4j.j2ee.ejbmodule.properties.EJBModuleRefList;
import com.sun.forte4j.j2ee.ejbmodule.properties.PropertyEjbModuleRef;
import com.sun.forte4j.j2ee.lib.editors.EJBRefOverrideData;

public class EJBRefOverrideCustomData extends EJBRefOverrideData {

    private EJBModuleRefList theData;

    //-------------------------------------------------------------------------------------
    public EJBRefOverrideCustomData(EJBModuleRefList dataLayer) {
	// The list is kept by reference, so every setter edits the caller's list and getData returns
	// that same object.
	this.theData = dataLayer;
    }
    //-------------------------------------------------------------------------------------
    public Object getData() {
	return theData;
    }

    //------------------------------------------------------------------------------
    public int size() {
	return theData.size();
    }
    //-------------------------------------------------------------------------------------
    public int getModelType() {
	return 1;
    }
    //-------------------------------------------------------------------------------------
    public Object getEJBRefValueAt(	int 	row, 
					int 	col) {
	
	// Only the empty list is guarded; for any other size the row goes straight to theData.get.
	if (size() == 0) return null;

	EJBModuleRef r   = theData.get(row);
	Object val;

	// For example col 21 returns the row's ref name and col 27 its remote interface; an unlisted
	// column such as 19 yields null.
	switch (col) {

	case 20: 
	    val = r.UIgetReferringEJB();break;
	case 21: 
	    val = r.UIgetEJBRefName(); break;
	case 22: 
	    val = r.UIgetOriginalEJBRef(); break;
	case 23:
	    val = r.UIgetEJBRefIsOverride(); break;
	case 24: 
	    val = r.UIgetOverrideEJBRef(); break;
	case 25: 
	    val = r.UIgetDescription(); break;
	case 26: 
	    val = r.UIgetHome(); break;
	case 27: 
	    val= r.UIgetRemote(); break;
	case 28: 
	    val = r.UIgetEJBRefType(); break;

	default: val = null; break;
	}

	return val;
    }
    //-------------------------------------------------------------------------------------
    public String[] getValidEJBRefs(int row) {
	// Returns the reference names that may be chosen as an override for that row.
	return theData.get(row).getEJBRefArray();

    }
    //-------------------------------------------------------------------------------------
    /** Sets the value of a table cell. This method is the interface to a Model.
    * @param value The value to set
    * @param row The row of the cell
    * @param col The column of the cell
    * @return boolean: true if the column is editable and the value was set;
    *  false if the column cannot be edited.
    */    
    public boolean setEJBRefValueAt(Object value, int row, int col) {
	EJBModuleRef r = theData.get(row);
	// didSet starts true and is cleared for read-only or unknown columns, so the caller learns
	// whether the cell accepted the value.
	boolean didSet = true; // assume successful

	switch (col) {

	case 20: 
	case 21: 
	case 22: 
	case 28: 
	case 25: 
	case 26: 
	case 27: 
	    didSet=false; break;

	case 23: 
	    // The value must be a Boolean; any other type throws ClassCastException.
	    r.UIsetEJBRefIsOverride((Boolean)value);
	    if (LogFlags.debug)
		LogFlags.lgr.putLine(7,LogFlags.module,
		1,1,
		    "EJBRefOverrideCustomData.setEJBRefValueAt() - COL_OVERRIDE "
		    +r.UIgetEJBRefIsOverride()
					 + ", value= " + ((Boolean)value));
	    break;

	case 24: 
	    r.UIsetOverrideEJBRef((String)value); 
	    // Choosing an override target clears the row's invalid mark, so validEJBRef and
	    // areAllRefsValid then count that row as valid.
	    if (r.UIisInvalid()) {
		if (LogFlags.debug)
		    LogFlags.lgr.putLine(7,LogFlags.module,
		     1,1,"EJBRefOverrideCustomData::setEJBRefValueAt() - override selected, setting invalid to false");
		r.UIsetInvalid(new Boolean(false));
	    }
	    break;

	default: didSet=false; break;
	}
	return didSet;
    }

    //-------------------------------------------------------------------------------------
    public boolean validEJBRef(int row) {
	EJBModuleRef r = theData.get(row);
	return !r.UIisInvalid();
    }

    //-------------------------------------------------------------------------------------
    public boolean areAllRefsValid() {
	// Stops at the first invalid ref; an empty list counts as all valid.
	for(int i=0; i<theData.size(); i++) {
	    if( theData.get(i).UIisInvalid() ) return false;
	}
	return true;
    }

    //------------------------------------------------------------------------------
    public int getRefType() {
	// LOCAL maps to 1, REMOTE to 2, and any other value, including null, to -1.
	PropertyEjbModuleRef.RefType type = theData.getRefType();

	if( type == PropertyEjbModuleRef.RefType.LOCAL )
	    return 1;
	else if( type == PropertyEjbModuleRef.RefType.REMOTE )
	    return 2;
	else
	    return -1;
    }
}
