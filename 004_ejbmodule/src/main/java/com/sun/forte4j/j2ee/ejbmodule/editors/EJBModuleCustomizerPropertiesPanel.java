/*
 * A Swing panel that shows an EJB module data object's name and its large and small icons, and
 * writes edits back to that object. initComponents builds a GridBag layout with a name field and a
 * titled icons sub-panel. The one-argument constructor then calls initializeData, which stores the
 * data object, fills the name field and loads both icon buttons. Losing focus on the name field
 * renames the object. Clicking an icon button opens the matching DDIconEditor customizer in a
 * dialog and, on OK, stores its text as the new icon location and reloads the button image. The
 * event handlers dereference theDataObject, so they need initializeData to have been given a
 * non-null object first.
 */
package com.sun.forte4j.j2ee.ejbmodule.editors;

import com.sun.forte4j.j2ee.ejbmodule.EJBModuleBundle;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;
import com.sun.forte4j.j2ee.lib.editors.DDIconEditor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.netbeans.api.java.classpath.ClassPath;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

public class EJBModuleCustomizerPropertiesPanel extends JPanel { 
    public EJBModuleDataObject theDataObject;

    // Creates new form EJBModuleCustomizerPropertiesPanel
    public EJBModuleCustomizerPropertiesPanel() {
        // initComponents must run first because it creates iconsPanel with an empty TitledBorder;
        // the localized title is filled in only afterwards.
        initComponents();
        ((TitledBorder)iconsPanel.getBorder()).setTitle(EJBModuleBundle.getString("CTL_EJBModuleCustomizerPropertiesPanel.iconsPanel.title"));			
		}

