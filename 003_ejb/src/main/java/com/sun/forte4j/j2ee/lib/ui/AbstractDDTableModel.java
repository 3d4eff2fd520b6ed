package com.sun.forte4j.j2ee.lib.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of a descriptor table, each an element of the descriptor; a subclass names the columns,
 * reads and writes a cell of an element, checks an element and gives the editor of a whole row.
 */
public abstract class AbstractDDTableModel extends AbstractTableModel {

    /** The elements of the rows. */
    protected Vector data;

    public AbstractDDTableModel(Object[] rows) {
        data = new Vector(rows == null ? Arrays.asList() : Arrays.asList(rows));
    }

    public int getRowCount() {
        return data.size();
    }

    /** @return the messages of what is wrong with the element, which is or will be at the index (-1 for a new one) */
    public abstract List isValueValid(Object element, int index);

    /** @return true if the element at the index may be edited */
    public abstract boolean isEditValid(Object element, int index);

    /** @return the name of the table's elements, the title of their editor */
    public abstract String getModelName();

    public abstract DDTableModelEditor getEditor();

    public abstract Object makeNewElement();

    /** Writes the text of a cell into the element. */
    protected abstract void setValueAt(String value, Object element, int col);

    public boolean isCellEditable(int row, int col) {
        return isEditValid(data.get(row), row);
    }

    public void setValueAt(Object value, int row, int col) {
        setValueAt(value == null ? null : value.toString(), data.get(row), col);
        fireTableRowsUpdated(row, row);
    }

    public Object getElement(int row) {
        return data.get(row);
    }

    public void addRow(Object element) {
        data.add(element);
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    /** Puts the edited element in place of the row's element. */
    public void setRow(int row, Object element) {
        data.set(row, element);
        fireTableRowsUpdated(row, row);
    }

    public void removeRow(int row) {
        data.remove(row);
        fireTableRowsDeleted(row, row);
    }
}
