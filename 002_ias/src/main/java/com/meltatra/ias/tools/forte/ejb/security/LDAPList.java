package com.meltatra.ias.tools.forte.ejb.security;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * A list of user or group names to map to roles; names are added and the selected ones removed.
 */
public class LDAPList extends JList {

    private final DefaultListModel names = new DefaultListModel();
    private final JScrollPane scrollPane = new JScrollPane(this);

    public LDAPList(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            names.addElement(items.get(i));
        }
        setModel(names);
    }

    /** Adds a name the list does not hold yet. */
    public void add(String name) {
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }

    /** Removes the selected names. */
    public void remove() {
        List selected = getSelectedValuesList();
        for (int i = 0; i < selected.size(); i++) {
            names.removeElement(selected.get(i));
        }
    }

    public String[] getSelections() {
        List selected = getSelectedValuesList();
        return (String[]) selected.toArray(new String[selected.size()]);
    }

    public boolean hasSelections() {
        return !isSelectionEmpty();
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }
}
