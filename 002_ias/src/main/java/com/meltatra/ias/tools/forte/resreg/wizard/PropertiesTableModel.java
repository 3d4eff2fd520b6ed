/*
 * Exposes the NameValuePair entries of a ResourceConfigData as an editable three-column Swing
 * table of name, value and description. The model reads and writes the pair objects held in the
 * Vector returned by getProperties, so table edits change those objects directly. setData switches
 * to another data object and refreshes the view, and main shows the model in a standalone frame
 * with one sample pair.
 */
package com.meltatra.ias.tools.forte.resreg.wizard;

import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertiesTableModel extends AbstractTableModel
{
    private Vector properties = null;
    private static ResourceBundle bundle = ResourceBundle.getBundle("com.meltatra.ias.tools.forte.resreg.wizard.Bundle");
    
    public PropertiesTableModel(ResourceConfigData data)
    {
        properties = data.getProperties();
    }
    
    public void setData(ResourceConfigData data)
    {
        properties = data.getProperties();
        fireTableDataChanged();
    }
    
    /**
     * Rows map to Vector positions; any column other than 0 or 1 returns the description.
     */
    public synchronized Object getValueAt(int row, int column) 
    {
        NameValuePair pair = (NameValuePair) properties.elementAt(row);
        if (column == 0) 
           return pair.getParamName();
        else if (column == 1) 
           return pair.getParamValue();
        else
           return pair.getParamDescription();
    }

    public synchronized int getRowCount() 
    { 
       return properties.size(); 
    }
    
    public synchronized int getColumnCount() 
    {
       return(3);
    }
    
    /**
     * Every cell can be edited, including the name.
     */
    public boolean isCellEditable(int row, int col) 
    {
      return true;
    }

    /**
     * The value is cast to String and stored in the field chosen by the column; any column other
     * than 0 or 1 sets the description.
     */
    public void setValueAt(Object val, int row, int col)
    {
      Reporter.info(val.getClass().getName() +", row = "+(new Integer(row)).toString()+", col = "+(new Integer(col)).toString());
      NameValuePair property = (NameValuePair) properties.elementAt(row);
      if ( col == 0)
         property.setParamName((String)val);
      else if ( col == 1)
         property.setParamValue((String)val);
      else
         property.setParamDescription((String)val);       
      // The whole table is redrawn after each single edit.
      fireTableDataChanged();
    }

    /**
     * Header text comes from the bundle, and asking for a column beyond the third throws.
     */
    public String getColumnName(int col) 
    {
      if (0 == col)
        return bundle.getString("COL_HEADER_NAME");
      else if (1 == col)
        return bundle.getString("COL_HEADER_VALUE");
      else if (2 == col)
        return bundle.getString("COL_HEADER_DESC");
      else
        throw new RuntimeException(bundle.getString("COL_HEADER_ERR_ERR_ERR"));
    }
      
    
    /**
     * Window listener for the demo frame: closing the window ends the JVM.
     */
    static class CloseTestWindow extends WindowAdapter {
        private ResourceConfigData data = null;
        public CloseTestWindow(ResourceConfigData configData) {
            data = configData;
        }
        public void windowClosing(WindowEvent e) {
            System.exit(0);
        }
    }
    
    public static void main(String [] args)
    {
        NameValuePair pair = new NameValuePair();
        pair.setParamName("haha");
        pair.setParamValue("hihihi");
        Vector pairs = new Vector();
	pairs.add(pair);
        ResourceConfigData data = new ResourceConfigData();
        data.setProperties(pairs);
	JTable tab = new JTable(new PropertiesTableModel(data));
        JScrollPane sp = new JScrollPane(tab);
        JFrame f = new JFrame();
        f.addWindowListener(new CloseTestWindow(data));
        f.getContentPane().add(sp);
        f.show();
    }
}
