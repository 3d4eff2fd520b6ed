/*
 * Edits an array of key-field entries, each a name and a scope, as rows of a table.
 * getCustomEditor wraps the current array in a ParamModel, puts it behind a sortable table panel
 * and registers this object as the model's listener. From then on, each model change reaches
 * tableChanged, which rebuilds the array from the model rows and fires a "CacheKeyFieldArray"
 * property change. Listeners therefore receive nothing until getCustomEditor has been called.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;
import com.sun.forte4j.j2ee.lib.ui.DDTablePanel;
import com.sun.forte4j.j2ee.lib.ui.SortableDDTableModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.util.NbBundle;

public class KeyFieldArrayEditor implements TableModelListener {

    
    /**
     * Replaced by a new array on every table change and never changed in place, so the old value
     * handed to listeners stays intact.
     */
    WebPropKeyField[] keyFieldArr;
    final static ResourceBundle bundle = 
	NbBundle.getBundle(KeyFieldArrayEditor.class);
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
	changes.removePropertyChangeListener(l);
    }

    public KeyFieldArrayEditor(WebPropKeyField[] obj) {
	super();
	keyFieldArr = obj;
    }

    protected DDTablePanel  panel = null;
    /**
     * Tooltips in column order, name first and then scope. They are read from the bundle when the
     * class loads, so a missing key makes class initialization fail.
     */
    static protected String []requiredToolTips = {
        bundle.getString("tipKeyFieldName"),
        bundle.getString("tipKeyFieldScope")
    };

    /**
     * Each call builds a new model over the current array and replaces the panel. The listener is
     * attached to the inner ParamModel and not to the sortable wrapper, which is what lets
     * tableChanged cast the event source to ParamModel.
     */
    public Component getCustomEditor() {
	ParamModel model =  new ParamModel(this, keyFieldArr);
	model.addTableModelListener(this);
        panel = new DDTablePanel(new SortableDDTableModel(model), requiredToolTips);
	return panel;
    }

    /**
     * The model hands back rows as Object[], so they are copied one by one into a typed array. The
     * new array is a distinct object, and arrays compare by identity, so the property change fires
     * on every table event.
     */
    public void tableChanged(TableModelEvent e) {
        ParamModel model = (ParamModel)e.getSource();
        Object [] sObj = model.getValue();
        WebPropKeyField [] oldValue = keyFieldArr;
	keyFieldArr = new WebPropKeyField [sObj.length];
	for (int i = 0; i < sObj.length; i++) {
	    keyFieldArr[i] = (WebPropKeyField)sObj[i];
	}
	changes.firePropertyChange( "CacheKeyFieldArray",
	oldValue,	// Old value.
	keyFieldArr);	// New value.
    }

    public static class ParamModel extends AbstractDDTableModel {
	private final KeyFieldArrayEditor owner; 
	public ParamModel(KeyFieldArrayEditor owner, WebPropKeyField []rows) {
	    super(rows);
	    this.owner = owner;
	}

	public String getColumnName(int col) {
	    if(0 == col) {
		return bundle.getString("colHdrKeyFieldName");
	    }
	    else if(1 == col) {
		return bundle.getString("colHdrKeyFieldScope");
	    }
            else return null;
	}

	public Object  getValueAt(int row, int col) {
	    // A null row gives null in every column; any column other than 0 or 1 also gives null.
	    WebPropKeyField rowObj = (WebPropKeyField)data.get(row);
	    if(null != rowObj) {
		if(0 == col) {
		    return rowObj.getName();
		}
		else if(1 == col) {
		    return rowObj.getScope();
	        }
	    }
            return null;
	}

	/**
	 * Returns an empty list when the element is valid. A null or empty name gives one error.
	 * Otherwise each other row with an equal, case-sensitive name adds one duplicate error, and
	 * the row at index is skipped. For example, with rows "a","b","a", checking "a" at index 0
	 * matches row 2 and gives one error.
	 */
	public List isValueValid(Object element, int index) {
		Vector errors = new Vector();
		WebPropKeyField wpf = (WebPropKeyField)element;
                int dataTableSize = data.size();
                WebPropKeyField dataTableRow = null;
                String name = wpf.getName();
		if (name == null || name.length() == 0) 
			errors.add(bundle.getString("ERR_KEYFIELD_NAME"));
		else {
                	String dtName = null;
                	for(int i = 0; i < dataTableSize; i++ ) {
                        	dataTableRow = (WebPropKeyField)data.elementAt(i);
                        	dtName = dataTableRow.getName();
                        	if ((index != i) && (name.equals(dtName)))
                                	errors.add(
							bundle.getString(
							"ERR_DUP_KEY_FIELD"));
                	}
		}
		return errors;
	}

	public boolean isEditValid(Object obj, int index) {
	    boolean retVal = true;
	    if(!retVal) {
		return retVal;
	    }
	    // Boolean.getBoolean reads a JVM system property, so edits are rejected only when
	    // ParamModel_editNotValid is set to "true".
	    retVal = (Boolean.getBoolean("ParamModel_editNotValid")?false :true);
	    return retVal;
	}

	public String getModelName() {
	    return bundle.getString("ParamModel_modelName");
	}

	public DDTableModelEditor getEditor() {
	    return new KeyFieldEditor();
	}

	/**
	 * Changes the row object in place; any column other than 0 or 1 is ignored.
	 */
	protected void setValueAt(String value, Object element, int col) {
	    WebPropKeyField inVal = (WebPropKeyField)element;
	    if(0 == col) {
		inVal.setName(value);
	    }
	    else if(1 == col) {
		inVal.setScope(value);
	    }
	}

	/**
	 * New rows start with an empty name and scope, so isValueValid reports the name error until a
	 * name is filled in.
	 */
	public Object makeNewElement() {
	    WebPropKeyField retVal = new WebPropKeyField();
            retVal.setName("");
            retVal.setScope("");
	    return retVal;
	}

	/**
	 * Rows are returned in model order.
	 */
	public Object []getValue() {
	    return data.toArray();
	}

	public int getColumnCount() {
	    return 2;
	}
    }

}
