package com.sun.forte4j.j2ee.lib.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

/**
 * A descriptor table with buttons to add, edit and remove its rows. A row is added and edited in its
 * model's editor, in a dialog; what the model finds wrong with the value is shown and the value is
 * not taken. A click on a column's header orders the rows by that column.
 */
public class DDTablePanel extends JPanel {

    private final SortableDDTableModel sortable;
    private final AbstractDDTableModel model;
    private final JTable table;
    private final JButton add = new JButton(getString("LBL_Add"));
    private final JButton edit = new JButton(getString("LBL_Edit"));
    private final JButton remove = new JButton(getString("LBL_Remove"));

    /** @param toolTips the tool tips of the columns' headers */
    public DDTablePanel(SortableDDTableModel sortable, final String[] toolTips) {
        super(new BorderLayout(6, 6));
        this.sortable = sortable;
        this.model = sortable.getModel();
        table = new JTable(sortable) {
            protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    public String getToolTipText(MouseEvent e) {
                        int col = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
                        return toolTips != null && col >= 0 && col < toolTips.length ? toolTips[col] : null;
                    }
                };
            }
        };
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                DDTablePanel.this.sortable.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
            }
        });
        table.getSelectionModel().addListSelectionListener(e -> enableButtons());
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(400, 150));
        add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(3, 1, 0, 5));
        buttons.add(add);
        buttons.add(edit);
        buttons.add(remove);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        add(east, BorderLayout.EAST);
        add.addActionListener(e -> addRow());
        edit.addActionListener(e -> editRow(table.getSelectedRow()));
        remove.addActionListener(e -> removeRows());
        enableButtons();
    }

    public JTable getTable() {
        return table;
    }

    private void enableButtons() {
        int row = table.getSelectedRow();
        edit.setEnabled(row >= 0 && model.isEditValid(model.getElement(sortable.modelRow(row)), sortable.modelRow(row)));
        remove.setEnabled(row >= 0);
    }

    /** Edits a new element in the model's editor and adds it if the model takes it. */
    public void addRow() {
        Object value = showEditor(model.makeNewElement(), -1);
        if (value != null) {
            model.addRow(value);
        }
    }

    /** Edits the element of the (sorted) row in the model's editor and puts the edited one in its place. */
    public void editRow(int row) {
        if (row < 0) {
            return;
        }
        int index = sortable.modelRow(row);
        Object value = showEditor(model.getElement(index), index);
        if (value != null) {
            model.setRow(index, value);
        }
    }

    private void removeRows() {
        int[] rows = table.getSelectedRows();
        int[] indexes = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            indexes[i] = sortable.modelRow(rows[i]);
        }
        java.util.Arrays.sort(indexes);
        for (int i = indexes.length - 1; i >= 0; i--) {
            model.removeRow(indexes[i]);
        }
    }

    /** @return the value edited, once the model finds nothing wrong with it, or null when cancelled */
    private Object showEditor(Object element, int index) {
        DDTableModelEditor editor = model.getEditor();
        editor.setValue(element);
        while (true) {
            DialogDescriptor dd = new DialogDescriptor(editor.getPanel(), model.getModelName());
            if (DialogDisplayer.getDefault().notify(dd) != DialogDescriptor.OK_OPTION) {
                return null;
            }
            Object value = editor.getValue();
            List errors = model.isValueValid(value, index);
            if (errors == null || errors.isEmpty()) {
                return value;
            }
            StringBuilder b = new StringBuilder();
            for (Object error : errors) {
                b.append(error).append('\n');
            }
            DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(b.toString().trim(), NotifyDescriptor.WARNING_MESSAGE));
            editor.setValue(value);
        }
    }

    private static String getString(String key) {
        return NbBundle.getMessage(DDTablePanel.class, key);
    }
}
