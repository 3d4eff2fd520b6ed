/*
 * Builds a wizard panel with a description area and one checkbox per table from a collection,
 * every box checked at first. It reports which tables are still checked. A Hashtable maps each
 * checkbox back to its table object, so getAdditionalTables returns the original objects in
 * iteration order. With more than five tables, the checkboxes go into a scroll pane sized to show
 * five rows. With five or fewer, they are laid out directly under the description.
 */
package com.sun.forte4j.j2ee.ejbmodule.relatedcmp.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.openide.util.NbBundle;

/** 
 * Panel that lets the user choose the additional tables for which EJBs are created.
 */
public class AdditionalTablesPanel extends javax.swing.JPanel {

    private String ejbModName;
    /**
     * Maps each checkbox to the table object it was created for.
     */
    private Hashtable tables;
    private JLabel descriptionLabel;
    private JCheckBox addTableCheckBoxes[];

    /** Creates new form AdditionalTablesPanel */
    public AdditionalTablesPanel(Collection c, String name) {
	// Must be set before initComponents, which puts this name into the description text.
	ejbModName = name;
	tables = new Hashtable();
	initComponents ();
	initCheckBoxes(c);
    }

    private void initCheckBoxes(Collection c) {
	Vector allTables = new Vector();

	// The array is sized from the collection before iterating, so the collection must not change
	// while this loop runs.
	addTableCheckBoxes = new JCheckBox[c.size()];
	Iterator iter = c.iterator();
	int idx = 0;
	while (iter.hasNext()) {
	    addTableCheckBoxes[idx] = new JCheckBox();
	    Object tableName = iter.next();
	    String msg = NbBundle.getMessage(AdditionalTablesPanel.class, "LBL_CreateEJB", tableName);
	    addTableCheckBoxes[idx].setText(msg);
	    addTableCheckBoxes[idx].setSelected(true);
	    tables.put(addTableCheckBoxes[idx++], tableName);
	}
	// Eight tables, for example, take the scrolling branch. Three tables take the else branch and
	// land in rows 1 to 3 with 12-pixel side insets.
	if (addTableCheckBoxes.length > 5) {
	    JPanel p = new JPanel();
	    p.setLayout(new GridBagLayout());
	    int longest = 0;
	    int theHeight = 0;
	    for (int i=0; i<addTableCheckBoxes.length; i++) {
		// Rows inside the inner panel start at 0 with zero insets, because the scroll pane itself
		// carries the outer insets.
		addCheckBox(i, i, p, 0);
		Dimension d = addTableCheckBoxes[i].getPreferredSize();
		if (d.width > longest)
		    longest = d.width;
		// Only the first five preferred heights are summed, so the viewport shows five rows and
		// scrolls the rest.
		if (i<5)
		    theHeight += d.height;
	    }
	    JScrollPane jsp = new JScrollPane(p, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	    JScrollBar sb = jsp.getVerticalScrollBar();
	    // Adds the vertical scrollbar's width and 3 pixels, so the widest checkbox has room beside
	    // the bar.
	    longest = longest + 3 + sb.getPreferredSize().width;
	    jsp.setPreferredSize(new Dimension(longest, theHeight));
	    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints ();
	    gridBagConstraints.gridx = 0;
	    // Row 1 is directly below the description, which sits in row 0.
	    gridBagConstraints.gridy = 1;
	    gridBagConstraints.fill = GridBagConstraints.BOTH;
	    gridBagConstraints.insets = new java.awt.Insets (0, 12, 12, 12);
	    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	    add(jsp, gridBagConstraints);
	} else {
	    for (int i=0; i<addTableCheckBoxes.length; i++) {
		// Rows start at 1 to stay below the description in row 0.
		addCheckBox(i, i+1, this, 12);
	    }
	}
    }

    private void addCheckBox(int idx, int gridy, JPanel p, int insetVal) {
	java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints ();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = gridy;
	gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
	// Only the last checkbox gets a bottom inset, which spaces the list from the panel edge
	// without gaps between the boxes.
	if (idx == addTableCheckBoxes.length-1)
	    gridBagConstraints.insets = new java.awt.Insets (0, insetVal, insetVal, insetVal);
	else
	    gridBagConstraints.insets = new java.awt.Insets (0, insetVal, 0, insetVal);
	gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	gridBagConstraints.weightx = 1.0;
	p.add (addTableCheckBoxes[idx], gridBagConstraints);
    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {
	java.awt.GridBagConstraints gridBagConstraints2;

	// The field is declared as JLabel but holds a MessageArea, so the casts below are needed to
	// reach that type's bullet and end-text methods.
	descriptionLabel = new com.sun.forte4j.j2ee.lib.ui.MessageArea();

	setLayout(new java.awt.GridBagLayout());

	descriptionLabel.setText(NbBundle.getMessage(AdditionalTablesPanel.class, "LBL_AdditionalDesc", new Object[]{ejbModName} ));
	((com.sun.forte4j.j2ee.lib.ui.MessageArea)descriptionLabel).appendBulletItem(NbBundle.getMessage (AdditionalTablesPanel.class, "LBL_AdditionalDescBullet1"));
	((com.sun.forte4j.j2ee.lib.ui.MessageArea)descriptionLabel).appendBulletItem(NbBundle.getMessage (AdditionalTablesPanel.class, "LBL_AdditionalDescBullet2"));
	((com.sun.forte4j.j2ee.lib.ui.MessageArea)descriptionLabel).setEndText(NbBundle.getMessage (AdditionalTablesPanel.class, "LBL_AdditionalDescEndText"));
	gridBagConstraints2 = new java.awt.GridBagConstraints ();
	gridBagConstraints2.gridx = 0;
	gridBagConstraints2.gridy = 0;
	gridBagConstraints2.insets = new java.awt.Insets (12, 12, 12, 12);
	gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
	add (descriptionLabel, gridBagConstraints2);

    }

    public Collection getAdditionalTables() {
	Vector v = new Vector();
	// Returns the table objects of the checked boxes in collection order, or an empty Vector if
	// none are checked.
	for (int i=0; i<addTableCheckBoxes.length; i++) {
	    if (addTableCheckBoxes[i].isSelected())
		v.add(tables.get(addTableCheckBoxes[i]));

	}
	return v;
    }
}
