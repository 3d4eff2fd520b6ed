/*
 * Swing property-editor panel showing one row per standard resource reference of a ResRefMapModel:
 * a read-only ref-name field in column 0 and an editable combo box of candidate JNDI names in
 * column 1. The constructor builds the labels, then the combos, both of which record the widest
 * text, then sizes the rows and places the grid in the outer panel. getPropertyValue writes each
 * combo's choice, stripped of its "(server:host:port)" suffix, into the model's maps and returns
 * the node that saveData produces. Combo i corresponds to maps[i] and getResourceTags()[i] of the
 * model.
 */
package com.meltatra.ias.tools.forte.ejb.resourceRefs;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.util.BundleHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.explorer.propertysheet.editors.EnhancedCustomPropertyEditor;
import org.openide.util.HelpCtx;

public class ResRefMapPanel extends JPanel implements EnhancedCustomPropertyEditor {
    
  /**
   * Supplies help IDs; the constructor reads the resref_map key.
   */
  static final ResourceBundle helpBundle = 
    ResourceBundle.getBundle("com.meltatra.ias.tools.forte.HelpIDBundle");

  /**
   * Creates a new property editor for ResRefMap
   *
   * @param m The resource reference model.
   */
  public ResRefMapPanel(ResRefMapModel m) {
    Reporter.assertIt(m);
    model = m;

    resRefNames = model.getJ2eeRefNames();
    
    // catch where there are no j2ee refnames
    // and return
    if (resRefNames.length == 0) {
      add(new JLabel(BundleHelper.getString(ResRefMapPanel.class, "No_ResourceRef")));
      setVisible(true);
      return;
    }

    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    
    // Both builders must run before setFieldsWidth, since they set resRefNameLabels,
    // jndiNameFields and the maximum text lengths it reads.
    createResRefNameLabels();
    createJndiFields();
    
    this.getAccessibleContext().setAccessibleName(
      BundleHelper.getString(ResRefMapPanel.class, "TTL_ResourceRefMapPropertySupport"));

    this.getAccessibleContext().setAccessibleDescription(
      BundleHelper.getString(ResRefMapPanel.class, "DESC_ResourceRefMapPropertySupport"));
      
    HelpCtx.setHelpIDString(this, helpBundle.getString("resref_map"));
    setFieldsWidth();
   
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets (12, 6, 1, 6);
    gbc.gridy = 0;
    add(panel,gbc);

    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridy = 1;
    // A blank label 50 pixels taller than its default sits in row 1 below the grid as padding.
    JLabel dummy = new JLabel();
    Dimension d = dummy.getPreferredSize();
    d.setSize(d.getWidth(), d.getHeight()+50);
    dummy.setPreferredSize(d);
    add(dummy,gbc);
    setBorder(BorderFactory.createEtchedBorder());
    setVisible(true);
  }
    
  /* Get the value from the panel */
  public Object getPropertyValue() throws IllegalStateException {

    com.meltatra.ias.tools.forte.common.ResRefMap[] maps = model.getMaps();

    for(int i = 0; i < maps.length; i++) {

	// The combo is editable, so selected may be typed text or a list entry; extractResourceName
	// turns null into "" and cuts the suffix, e.g. "jdbc/test(server1:h1:81)" becomes "jdbc/test".
	String selected = (String) jndiNameFields[i].getSelectedItem();
	Reporter.info( "selected = " + selected + ",    " + extractResourceName(selected) );
	// set the model field for each
	maps[i].setJNDI(extractResourceName(selected));
    }

    // The model rebuilds the node's resource-ref list from the maps just updated.
    return model.saveData();
  }

