/*
 * Edits one resource configuration in a wizard step: a data source class name field, a read-only
 * resource type field, and a three-column property table with add and remove buttons. Every widget
 * reads and writes the ResourceConfigData held by the helper of the owning CPPropertyPanel, so
 * text edits and row changes go straight into that shared object. The panel listens to its own
 * table model, and each model event rebuilds the column editors and calls fireChangeEvent on the
 * owning panel. refreshFields runs the other way, copying the data back into the widgets when it
 * has changed elsewhere.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.Field;
import com.meltatra.ias.tools.forte.resreg.utils.FieldGroup;
import com.meltatra.ias.tools.forte.resreg.utils.FieldHelper;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigHelper;
import com.meltatra.ias.tools.forte.resreg.utils.WizardConstants;

import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import org.openide.util.NbBundle;

public class CPPropertyVisualPanel extends javax.swing.JPanel
    implements WizardConstants, TableModelListener {

    /**
     * Owning wizard step. It supplies the helper and field groups at construction and receives
     * fireChangeEvent after every table model event.
     */
    private final CPPropertyPanel panel;

    /**
     * Localized labels, mnemonics and accessibility strings, looked up in the Bundle of this
     * package.
     */
    private ResourceBundle bundle = NbBundle.getBundle(
        "com.meltatra.ias.tools.forte.resreg.wizard.Bundle");

    /**
     * Field definitions used for the defaults of the two top fields ("general") and for the names
     * offered in the name column ("properties").
     */
    private FieldGroup generalGroup;
    private FieldGroup propertiesGroup;

    /**
     * Definitions whose defaults fill the class name and resource type when the stored string is
     * empty, and stand in for a null stored value when edits are compared.
     */
    private Field dsField;
    private Field resTypeField;

    /** true means that we are in the process of handling a change
     *  (of cell value) in the properties table.
     */
    private boolean inProcessingTableChange = false;

    /**
     * Source of the ResourceConfigData that every handler reads and writes. The data is fetched
     * again on each call rather than kept in a field.
     */
    private ResourceConfigHelper helper;

    /** Cached class object used to look up the panel title. */
    static Class thisClass;

    public CPPropertyVisualPanel(CPPropertyPanel panel) {
        this.panel = panel;
        helper = panel.getHelper();
        generalGroup = panel.getFieldGroup("general");
        propertiesGroup = panel.getFieldGroup("properties");
        // The model must exist before initComponents, because that method installs it on the
        // table.
        tableModel = new PropertiesTableModel( helper.getData() );
        initComponents ();

        // Runs after initComponents because it configures the components that method creates.
        initAccessibility();

        dsField = FieldHelper.getField(generalGroup, "datasource-classname");
        Reporter.info("datasource-classname");
        Reporter.info(dsField);
        String dsClassName = helper.getData().getString("datasource-classname");
        // An empty stored class name is replaced by the definition's default. This sets only the
        // field's text; nothing on these lines writes the default into the data.
        if( dsClassName.length() == 0 )
        {
            dsClassName = FieldHelper.getDefaultValue(dsField);
        }
        jTextField1.setText(dsClassName);
        // The listener is attached after setText, so the initial fill does not pass through it.
        // From here on, every insert, removal or attribute change copies the text into the data
        // through jTextField1PropertyChange, which ignores its event argument.
        jTextField1.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent evt) {
                jTextField1PropertyChange(null);
            }
            public void removeUpdate(javax.swing.event.DocumentEvent evt) {
                jTextField1PropertyChange(null);
            }
            public void changedUpdate(javax.swing.event.DocumentEvent evt) {
                jTextField1PropertyChange(null);
            }
        });

        resTypeField = FieldHelper.getField(generalGroup, "res-type");
        String resType = helper.getData().getString("res-type");
        // Same empty-to-default rule as the class name. The field is then made read-only, so the
        // resource type is shown here but not edited.
        if( resType.length() == 0 )
        {
            resType = FieldHelper.getDefaultValue(resTypeField);
        }
        jTextField2.setText(resType);
        jTextField2.setEditable(false);

        propNameColumn = propertyTable.getColumnModel().getColumn( 0 );

        // Installs the column editors once now; later rebuilds come from tableChanged.
        setPropTableCellEditor();

        // Registered after the editors exist, so every later model change, including add and
        // remove, goes through tableChanged.
        tableModel.addTableModelListener(this);

        // Single selection gives removeButtonActionPerformed exactly one row index to delete.
        propertyTable.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        propertyTable.setRowSelectionAllowed(true);

        // The class object is loaded through loadClass on first use and cached. NbBundle then
        // resolves TITLE_CPPropertyPanel in that class's package Bundle, and the localized text
        // becomes this component's name.
        setName(NbBundle.getMessage((thisClass == null)? thisClass = loadClass("com.meltatra.ias.tools.forte.resreg.wizard.CPPropertyVisualPanel"): thisClass, "TITLE_CPPropertyPanel"));
    }

    /**
     *  Called when the properties table changes: rebuilds the cell editors
     *  and fires a change event on the wizard panel.
     */
    public void tableChanged( TableModelEvent evt )
    {
        // Rebuilding on every event recomputes the name column's choices from the property names
        // now in the data. For example, after addButtonActionPerformed appends a row, its fired
        // event lands here.
        setPropTableCellEditor();
        // Notifies the owning panel's listeners after each row or cell change.
        panel.fireChangeEvent();
    }

    /**
     *  Every time we rebuild the table, set the cell editors (combo boxes).
     */
    public void setPropTableCellEditor()
    {
        Reporter.info( "  +++++++++++++++++++++++++++++++++++++++++++++++ ENTER " );
        // A fresh combo box on each call, so choices from an earlier call never linger.
        JComboBox propNameComboBox = new JComboBox();

        // Choices come from FieldHelper.getRemainingFieldNames, which is given the properties
        // group and the names already present in the data.
        String[] remainingProperties =
            FieldHelper.getRemainingFieldNames( propertiesGroup, helper.getData().getPropertyNames() );

        for( int i = 0; i < remainingProperties.length; i++ )
        {
            propNameComboBox.addItem( remainingProperties[i] );
        }

        propNameColumn = propertyTable.getColumnModel().getColumn( 0 );
        // Editable, so a name that is not in the list can still be typed.
        propNameComboBox.setEditable(true);
        propNameColumn.setCellEditor(new DefaultCellEditor(propNameComboBox));

        propValueColumn = propertyTable.getColumnModel().getColumn( 1 );

        propDescColumn = propertyTable.getColumnModel().getColumn( 2 );
        // One text-field editor instance serves both the second and third columns. A click count
        // of one starts editing on a single click instead of DefaultCellEditor's usual two.
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());

        editor.setClickCountToStart(1);
        propValueColumn.setCellEditor(editor);
        propDescColumn.setCellEditor(editor);
    }

    /**
     * Column handles are refreshed on each setPropTableCellEditor call from view positions 0, 1
     * and 2.
     */
    private TableColumn propNameColumn;

    private TableColumn propValueColumn;

    private TableColumn propDescColumn;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds this panel's grid in column 0: the description at row 0, the class name and type
        // sub-panel at row 2, the table label at row 3 and the scrolling table at row 4. The add
        // and remove buttons sit beside the table in column 1.
        GridBagConstraints gridBagConstraints1;

        descriptionTextArea = new javax.swing.JTextArea();
        jPanel1 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        jTextField2 = new javax.swing.JTextField();
        propertyInfo = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        propertyTable = new javax.swing.JTable();
        buttonsPane = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();

        setLayout(new java.awt.GridBagLayout());

        setMinimumSize(new java.awt.Dimension(220, 364));
        setPreferredSize(new java.awt.Dimension(464, 364));
        // Disabled, non-opaque and drawn in the label font and color, so the wrapped description
        // reads as a label rather than an input box. The disabled text color keeps it from turning
        // grey.
        descriptionTextArea.setEditable(false);
        descriptionTextArea.setFont(UIManager.getFont( "Label.font" ));
        descriptionTextArea.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/resreg/wizard/Bundle").getString("CPPropertyPanel_Description"));
        descriptionTextArea.setDisabledTextColor(UIManager.getColor( "Label.foreground" ));
        descriptionTextArea.setMinimumSize(new java.awt.Dimension(200, 44));
        descriptionTextArea.setPreferredSize(new java.awt.Dimension(314, 44));
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        descriptionTextArea.setRequestFocusEnabled(false);
        descriptionTextArea.setEnabled(false);
        descriptionTextArea.setOpaque(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(12, 12, 0, 11);
        add(descriptionTextArea, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel11.setText(bundle.getString( "LBL_datasource-classname" ));
        jLabel11.setLabelFor(jTextField1);
        // Each mnemonic is the first character of its bundle string, so every such string must be
        // non-empty or charAt throws.
        jLabel11.setDisplayedMnemonic( bundle.getString( "LBL_datasource-classname_Mnemonic" ).charAt( 0 ) );
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(12, 0, 12, 0);
        jPanel1.add(jLabel11, gridBagConstraints1);

        // Filled from the data here. The constructor later overwrites this with the default when
        // the stored value is empty.
        jTextField1.setText(helper.getData().getString( "datasource-classname" ));
        // Pressing Enter in the field fires this action, which stores the text and then presses
        // the dialog's default button.
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });

        // A bean property change on the field also runs the same compare-and-store step as the
        // document listener.
        jTextField1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                jTextField1PropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 0);
        jPanel1.add(jTextField1, gridBagConstraints1);

        jLabel21.setText(bundle.getString( "LBL_res-type" ));
        jLabel21.setLabelFor(jTextField2);
        jLabel21.setDisplayedMnemonic( bundle.getString( "LBL_res-type_Mnemonic" ).charAt( 0 ) );
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 43;
        jPanel1.add(jLabel21, gridBagConstraints1);

        jComboBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox1ActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 0);
        jTextField2.setText("jTextField2");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        // The read-only resource type field sits beside its label in row 1 and takes any extra
        // width.
        jPanel1.add(jTextField2, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 12, 20, 12);
        add(jPanel1, gridBagConstraints1);

        propertyInfo.setText(bundle.getString( "LBL_properties" ));
        propertyInfo.setDisplayedMnemonic( bundle.getString( "LBL_Property_Mnemonic" ).charAt( 0 ) );
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 11);
        add(propertyInfo, gridBagConstraints1);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(170, 100));
        // The label targets the table for its mnemonic, and the table is bound to the model built
        // in the constructor.
        propertyInfo.setLabelFor(propertyTable);
        propertyTable.setModel(tableModel);
        jScrollPane1.setViewportView(propertyTable);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(10, 12, 10, 11);
        add(jScrollPane1, gridBagConstraints1);

        buttonsPane.setLayout(new java.awt.GridBagLayout());

        buttonsPane.setPreferredSize(new java.awt.Dimension(70, 100));
        addButton.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/resreg/wizard/Bundle").getString("LBL_Add"));
        addButton.setMnemonic( bundle.getString( "LBL_Add_Mnemonic" ).charAt( 0 ) );
        addButton.setToolTipText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/resreg/wizard/Bundle").getString( "ACS_AddButtonA11yDesc" ));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = -22;
        gridBagConstraints1.insets = new java.awt.Insets(0, 12, 0, 12);
        buttonsPane.add(addButton, gridBagConstraints1);

        removeButton.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/resreg/wizard/Bundle").getString("LBL_Remove"));
        removeButton.setMnemonic( bundle.getString( "LBL_Remove_Mnemonic" ).charAt( 0 ) );
        removeButton.setToolTipText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/resreg/wizard/Bundle").getString( "ACS_RemoveButtonA11yDesc" ));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(12, 12, 0, 12);
        buttonsPane.add(removeButton, gridBagConstraints1);

        // The button column sits next to the table at row 4 and stretches only vertically.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.ipady = 100;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        add(buttonsPane, gridBagConstraints1);

    }

    private void initAccessibility() {

        // Gives the labels, fields, table and buttons accessible names and descriptions from the
        // bundle.
        jLabel11.getAccessibleContext().setAccessibleName(bundle.getString("LBL_datasource-classname"));
        jLabel11.getAccessibleContext().setAccessibleDescription(bundle.getString("ToolTip_datasource-classname"));
        jTextField1.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_datasource-classnamefieldA11yDesc"));
        jLabel21.getAccessibleContext().setAccessibleName(bundle.getString("LBL_res-type"));
        jLabel21.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_res-typefieldA11yDesc"));
        jTextField2.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_res-typefieldA11yDesc"));
        propertyTable.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_propTableA11yDesc"));
        propertyTable.getAccessibleContext().setAccessibleName(bundle.getString("LBL_properties"));
        propertyTable.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_propTableA11yDesc"));
        addButton.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_AddButtonA11yDesc"));
        removeButton.getAccessibleContext().setAccessibleDescription(bundle.getString("ACS_RemoveButtonA11yDesc"));
    }

    private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Stores the selected item as res-type only when it differs from the stored value, or from
        // the field default when nothing is stored.
        ResourceConfigData data = helper.getData();

        String item = (String)jComboBox1.getSelectedItem();
        Object value = data.get( "res-type" );
        if (value == null)
        {
            value = FieldHelper.getDefaultValue(resTypeField);
        }

        if( ! item.equals( (String)value ) )
        {
            data.setString( "res-type", item );
        }
    }

    private void jTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Same compare-and-store step as jTextField1PropertyChange. It then clicks the root pane's
        // default button when one exists and is enabled, so Enter both commits the class name and
        // triggers that button.
        ResourceConfigData data = helper.getData();

        String item = jTextField1.getText();
        Object value = data.get( "datasource-classname" );
        if (value == null)
        {
            value = FieldHelper.getDefaultValue(dsField);
        }

        if( ! item.equals( (String)value ) )
        {
            data.setString( "datasource-classname", item );
	    }

    	if( getRootPane().getDefaultButton() != null && getRootPane().getDefaultButton().isEnabled() )
        {
    	    getRootPane().getDefaultButton().doClick();
    	}
    }

    private void jTextField1PropertyChange(java.beans.PropertyChangeEvent evt) {
        // Called from both the document listener and the property change listener. It compares the
        // field text with the stored value, falling back to the field default when the stored
        // value is null, and writes only on a difference.
        ResourceConfigData data = helper.getData();

        String item = jTextField1.getText();
        Object value = data.get( "datasource-classname" );
        if (value == null)
        {
            value = FieldHelper.getDefaultValue(dsField);
        }

        // With nothing stored under datasource-classname, text equal to the default writes nothing
        // and the key stays absent. Any other text, including an empty string, is stored.
        if( ! item.equals( (String)value ) )
        {
            data.setString( "datasource-classname", item );
        }
    }

