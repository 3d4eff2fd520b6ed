/*
 * Two-field Swing panel that edits one Servlet entry, its servlet name and principal name, for a
 * descriptor table editor. setValue copies a Servlet's names into the text fields, and getValue
 * builds a new Servlet from the trimmed field text, so edits reach the caller only through the
 * returned object. The constructor lays out the components before wiring accessibility because
 * initAccessibility uses the labels and fields that initComponents creates.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.Servlet;
import com.sun.forte4j.j2ee.lib.ui.DDTableModelEditor;

import java.awt.GridBagConstraints;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * The panel is its own editor component: getPanel returns this instance.
 */
public class ServletSecurityEditor extends JPanel implements DDTableModelEditor {
        
        /**
         * Every key looked up in this bundle must exist, or getString throws
         * MissingResourceException.
         */
        static final ResourceBundle bundle = NbBundle.getBundle
        (ServletSecurityEditor.class);
        
        public ServletSecurityEditor() {
            initComponents ();
            initAccessibility();
        }
        
        /** This method is called from within the constructor to
         * initialize the form.
         */
        private void initComponents() {//GEN-BEGIN:initComponents
            // Builds a two-row grid with labels in column 0 anchored east and text fields in
            // column 1 anchored west and stretched horizontally; row 0 holds the servlet name and
            // row 1 the principal name.
            jLabel1 = new javax.swing.JLabel();
            jTextField1 = new javax.swing.JTextField();
            jLabel2 = new javax.swing.JLabel();
            jTextField2 = new javax.swing.JTextField();

            setLayout(new java.awt.GridBagLayout());

            jLabel1.setText(java.util.ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrServletName"));
            GridBagConstraints gridBagConstraints1;
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.insets = new java.awt.Insets(6, 3, 6, 3);
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
            add(jLabel1, gridBagConstraints1);

            jTextField1.setColumns(20);
            // This placeholder stays in the field until setValue replaces it, so a getValue call
            // made first would return it as the servlet name.
            jTextField1.setText("jTextField1");
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 0;
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
            add(jTextField1, gridBagConstraints1);

            jLabel2.setText(java.util.ResourceBundle.getBundle("com/meltatra/ias/tools/forte/web/Bundle").getString("colHdrPrincipalName"));
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
            add(jLabel2, gridBagConstraints1);

            jTextField2.setColumns(20);
            jTextField2.setText("jTextField2");
            gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.insets = new java.awt.Insets(3, 6, 3, 6);
            gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
            add(jTextField2, gridBagConstraints1);

        }//GEN-END:initComponents

        private void initAccessibility() {

            this.getAccessibleContext().setAccessibleName(
                bundle.getString("LBL_ParamEditorName"));

            this.getAccessibleContext().setAccessibleDescription(
                bundle.getString("colHdrDescription"));

            jTextField1.getAccessibleContext().setAccessibleName(
                bundle.getString("colHdrServletName"));
            jTextField1.getAccessibleContext().setAccessibleDescription(
                bundle.getString("colHdrServletName"));

            // Linking the label to the field lets the label's mnemonic move focus into the text
            // field. The mnemonic is the first character of the bundle string, so an empty string
            // would make charAt throw StringIndexOutOfBoundsException.
            jLabel1.setLabelFor(jTextField1);
            // i18n - need to use a label for the mnemonic
            jLabel1.setDisplayedMnemonic(
                bundle.getString("colHdrServletName_Mnemonic").charAt(0));

            // Both labels share the tipParamValue description.
            jLabel1.getAccessibleContext().setAccessibleDescription(
                bundle.getString("tipParamValue"));

            jTextField2.getAccessibleContext().setAccessibleName(
                bundle.getString("colHdrPrincipalName"));
            jTextField2.getAccessibleContext().setAccessibleDescription(
                bundle.getString("colHdrPrincipalName"));

            // Same label-to-field and mnemonic wiring as for the servlet name row.
            jLabel2.setLabelFor(jTextField2);
            // i18n - need to use a label for the mnemonic
            jLabel2.setDisplayedMnemonic(
                bundle.getString("colHdrPrincipalName_Mnemonic").charAt(0));

            jLabel2.getAccessibleContext().setAccessibleDescription(
                bundle.getString("tipParamValue"));
        }
        
        public JPanel getPanel() {
            return this;
        }
        
        /**
         * Creates a fresh Servlet on every call and trims both fields. For example, "  MyServlet "
         * is stored as "MyServlet", and a field holding only spaces yields an empty string, never
         * null.
         */
        public Object getValue(){
            Servlet servlet = new Servlet();
            
            String text = jTextField1.getText();
            servlet.setServletName(text.trim());
                        
            text = jTextField2.getText();
            servlet.setPrincipalName(text.trim());
            
            return servlet;
        }
        
         /**
          * The argument must be a Servlet. Null names show as empty fields rather than the text
          * null, and a null argument throws NullPointerException at the first getter.
          */
         public void setValue(Object obj){
            Servlet servlet = (Servlet) obj;
            if (null == servlet.getServletName())
                jTextField1.setText("");
            else
                jTextField1.setText(servlet.getServletName());
            
            if (null == servlet.getPrincipalName())
                jTextField2.setText("");
            else
                jTextField2.setText(servlet.getPrincipalName());
        }
        
        
        // Variables declaration//GEN-BEGIN:variables
        private javax.swing.JLabel jLabel1;
        private javax.swing.JLabel jLabel2;
        private javax.swing.JTextField jTextField2;
        private javax.swing.JTextField jTextField1;
        // End of variables declaration//GEN-END:variables
    
}
