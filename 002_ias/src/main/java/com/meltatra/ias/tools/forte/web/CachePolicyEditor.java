/*
 * Implements a Swing panel for editing one cache mapping: a timeout name, a scope, a timeout
 * value, and three buttons for HTTP methods, key fields and constraint fields. setValue copies a
 * CacheMapping into the widgets and into three arrays (httpMethodArr, wpkfArr, wpcfArr). Each
 * button opens a WebAppDialog seeded with its array, and that dialog's property-change adapter
 * writes the edited array back and relabels the button with the item count. getValue builds a
 * fresh CacheMapping from the text fields, the combo box and those three arrays, so dialog edits
 * reach the result only through the adapters.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.CacheMapping;
import com.meltatra.ias.tools.common.dd.webapp.ConstraintField;
import com.meltatra.ias.tools.common.dd.webapp.MetaData;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintField;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintFieldValue;
import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class CachePolicyEditor extends JPanel implements DDTableModelEditor {
    
    // the dialogs -- one for http method, one for key field(s), one for constraint field(s)
    private WebAppDialog httpMethodWAD = null;
    /**
     * Like httpMethodWAD, these references are overwritten each time their button is clicked, so
     * only the most recently opened dialog of each kind is held.
     */
    private WebAppDialog keyFieldWAD = null;
    private WebAppDialog constraintFieldWAD = null;
    
    // the adapters of the dialogs
    private WADHttpMethodAdapter wadHttpMethodAdapter = null;
    /**
     * Each click also builds a new adapter instance. The adapter is an inner class, so it writes
     * straight into this editor's arrays and buttons.
     */
    private WADKeyFieldAdapter wadKeyFieldAdapter = null;
    private WADConstraintFieldAdapter wadConstraintFieldAdapter = null;
    
    
    // store the list of HTTP methods for setting button label
    String[] httpMethodArr = null;
    
    // for internal use only
    WebPropKeyField[] wpkfArr = null;
    /**
     * wpkfArr and wpcfArr, together with httpMethodArr, carry state between setValue, the dialog
     * adapters and getValue. Each is replaced as a whole array, never edited element by element
     * here.
     */
    WebPropConstraintField[] wpcfArr = null;
    
    
    // setting Ids. i18n
    static final ResourceBundle bundle = NbBundle.getBundle(
            CachePolicyEditor.cachePolicyEditorClass == null ? (CachePolicyEditor.cachePolicyEditorClass = loadClass("com.meltatra.ias.tools.forte.web.CachePolicyEditor")) : CachePolicyEditor.cachePolicyEditorClass);
    /**
     * The initializer for bundle runs before the later static fields in textual order. Because
     * cachePolicyEditorClass has no initializer of its own, the class object cached there is not
     * reset afterwards.
     */
    static final ResourceBundle helpBundle = ResourceBundle.getBundle("com.meltatra.ias.tools.forte.HelpIDBundle");
    
    
    /**
     * Creates new form CachePolicyEditor
     */
    public CachePolicyEditor() {
        
        // initComponents must run first, because initAccessibility and the combo model setup below
        // both dereference the widgets it creates.
        initComponents();
        
        initAccessibility();
        
        // help ID
        HelpCtx.setHelpIDString (this, helpBundle.getString("weapp_cache_policy_editor"));

        // set the data for the combo box
        jComboBox1.setModel(new DefaultComboBoxModel(MetaData.CACHE_SCOPE));
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jComboBox1 = new JComboBox();
        jLabel3 = new JLabel();
        jTextField2 = new JTextField();
        jLabel4 = new JLabel();
        jButton1 = new JButton();
        jLabel5 = new JLabel();
        jButton2 = new JButton();
        jLabel6 = new JLabel();
        jButton3 = new JButton();
        GridBagConstraints gridBagConstraints;

        // Builds a two-column grid. Labels sit in column 0 anchored east, and their input widgets
        // sit in column 1 anchored west, in rows 0 to 5 in the same order that getValue and
        // setValue handle them.
        setLayout(new GridBagLayout());

        jLabel1.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrTimeoutName"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel1, gridBagConstraints);

        jTextField1.setColumns(20);
        // This text and the button texts below only last until setValue or setButtonText replaces
        // them.
        jTextField1.setText("jTextField1");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jTextField1, gridBagConstraints);

        jLabel2.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrTimeoutScope"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jComboBox1, gridBagConstraints);

        jLabel3.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrTimeout"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel3, gridBagConstraints);

        jTextField2.setColumns(20);
        jTextField2.setText("jTextField2");
        // Checks the timeout on every key release rather than on focus loss, so an invalid
        // character is reported as soon as it is typed.
        jTextField2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                timeoutKeyReleased(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jTextField2, gridBagConstraints);

        jLabel4.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrHTTPMethod"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel4, gridBagConstraints);

        jButton1.setText("jButton1");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                httpMethodHandler(evt);
            }
        });

        // Unlike the labels and text fields, the three buttons get no horizontal fill, so they
        // keep their preferred width while their count labels change.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jButton1, gridBagConstraints);

        jLabel5.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrKeyField"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel5, gridBagConstraints);

        jButton2.setText("jButton2");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keyFieldHandler(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jButton2, gridBagConstraints);

        jLabel6.setText(ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrConstraintField"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel6, gridBagConstraints);

        jButton3.setText("jButton3");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                constraintFieldHandler(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new Insets(3, 6, 3, 6);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jButton3, gridBagConstraints);

    }

  /**
   * Validates the field by trying to parse its whole text as an int; empty text is skipped. For
   * example, "30" and "-5" pass, while "30s" or "3000000000", which is outside int range, raise
   * NumberFormatException. The text is never changed or reverted, so an invalid value still
   * reaches getValue. The final argument 0 is JOptionPane.ERROR_MESSAGE. The message strings are
   * taken from the CachePropertyEditor bundle, whose class is cached lazily like the one behind
   * the static bundle field.
   */
  final void timeoutKeyReleased(KeyEvent evt) {
    JTextField jtf = (JTextField)evt.getSource();
    String text = jtf.getText();
    try {
      if (text != null && text.length() > 0) Integer.parseInt(text);
    } catch (NumberFormatException nfe) {
      JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(jtf),
				    NbBundle.getMessage(cachePropertyEditorClass == null ? (cachePropertyEditorClass = loadClass("com.meltatra.ias.tools.forte.web.CachePropertyEditor")) : cachePropertyEditorClass , "ERR_MSG_INT"), 
				    NbBundle.getMessage(cachePropertyEditorClass == null ? (cachePropertyEditorClass = loadClass("com.meltatra.ias.tools.forte.web.CachePropertyEditor")) : cachePropertyEditorClass , "ERR_MSG_TTL"), 0);
    }
 }

    /**
     * Passes the current wpcfArr both to the constructor and to setValue. The adapter is
     * registered before the data is handed over and the dialog shown, so wpcfArr is updated only
     * through that adapter's propertyChange.
     */
    private void constraintFieldHandler(ActionEvent evt) {
        // create the dialog
        JButton btn = (JButton)evt.getSource();
        constraintFieldWAD = new WebAppDialog(btn, true, wpcfArr, 15);
        
        // set the dialog specific data
        wadConstraintFieldAdapter = new WADConstraintFieldAdapter();
        constraintFieldWAD.addPropertyChangeListener(wadConstraintFieldAdapter);
        constraintFieldWAD.setValue(wpcfArr);
        
        // show
        constraintFieldWAD.show();
    }
    
    // opens the key field dialog
    private void keyFieldHandler(ActionEvent evt) {
        // create the dialog
        JButton btn = (JButton)evt.getSource();
        // Same sequence as the constraint field handler, but seeded with wpkfArr, which setValue
        // sizes to exactly the mapping's key field count.
        keyFieldWAD = new WebAppDialog(btn, true, wpkfArr, 14);
        
        // set the dialog specific data
        wadKeyFieldAdapter = new WADKeyFieldAdapter();
        keyFieldWAD.addPropertyChangeListener(wadKeyFieldAdapter);
        keyFieldWAD.setValue(wpkfArr);
        
        // show
        keyFieldWAD.show();
    }
    
    // opens the http method dialog
    private void httpMethodHandler(ActionEvent evt) {
        // create the dialog
        JButton btn = (JButton)evt.getSource();
        // Seeded with httpMethodArr, which is whatever cMap.getHttpMethod returned in setValue and
        // may be null if setValue was never called.
        httpMethodWAD = new WebAppDialog(btn, true, httpMethodArr, 13);
        
        // set the dialog specific data
        wadHttpMethodAdapter = new WADHttpMethodAdapter();
        // listening for the bean property change on the wad
        httpMethodWAD.addPropertyChangeListener(wadHttpMethodAdapter);
        // pass the data to the wad
        httpMethodWAD.setValue(httpMethodArr);
        
        // show
        httpMethodWAD.show();
    }
    
    /**
     * Each mnemonic lookup takes charAt(0), so every "_Mnemonic" bundle entry must be at least one
     * character long, or construction throws. setLabelFor ties each label's mnemonic to the widget
     * in the same grid row.
     */
    private void initAccessibility() {
        
        this.getAccessibleContext().setAccessibleName(bundle.getString("LBL_CachePolicyEditor"));
        this.getAccessibleContext().setAccessibleDescription(bundle.getString("DSC_CachePolicyEditor"));

        jTextField1.getAccessibleContext().setAccessibleName(bundle.getString("colHdrTimeoutName"));
        jTextField1.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrTimeoutName"));
        jLabel1.setLabelFor(jTextField1);
        jLabel1.setDisplayedMnemonic(bundle.getString("colHdrTimeoutName_Mnemonic").charAt(0));
        jLabel1.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));
        
        jComboBox1.getAccessibleContext().setAccessibleName(bundle.getString("colHdrTimeoutScope"));
        jComboBox1.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrTimeoutScope"));
        jLabel2.setLabelFor(jComboBox1);
        jLabel2.setDisplayedMnemonic(bundle.getString("colHdrTimeoutScope_Mnemonic").charAt(0));
        jLabel2.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));

        jTextField2.getAccessibleContext().setAccessibleName(bundle.getString("colHdrTimeout"));
        jTextField2.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrTimeout"));
        jLabel3.setLabelFor(jTextField2);
        jLabel3.setDisplayedMnemonic(bundle.getString("colHdrTimeout_Mnemonic").charAt(0));
        jLabel3.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));

        jButton1.getAccessibleContext().setAccessibleName(bundle.getString("colHdrHTTPMethod"));
        jButton1.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrHTTPMethod"));
        jLabel4.setLabelFor(jButton1);
        jLabel4.setDisplayedMnemonic(bundle.getString("colHdrHTTPMethod_Mnemonic").charAt(0));
        jLabel4.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));

        jButton2.getAccessibleContext().setAccessibleName(bundle.getString("colHdrKeyField"));
        jButton2.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrKeyField"));
        jLabel5.setLabelFor(jButton2);
        jLabel5.setDisplayedMnemonic(bundle.getString("colHdrKeyField_Mnemonic").charAt(0));
        jLabel5.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));

        jButton3.getAccessibleContext().setAccessibleName(bundle.getString("colHdrConstraintField"));
        jButton3.getAccessibleContext().setAccessibleDescription(bundle.getString("colHdrConstraintField"));
        jLabel6.setLabelFor(jButton3);
        jLabel6.setDisplayedMnemonic(bundle.getString("colHdrConstraintField_Mnemonic").charAt(0));
        jLabel6.getAccessibleContext().setAccessibleDescription(bundle.getString("tipParamValue"));
        
    }

    //
    // impl of DDTableModelEditor
    //
    public JPanel getPanel() {
        // The editor is its own panel, so the widgets returned here are the same ones getValue and
        // setValue read and write.
        return this;
    }
    
    /**
     * Builds a new CacheMapping on every call rather than editing the one passed to setValue. The
     * key field and constraint field steps read wpkfArr and wpcfArr, which are only filled by
     * setValue or by the dialogs, so while they are still null those steps add nothing.
     */
    public Object getValue() {
        // The timeout goes in as raw text, even when the key listener has flagged it as
        // non-numeric.
        CacheMapping cMap = new CacheMapping();
        String text = null;
        
        // 1st direct set
        // timeout 
        text = jTextField2.getText();
        cMap.setTimeout(text);
        
        // name
        text = jTextField1.getText();
        // Name and Scope are stored as attributes of the Timeout element, not as separate
        // elements, and setValue reads them back from the same place.
        cMap.setAttributeValue("Timeout", "Name", text);

        // scope
        // type cast is OK since it's a combo box with fixed string
        text = (String) jComboBox1.getSelectedItem();
        // Assumes the combo box holds only the String entries from MetaData.CACHE_SCOPE, as the
        // constructor sets up.
        cMap.setAttributeValue("Timeout", "Scope", text);
        
        // 2nd set -- set the rest
        // http-method
        setCMAPFmHttpMethod(cMap);
        
        // key field(s)
        setCMAPFmKeyField(cMap);
        
        // constraint Field(s)
        setCMAPFmConstraintField(cMap);
        
        return cMap;
    }
    
    // debugging purpose
    private void printData(String prefix, Object value) {
        // Casts value to CacheMapping and prints only the three timeout values between START and
        // END markers tagged with prefix; the HTTP method, key field and constraint field data are
        // not printed.
        System.out.println(prefix + " START");
        CacheMapping cMap = (CacheMapping)value;
        System.out.println("timeout name = " + cMap.getAttributeValue("Timeout", "Name"));
        System.out.println("timeout scope = " + cMap.getAttributeValue("Timeout", "Scope"));
        System.out.println("timeout value = " + cMap.getTimeout());
        System.out.println(prefix + " END");
    }
    
    /**
     * A null value returns at once and leaves every widget and array as it was, so a later
     * getValue rebuilds the previously shown data.
     */
    public void setValue(Object value) {
        CacheMapping cMap = (CacheMapping)value;
        String text = null;
        
        if (cMap == null) return;
        // 1st direct set
        // timeout
        text = cMap.getTimeout();
        jTextField2.setText(text);
        
        // name
        text = cMap.getAttributeValue("Timeout", "Name");
        jTextField1.setText(text);

        // scope
        text = cMap.getAttributeValue("Timeout", "Scope");
        if (null != text) {
            // The scope is trimmed before selection. Because the combo box is not made editable
            // here, a trimmed value that matches no entry in MetaData.CACHE_SCOPE leaves the
            // current selection unchanged.
            jComboBox1.setSelectedItem(text.trim());
        } else {
            // With no Scope attribute, the first entry of MetaData.CACHE_SCOPE is selected, so
            // getValue will write that scope back even though the source mapping had none.
            jComboBox1.setSelectedIndex(0);
        }
        
        // 2nd set the 3 elements in getValue
        setHttpMethodFmCMAP(cMap);
        // These three calls replace all three arrays and relabel their buttons. Any dialog edits
        // not yet saved back through getValue are discarded.
        setKeyFieldFmCMAP(cMap);
        setConstraintFieldFmCMAP(cMap);
    }
    
    //
    // all the setCMAPFN's -- set data from UI back to the CMap for getValue
    //
    private void setCMAPFmHttpMethod(CacheMapping cMap) {
        // set the http methods into the CMap
        cMap.setHttpMethod(httpMethodArr);
    }
    
    /**
     * Copies only key fields that have a non-empty name. For example, names "id", "" and "lang"
     * produce two KeyField entries, and the index returned by each addKeyField call is used to
     * attach that entry's Name and Scope. The scope is copied as is, even when null.
     */
    private void setCMAPFmKeyField(CacheMapping cMap) {
        int len = (wpkfArr == null) ? 0 : wpkfArr.length;
        WebPropKeyField wpkf = null;
        String name = null;
        int kfi = -1;
        
        for (int i = 0; i < len; i++) {
            wpkf = wpkfArr[i];
            name = wpkf.getName();
            if (null != name && name.length() != 0) {
                kfi = cMap.addKeyField(true);
                cMap.setAttributeValue("KeyField", kfi, "Name", name);
                cMap.setAttributeValue("KeyField", kfi, "Scope", wpkf.getScope());
            } 
        }
    }
    
    /**
     * Unlike key fields, every constraint field is added regardless of its name. Only its values
     * are filtered: values holding null or an empty string are dropped.
     */
    private void setCMAPFmConstraintField(CacheMapping cMap) {
        int len = (wpcfArr == null) ? 0 : wpcfArr.length;
        WebPropConstraintField wpcf = null;
        ConstraintField cf = null;
        WebPropConstraintFieldValue[] wpcfvArr = null;
        WebPropConstraintFieldValue wpcfv = null;
        int cfi = -1;
        
        // constraintField
        for (int i = 0; i < len; i++) {
            wpcf = wpcfArr[i];
            cf = new ConstraintField();
            cf.setAttributeValue("Name", wpcf.getName());
            cf.setAttributeValue("Scope", wpcf.getScope());
            cf.setAttributeValue("CacheOnMatch", wpcf.getCacheOnMatch());
            cf.setAttributeValue("CacheOnMatchFailure", wpcf.getCacheOnMatchFailure());

            /* constraintFieldValue
             * only values holding a non-empty string are added.
             */
            wpcfvArr = wpcf.getConstraintFieldValue();
        
            // if no constraintFieldValue then null is returned for wpcfvArr.
            // and hence no adding value
            if (null == wpcfvArr) {
                // A constraint field with no value array is still added, carrying only its four
                // attributes.
                cMap.addConstraintField(cf);
            } else {
                if (wpcfvArr.length > 0) {
                    for (int j = 0; j < wpcfvArr.length; j++) {
                        wpcfv = wpcfvArr[j];
                        
                        String value = wpcfv.getValue();
                        if (null != value && value.length() != 0) {
                            // addValue returns the index of the new value, and the three value
                            // attributes are set at that index. For example, values "a", "" and
                            // "b" produce value entries at the two indices returned for "a" and
                            // "b".
                            cfi = cf.addValue(value);
                        
                            cf.setAttributeValue("Value", cfi, "CacheOnMatch", wpcfv.getCacheOnMatch());
                        
                            cf.setAttributeValue("Value", cfi, "CacheOnMatchFailure", wpcfv.getCacheOnMatchFailure());
                        
                            cf.setAttributeValue("Value", cfi, "MatchExpr", wpcfv.getMatchExpr());
                        }
                    }
                }
         
                // Also reached when the value array is empty or every value was filtered out, so
                // the field is kept with zero values.
                cMap.addConstraintField(cf);
            }
        }
    }
    
    //
    // all the setFmCMAPN's -- set the data stored in the CMap (for o.s model) to populate the UI
    //
    private void setHttpMethodFmCMAP(CacheMapping cMap) {
        // 1. get all data
        httpMethodArr = cMap.getHttpMethod();
        
        // 2. set the label
        setButtonText(jButton1, httpMethodArr);
    }
    
    /**
     * The array is sized exactly to sizeKeyField, so a mapping with no key fields yields an empty
     * array rather than null, and the button then shows a zero count built from TXT_Param rather
     * than TXT_ZeroParam.
     */
    private void setKeyFieldFmCMAP(CacheMapping cMap) {
        int sizeKF = cMap.sizeKeyField();
        String name = null;
        String scope = null;
        
        wpkfArr = new WebPropKeyField[sizeKF];
        
        // 1. get all data
        for (int i = 0; i < sizeKF; i++) {
            name = cMap.getAttributeValue("KeyField", i, "Name");
            scope = cMap.getAttributeValue("KeyField", i, "Scope");
            wpkfArr[i] = new WebPropKeyField(name, scope);
        }
        
        // 2. set label
        setButtonText(jButton2, wpkfArr);
    }
    
    /**
     * Rebuilds wpcfArr as a nested structure: one WebPropConstraintField per constraint field,
     * each holding its own array of WebPropConstraintFieldValue read by value index j. This is the
     * same layout that setCMAPFmConstraintField walks when writing back.
     */
    private void setConstraintFieldFmCMAP(CacheMapping cMap) {
        int sizeCF = cMap.sizeConstraintField();
        int sizeCFV = -1;
        ConstraintField cf = null;
        String temp = null; // for all string except Value which is a vector
        wpcfArr = new WebPropConstraintField[sizeCF];
        
        // 1. get all data
        for (int i = 0; i < sizeCF; i++) {
            // 1. pull out the kth constraintField data
            cf = cMap.getConstraintField(i);
            
            // 2. prepare for setting up the constraintField
            wpcfArr[i] = new WebPropConstraintField();
            
            // 3. get the attribute values of the kth cf
            temp = cf.getAttributeValue("Name");
            wpcfArr[i].setName(temp);
            
            temp = cf.getAttributeValue("Scope");
            wpcfArr[i].setScope(temp);
            
            temp = cf.getAttributeValue("CacheOnMatch");
            wpcfArr[i].setCacheOnMatch(temp);
            
            temp = cf.getAttributeValue("CacheOnMatchFailure");
            wpcfArr[i].setCacheOnMatchFailure(temp);
            
            // X. deal with constraintFieldValue
            sizeCFV = cf.sizeValue();
            
            // prepare for the constraintFieldValue
            WebPropConstraintFieldValue[] wpcfvArr = new WebPropConstraintFieldValue[sizeCFV];
            
            // kth constraintField has how many constraintFieldValue?
            for (int j = 0; j < sizeCFV; j++) {
                // Every value is copied, including empty ones. The empty-value filter is applied
                // only on the way back in setCMAPFmConstraintField, so a round trip without edits
                // can drop empty values.
                wpcfvArr[j] = new WebPropConstraintFieldValue();
                
                temp = cf.getValue(j);
                wpcfvArr[j].setValue(temp);

                temp = cf.getAttributeValue("Value", j, "CacheOnMatch");
                wpcfvArr[j].setCacheOnMatch(temp);
                
                temp = cf.getAttributeValue("Value", j, "CacheOnMatchFailure");
                wpcfvArr[j].setCacheOnMatchFailure(temp);

                temp = cf.getAttributeValue("Value", j, "MatchExpr");
                wpcfvArr[j].setMatchExpr(temp);
            }
        
            // 4. set the ConstraintFieldValue objs to the CF obj
            wpcfArr[i].setConstraintFieldValue(wpcfvArr);
        }
        
        // 2. set label
        setButtonText(jButton3, wpcfArr);
    }
    
    // this method is used to set label for the button
    private void setButtonText(JButton btn, Object value) {
        // typecast value into arr
        Object[] items = (Object[]) value;
        
        // if there is no array --> set the default to be none (0)
        if (null == items) {
            // Only a null array gets the TXT_ZeroParam text. Any array, even an empty one, gets
            // its length prepended to TXT_Param; for example, a three-element array shows "3"
            // followed by that bundle text.
            btn.setText(bundle.getString("TXT_ZeroParam"));
        } else {
            // there is an array. do standard method of setting.
            btn.setText(items.length + bundle.getString("TXT_Param")); // actual number of params for the Panel
        }
    }
    
    // WebAppDialog adapter to take value from WebAppDialog back
    // registered as a PropertyChangeListener in the http method dialog
    class WADHttpMethodAdapter implements PropertyChangeListener {
        /**
         * Copies the dialog's new Object[] element by element into a fresh String[], so a
         * non-String element raises ClassCastException. It then relabels the HTTP method button
         * with the new count.
         */
        public void propertyChange(PropertyChangeEvent e) {
            // get the PropertyChange from the WebAppDialog.
            // depending on the type - cast the data accordingly
            Object[] items = (Object[])e.getNewValue();
            httpMethodArr = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                httpMethodArr[i] = (String)items[i]; 
            }
            setButtonText(jButton1, httpMethodArr);
        }
    }
    
    // KEY_FIELD adapter to take value from WebAppDialog back
    // registered as a PropertyChangeListener in the key field dialog
    class WADKeyFieldAdapter implements PropertyChangeListener {
        /**
         * Replaces wpkfArr with the dialog's items cast to WebPropKeyField, without filtering;
         * entries with empty names are dropped only later, in setCMAPFmKeyField.
         */
        public void propertyChange(PropertyChangeEvent e) {
            // get the PropertyChange from the WebAppDialog.
            // depending on the type - cast the data accordingly
            Object[] items = (Object[])e.getNewValue();
            wpkfArr = new WebPropKeyField[items.length];
            for (int i = 0; i < items.length; i++) {
                wpkfArr[i] = (WebPropKeyField)items[i]; 
            }
            setButtonText(jButton2, wpkfArr);
        }
    }
    
    // CONSTRAINT_FIELD adapter to take value from WebAppDialog back
    // registered as a PropertyChangeListener in the constraint field dialog
    class WADConstraintFieldAdapter implements PropertyChangeListener {
        /**
         * Replaces wpcfArr with the dialog's items cast to WebPropConstraintField, so the next
         * getValue writes these fields back in full.
         */
        public void propertyChange(PropertyChangeEvent e) {
            // get the PropertyChange from the WebAppDialog.
            // depending on the type - cast the data accordingly
            Object[] items = (Object[])e.getNewValue();
            wpcfArr = new WebPropConstraintField[items.length];
            for (int i = 0; i < items.length; i++) {
                wpcfArr[i] = (WebPropConstraintField)items[i]; 
            }
            setButtonText(jButton3, wpcfArr);
        }
    }

    // cached classes for the resource bundle lookups
    static Class cachePolicyEditorClass;
    /**
     * Caches the class whose bundle supplies the error texts in timeoutKeyReleased. It is filled
     * lazily on the first invalid entry.
     */
    static Class cachePropertyEditorClass;
    private JLabel jLabel4;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel2;
    private JButton jButton1;
    private JButton jButton3;
    private JTextField jTextField2;
    private JLabel jLabel6;
    private JComboBox jComboBox1;
    private JTextField jTextField1;
    private JLabel jLabel5;
    

    /**
     * Converts a checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * it can be called from field initializers and event handlers without a throws clause. When
     * called from the static bundle initializer, such a failure aborts class initialization.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