/*************************************************************************************************
 * variable declarations
 ************************************************************************************************/
    private JLabel jLabel21;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea descriptionTextArea;
    private javax.swing.JTable propertyTable;
    private javax.swing.JPanel buttonsPane;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel propertyInfo;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JButton addButton;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JButton removeButton;
    /**
     * Table model over the helper's data. It is created in the constructor before initComponents
     * and observed by this panel through tableChanged.
     */
    private PropertiesTableModel tableModel;


/*************************************************************************************************
 * Helper Methods
 ************************************************************************************************/
    public void refreshFields()
    {
        Reporter.info( "&&&&&&&&&&&&&&&&& enter\n" + helper );
        // Pulls the current data into the widgets after it has been changed outside this panel,
        // then hands the data to the table model again so the rows are redisplayed.
        ResourceConfigData data = helper.getData();
        String item = jTextField1.getText();
        String val = data.getString( "datasource-classname" );

        // setText runs the document listener, which writes the field text back into the data, so
        // the text is replaced only when it differs from the stored value.
        if( ! item.equals( val ) )
        {
            jTextField1.setText( val );
        }

        item = jTextField2.getText();
        val = data.getString( "res-type" );

        // jTextField2 has no listener that writes back, so this only updates what is shown.
        if( ! item.equals( val ) )
        {
            jTextField2.setText( val );
        }
        ((PropertiesTableModel)propertyTable.getModel()).setData( helper.getData() );
    }