  private void createResRefNameLabels() {

    refNameLabel = new JTextField(BundleHelper.getString(this, "TTL_J2EEColumn"));
    refNameLabel.setEditable(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets (0, 0, 0, 0);
    panel.add(refNameLabel, gbc);

    resRefNameLabels = new JTextField[resRefNames.length];
    for (int i = 0; i < resRefNames.length; i++) {
      // Longest ref name in characters, later converted to pixels by setFieldsWidth.
      if(maxRefNameSize < resRefNames[i].length()) {
        maxRefNameSize = resRefNames[i].length();
      }
      resRefNameLabels[i] = new JTextField(resRefNames[i]);
      // The background is read while the field is editable and reapplied after setEditable(false),
      // so it keeps the editable-field color.
      Color color = resRefNameLabels[i].getBackground();
      resRefNameLabels[i].setEditable(false);
      resRefNameLabels[i].setBackground(color);
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.gridx = 0;
      gbc1.anchor = GridBagConstraints.WEST;
      gbc1.insets = new Insets (0, 0, 0, 0);
      panel.add(resRefNameLabels[i], gbc1);
    }
  }
  
  private void createJndiFields() {

    jndiLabel = new JTextField(BundleHelper.getString(this, "TTL_JNDIColumn"));
    jndiLabel.setEditable(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets (0, 0, 0, 1);
    panel.add(jndiLabel, gbc);

    Vector resTags[] = model.getResourceTags();

    com.meltatra.ias.tools.forte.common.ResRefMap[] maps	= model.getMaps();

    jndiNameFields = new JComboBox[resRefNames.length];

    for (int i = 0; i < resRefNames.length; i++) {
    
      String jndi = maps[i].getJNDI();
      Vector tags = resTags[i];

      // Cloned because the model's vector is shared with its resTags table; the entry added below
      // must not leak into it.
      if (tags == null) {
        tags = new Vector();
      } else {
        tags = (Vector)tags.clone();
      }

      String selected=null;
      // A missing JNDI becomes ""; a non-empty one is matched against the name part of each
      // candidate. When nothing matches, the raw string, possibly "", is appended and selected.
      if (jndi==null || jndi.length() == 0) {
        jndi = "";
      }
      if (jndi != null && jndi.length() > 0) { 
        selected = matchResource (tags, jndi);
      }
      if (selected ==null) {
        tags.addElement(jndi);
        selected = jndi;
      }
      jndiNameFields[i] = new JComboBox(tags.toArray());
      jndiNameFields[i].setSelectedItem( selected );
      // Width is measured on the full display text, suffix included.
      if(selected != null && maxJndiSize < selected.length()) {
        maxJndiSize = selected.length();
      }
      jndiNameFields[i].getAccessibleContext().setAccessibleName(BundleHelper.getString(
        ResRefMapPanel.class, "TTL_JNDIColumn") + i);
      jndiNameFields[i].getAccessibleContext().setAccessibleDescription(BundleHelper.getString(
        ResRefMapPanel.class, "TTL_JNDIColumn") + i);
      jndiNameFields[i].setEditable(true);
      GridBagConstraints gbc1 = new GridBagConstraints();
      gbc1.gridx = 1;
      gbc1.anchor = GridBagConstraints.WEST;
      gbc1.insets = new Insets (0, 0, 0, 0);
      panel.add(jndiNameFields[i], gbc1);
    }
  }
  
  /**
  * Get the resource reference name from the jndi name+server information
  * @return String null if none is found
  */
  public String matchResource(Vector tags, String resource) {
    // Returns the first entry whose text before '(' equals resource exactly, or null when none
    // does.
    for(int i=0; i<tags.size(); i++) {
      String element = (String)tags.elementAt(i);
      Reporter.info(resource + "    " + extractResourceName( element ) );
      if (extractResourceName(element).equals(resource)) {
        return element;
      }
    }
    return null;
  }


  /**
  * Parse the resourceName field into Resource Name and Server info
  * @return String the ResourceName only, no Server info e.g. java:comp/env/jdbc/test
  **/
  public String extractResourceName( String name ) {
    if ( name == null ) return "";
    // Everything from the first '(' on is server information; a name without '(' is returned
    // whole.
    int offset=name.indexOf('(');  // open parenthesis
    if ( offset >=0 ) return name.substring( 0, offset );
    else return name;
  }
  
  public void setFieldsWidth() {
    // width = no of characters * 6
    maxRefNameSize = maxRefNameSize * 6;
    maxJndiSize = maxJndiSize * 6;
    if(maxRefNameSize < 180) {
      maxRefNameSize = 200;
    }
    if(maxJndiSize < 250) {
      maxJndiSize = 280;
    }
    // The first label's preferred height minus 3 is used for every row, which needs at least one
    // ref.
    int h = (int)(resRefNameLabels[0].getPreferredSize().getHeight());
    h = h -3;
    for (int i = 0; i < resRefNameLabels.length; i++) {
      resRefNameLabels[i].setPreferredSize(new Dimension(maxRefNameSize,h));
      jndiNameFields[i].setPreferredSize(new Dimension(maxJndiSize,h));
    }
  }
  
  private ResRefMapModel model = null;
  
  private JTextField[] resRefNameLabels;
  private JTextField jndiLabel;
  private JTextField  refNameLabel;
  /**
   * Row i edits maps[i] of the model.
   */
  private JComboBox[] jndiNameFields;
  private String[] resRefNames;
  /**
   * Hold character counts until setFieldsWidth turns them into pixel widths.
   */
  private int maxRefNameSize = 0;
  private int maxJndiSize = 0;
  private JPanel panel;
}
