package com.meltatra.ias.tools.forte.web;

import com.sun.forte4j.j2ee.lib.ui.AbstractDDTableModel;
import com.sun.forte4j.j2ee.lib.ui.DDTablePanel;
import com.sun.forte4j.j2ee.lib.ui.SortableDDTableModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.NbBundle;

/**
 * Edits an array of a web module's descriptor in a table whose rows are edited in their own editor,
 * as a property of the sheet or in a dialog of another editor. Each change of the table gives a new
 * array, which the editor's listeners hear of as a change of its property.
 */
abstract class ArrayEditor extends PropertyEditorSupport implements TableModelListener {

    private final String property;
    private final Class type;
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private Object[] array;

    /**
     * @param property the name of the property its listeners hear of
     * @param type the type of the array's elements
     */
    ArrayEditor(Object[] array, String property, Class type) {
        this.array = array == null ? (Object[]) Array.newInstance(type, 0) : array;
        this.property = property;
        this.type = type;
    }

    /** @return the table of the rows */
    abstract AbstractDDTableModel createModel(Object[] rows);

    /** @return the tool tips of the table's columns */
    abstract String[] getToolTips();

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public Object getValue() {
        return array;
    }

    public void setValue(Object value) {
        array = value == null ? (Object[]) Array.newInstance(type, 0) : (Object[]) value;
    }

    /** @return the number of rows, such as "2 entries" */
    public String getAsText() {
        return array.length + NbBundle.getMessage(ArrayEditor.class, "TXT_Param");
    }

    public void setAsText(String text) {
        throw new IllegalArgumentException(text);
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public Component getCustomEditor() {
        AbstractDDTableModel model = createModel(array);
        model.addTableModelListener(this);
        return new Panel(new SortableDDTableModel(model), getToolTips());
    }

    /** Takes the table's rows as the new array. */
    public void tableChanged(TableModelEvent e) {
        AbstractDDTableModel model = (AbstractDDTableModel) e.getSource();
        Object[] old = array;
        array = (Object[]) Array.newInstance(type, model.getRowCount());
        for (int i = 0; i < array.length; i++) {
            array[i] = model.getElement(i);
        }
        changes.firePropertyChange(property, old, array);
    }

    /** The table, which gives the edited array to the sheet. */
    private class Panel extends DDTablePanel implements EnhancedCustomPropertyEditor {
        Panel(SortableDDTableModel model, String[] toolTips) {
            super(model, toolTips);
        }

        public Object getPropertyValue() {
            return array;
        }
    }
}