    public EJBModuleCustomizerPropertiesPanel(EJBModuleDataObject theDataObject) {
	// this() builds every component before initializeData writes into nameField and the icon
	// buttons.
	this();
	initializeData (theDataObject);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints1;

        nameLabel = new JLabel();
        nameField = new JTextField();
        iconsPanel = new JPanel();
        largeIconLabel = new JLabel();
        largeIconButton = new JButton();
        smallIconLabel = new JLabel();
        smallIconButton = new JButton();

        setLayout(new GridBagLayout());

        // The panel asks for 500x400 and accepts down to 400x200.
        setPreferredSize(new Dimension(500, 400));
        setMinimumSize(new Dimension(400, 200));
        nameLabel.setText(ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("CTL_EJBModuleCustomizerPropertiesPanel.nameLabel.text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        add(nameLabel, gridBagConstraints1);

        nameField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                nameFieldFocusLost(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        // REMAINDER ends the first grid row after the name field, so the name label and field
        // share one row.
        gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        add(nameField, gridBagConstraints1);

        iconsPanel.setLayout(new GridBagLayout());

        // The title is left empty here and set from the module bundle in the no-argument
        // constructor.
        iconsPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
        largeIconLabel.setText(ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("CTL_EJBModuleCustomizerPropertiesPanel.largeIconLabel.text"));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        iconsPanel.add(largeIconLabel, gridBagConstraints2);

        // Fixing preferred, minimum and maximum size at 32x32 keeps the button the size of a large
        // icon whatever image it holds; the small button below is fixed at 16x16 in the same way.
        largeIconButton.setPreferredSize(new Dimension(32, 32));
        largeIconButton.setBorder(new BevelBorder(BevelBorder.RAISED));
        largeIconButton.setMaximumSize(new Dimension(32, 32));
        largeIconButton.setMinimumSize(new Dimension(32, 32));
        largeIconButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                largeIconButtonActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.5D;
        iconsPanel.add(largeIconButton, gridBagConstraints2);

        smallIconLabel.setText(ResourceBundle.getBundle("com/sun/forte4j/j2ee/ejbmodule/Bundle").getString("CTL_EJBModuleCustomizerPropertiesPanel.smallIconLabel.text"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        iconsPanel.add(smallIconLabel, gridBagConstraints2);

        smallIconButton.setPreferredSize(new Dimension(16, 16));
        smallIconButton.setBorder(new BevelBorder(BevelBorder.RAISED));
        smallIconButton.setMaximumSize(new Dimension(16, 16));
        smallIconButton.setMinimumSize(new Dimension(16, 16));
        smallIconButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallIconButtonActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(5, 5, 10, 5);
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.5D;
        iconsPanel.add(smallIconButton, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        // The icons panel sits in column 1 under the name field, and weighty 1.0 gives it all
        // spare vertical space, which pushes the name row to the top.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 0.5D;
        gridBagConstraints1.weighty = 1.0D;
        add(iconsPanel, gridBagConstraints1);

    }


    //-------- private data members
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JPanel iconsPanel;
    private javax.swing.JLabel largeIconLabel;
    private javax.swing.JButton largeIconButton;
    private javax.swing.JLabel smallIconLabel;
    private javax.swing.JButton smallIconButton;

    //-------- protected data members

    protected DDIconEditor largeIconEditor = new DDIconEditor(EJBModuleBundle.getString ("TTL_large-icon"),
							      EJBModuleBundle.getString ("TTL_large-icon_Mnemonic").charAt(0));
    /**
     * Each icon editor takes a dialog title and, as its mnemonic, the first character of a bundle
     * string.
     */
    protected DDIconEditor smallIconEditor = new DDIconEditor(EJBModuleBundle.getString ("TTL_small-icon"),
							      EJBModuleBundle.getString ("TTL_small-icon_Mnemonic").charAt(0));

    //-------- 

    final void nameFieldFocusLost (java.awt.event.FocusEvent evt) {
	try {
	    // A rename that fails with IOException is printed. The field is reset to the current name.
	    theDataObject.setName (nameField.getText());
	} catch (IOException ex) {
	    ex.printStackTrace();
	    nameField.setText (theDataObject.getName());
	}
    }

    private void smallIconButtonActionPerformed (ActionEvent evt) {
	// The customizer starts from the editor's current text, which updateSmallIconButton loaded
	// from the data object.
	Component iconCustomizer = smallIconEditor.getCustomEditor ();
	
	DialogDescriptor dd = new DialogDescriptor (iconCustomizer,
						    EJBModuleBundle.getString ("TTL_small-icon"));

	Dialog d = DialogDisplayer.getDefault().createDialog(dd);
	d.show();

	// Reading dd.getValue() straight after show() relies on the dialog being modal. Only OK writes
	// to the data object; any other close leaves the stored icon as it was.
	if (dd.getValue() == DialogDescriptor.OK_OPTION) {
	    theDataObject.setSmallIcon (smallIconEditor.getAsText());
	    // The button refresh re-reads the location from the data object, so the image matches what
	    // was stored, not just what was typed.
	    updateSmallIconButton();
	}
    }

    private void largeIconButtonActionPerformed (ActionEvent evt) {
	Component iconCustomizer = largeIconEditor.getCustomEditor ();
	
	DialogDescriptor dd = new DialogDescriptor (iconCustomizer,
						    EJBModuleBundle.getString ("TTL_large-icon"));

	Dialog d = DialogDisplayer.getDefault().createDialog(dd);
	d.show();
	if (dd.getValue() == DialogDescriptor.OK_OPTION) {
	    // Same commit-and-refresh sequence as the small icon, using the large icon editor and
	    // setter.
	    theDataObject.setLargeIcon (largeIconEditor.getAsText());
	    updateLargeIconButton();
	}

    }

    public void initializeData (EJBModuleDataObject theDataObject) {
	// A null argument is ignored and leaves any earlier data object and field contents in place.
	if (theDataObject == null) return;
	
	this.theDataObject = theDataObject;

	// Get the base name from the DataObject.
	nameField.setText (theDataObject.getName());
	updateLargeIconButton ();
	updateSmallIconButton ();
    }

    private void updateLargeIconButton () {
	// The location is passed through the editor so that getType classifies the stored string
	// before the image is loaded.
	String largeIconLocationString = theDataObject.getLargeIcon ();
	largeIconEditor.setAsText (largeIconLocationString);
	String largeIconString = largeIconEditor.getAsText();
	
	// A null or empty location leaves the button's current icon unchanged.
	if (largeIconString != null && largeIconString.length() > 0) {
	    ImageIcon i = null;
	    // icon location types: 1 and 2 are URLs, 3 is a resource on the execution classpath
	    switch (largeIconEditor.getType()) {
	    case 1:
	    case 2:
		try {
		    URL url = new URL (largeIconString);
		    i = new ImageIcon (url);
		} catch (MalformedURLException mue) {
		    System.out.println ("Caught MalformedURLExceptoin: " + mue);
		}
		break;
		
	    case 3:
		// For a classpath resource, the execution classpath of the module's primary file is
		// searched; if there is no classpath, or the resource is not found, no icon is set.
		ClassPath cp = ClassPath.getClassPath (theDataObject.getPrimaryFile(), ClassPath.EXECUTE);
		URL url = (cp == null) ? null : cp.getClassLoader(false).getResource (largeIconString);
		if (url != null) {
		    i = new ImageIcon (url);
		}
		break;
		
	    default:
	    }
	    
	    // The icon is only replaced when an image was obtained, so a malformed URL or an unknown
	    // type keeps the previous image.
	    if (i != null) {
		largeIconButton.setIcon (i);
	    }
	}	
    }

    /**
     * Mirrors updateLargeIconButton for the small icon and its 16x16 button, and also prints the
     * raw stored location to standard output.
     */
    private void updateSmallIconButton () {
	String smallIconLocationString = theDataObject.getSmallIcon ();
	System.out.println (smallIconLocationString);
	smallIconEditor.setAsText (smallIconLocationString);
	String smallIconString = smallIconEditor.getAsText();
	
	if (smallIconString != null && smallIconString.length() > 0) {
	    ImageIcon i = null;
	    // icon location types: 1 and 2 are URLs, 3 is a resource on the execution classpath
	    switch (smallIconEditor.getType()) {
	    case 1:
	    case 2:
		try {
		    URL url = new URL (smallIconString);
		    i = new ImageIcon (url);
		} catch (MalformedURLException mue) {
		    System.out.println ("Caught MalformedURLExceptoin: " + mue);
		}
		break;
		
	    case 3:
		ClassPath cp = ClassPath.getClassPath (theDataObject.getPrimaryFile(), ClassPath.EXECUTE);
		URL url = (cp == null) ? null : cp.getClassLoader(false).getResource (smallIconString);
		if (url != null) {
		    i = new ImageIcon (url);
		}
		break;
		
	    default:
	    }
	    
	    if (i != null) {
		smallIconButton.setIcon (i);
	    }
	}
    }	

}
