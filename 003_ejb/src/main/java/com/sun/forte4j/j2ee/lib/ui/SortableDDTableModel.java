package com.sun.forte4j.j2ee.lib.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * A descriptor table's rows in the order of one column's text, over the rows of its model, which
 * keeps their own order.
 */
public class SortableDDTableModel extends AbstractTableModel implements TableModelListener {

    private final AbstractDDTableModel model;
    private final List<Integer> order = new ArrayList<>();
    private int sortColumn = -1;

    public SortableDDTableModel(AbstractDDTableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        sort();
    }

    public AbstractDDTableModel getModel() {
        return model;
    }

    /** Orders the rows by the column's text; a column below 0 keeps the model's order. */
    public void sortByColumn(int col) {
        sortColumn = col;
        sort();
        fireTableDataChanged();
    }

    private void sort() {
        order.clear();
        for (int i = 0; i < model.getRowCount(); i++) {
            order.add(i);
        }
        if (sortColumn >= 0) {
            Comparator<Integer> byText = Comparator.comparing(r -> String.valueOf(model.getValueAt(r, sortColumn)));
            Collections.sort(order, byText);
        }
    }

    /** @return the model's row of the sorted row */
    public int modelRow(int row) {
        return order.get(row);
    }

    public void tableChanged(TableModelEvent e) {
        sort();
        fireTableDataChanged();
    }

    public int getRowCount() {
        return order.size();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int col) {
        return model.getColumnName(col);
    }

    public Object getValueAt(int row, int col) {
        return model.getValueAt(modelRow(row), col);
    }

    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(modelRow(row), col);
    }

    public void setValueAt(Object value, int row, int col) {
        model.setValueAt(value, modelRow(row), col);
    }
}