/*************************************************************************************************
 * METHODS FOR ADD AND REMOVE BUTTONS
 ************************************************************************************************/
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selectedRow = propertyTable.getSelectedRow();

        // If there is an item selected...
        if( selectedRow != -1 )
        {
            // Commit changes in current cell.
            ChangeEvent e = new ChangeEvent( this );
            // Commits any open cell edit into the data before the row goes away, so the typed
            // value is stored against the row it was typed in and not left in an editor whose row
            // index no longer matches.
            propertyTable.editingStopped( e );

            // Remove row of data.
            helper.getData().removeProperty( selectedRow );
            // The selected view row is used directly as the property index, which holds only while
            // table rows stay in data order. The data-changed event reaches tableChanged, which
            // rebuilds the editors and notifies the owning panel.
            tableModel.fireTableDataChanged();
        }
    }

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Commit current value of this cell
        ChangeEvent e = new ChangeEvent( this );
        // Commits an open edit first so it is not lost when the table redraws.
        propertyTable.editingStopped( e );

        // Now add a blank row to the bottom of the table.
        ResourceConfigData data = helper.getData();
        // Appends an empty name/value pair. The event below shows it as a new last row and,
        // through tableChanged, rebuilds the name choices and notifies the owning panel.
        data.addProperty( new NameValuePair() );
        tableModel.fireTableDataChanged();
    }

    /** Loads a class by name, turning a missing class into a NoClassDefFoundError. */
    static Class loadClass( String className )
    {
        try
	    {
            return Class.forName( className );
	    }
        catch( ClassNotFoundException exc )
	    {
            // Turns the checked ClassNotFoundException into an error, so the setName expression in
            // the constructor needs no catch block.
            throw new NoClassDefFoundError( exc.getMessage() );
	    }
    }
}
