package com.sun.forte4j.j2ee.lib.ui;

import javax.swing.JPanel;

/**
 * The editor of one row of a descriptor table: a panel whose fields show the row's value and give
 * the value edited in them.
 */
public interface DDTableModelEditor {

    JPanel getPanel();

    Object getValue();

    void setValue(Object value);
}
