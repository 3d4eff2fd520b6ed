/*
 * Opens a modal OK/Cancel dialog that edits one array-valued cache setting and reports the outcome
 * as a property change. show chooses an array editor by paramType, seeds currentVal with the
 * starting array and attaches an adapter that turns each editor change into a typed array stored
 * through setValue. On OK the stored old and current values are fired under the property name
 * chosen in show, the adapter is detached and the launching button is relabelled with the element
 * count; Cancel only detaches the adapter. Types 9 and 16 index the passed array, so setRow must
 * be called before show.
 */
package com.meltatra.ias.tools.forte.web;

import com.meltatra.ias.tools.common.dd.webapp.CacheHelper;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintField;
import com.meltatra.ias.tools.common.dd.webapp.WebPropConstraintFieldValue;
import com.meltatra.ias.tools.common.dd.webapp.WebPropKeyField;
import com.meltatra.ias.tools.common.dd.webapp.WebProperty;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbBundle;

public class WebAppDialog {

    static final ResourceBundle bundle = NbBundle.getBundle
        (WebAppDialog.class);

    /**
     * setValue shifts currentVal into oldVal, so oldVal holds the value before the latest edit,
     * not the array shown at first. Trace: show sets current to A with old null. An edit producing
     * B gives old A and current B. A further edit C gives old B and current C, and OK then fires B
     * to C.
     */
    private Object oldVal = null;
    private Object currentVal = null;
    private String currentProp = null;
    /**
     * Index into the passed array for types 9 and 16. It stays -1 unless setRow is called first,
     * and -1 would throw ArrayIndexOutOfBoundsException there.
     */
    private int row = -1;
    private int paramType = 0;
    private Object webAppObj = null;
    /**
     * The launching component; on OK it is cast to JButton so that its label can show the new
     * element count.
     */
    private Component c = null;
    private boolean modal = true;
    private String title = null;
    
    /**
     * Created in show and cleared by closeEditDialog.
     */
    private Dialog editDialog;
    private PropertyChangeSupport changes =
        new PropertyChangeSupport(this);
        
    /**
     * Each editor is paired with the adapter that copies its edits into currentVal. show creates
     * only the pair for the chosen paramType and the rest stay null, which is why processOKEvent
     * and processCancelEvent test both fields of every pair.
     */
    private WebPropertyArrayEditor        wpae  = null;
    private WebPropertyArrayChangeAdapter wpaeAdapter = null;

    private HttpMethodArrayEditor         httpmae  = null;
    private HttpMethodArrayChangeAdapter  httpmaeAdapter = null;

    private KeyFieldArrayEditor           kfae  = null;
    private KeyFieldArrayChangeAdapter    kfaeAdapter = null;
    
    private ConstraintFieldArrayEditor         cfae  = null;
    private ConstraintFieldArrayChangeAdapter  cfaeAdapter = null;
    
    private ConstraintFieldValueArrayEditor         cfvae  = null;
    private ConstraintFieldValueArrayChangeAdapter  cfvaeAdapter = null;
    
    public void addPropertyChangeListener (PropertyChangeListener l) {
        changes.addPropertyChangeListener (l);
    }
    
    public void removePropertyChangeListener (PropertyChangeListener l) {
        changes.removePropertyChangeListener (l);
    }
    
    public WebAppDialog(Component c, boolean modal, Object obj, int paramType){
        this.c = c;
        this.modal = modal;
        this.paramType = paramType;
        this.webAppObj = obj;
    } 

    public void show(){
        JPanel tPane = new JPanel();

        switch (paramType) {
            
            // The array holds cache helpers; row picks the helper whose web properties are edited.
            case 9:
		    title = bundle.getString("TTL_Cache_Helper");
                    currentProp = "WebPropertyArrayWrapper";
                    CacheHelper[] chArr = (CacheHelper[]) webAppObj;
                    CacheHelper ch = chArr[row];
                    WebProperty[] wpA = ch.getWebProperty();
                    setValue(wpA);
                    
                    wpae = new WebPropertyArrayEditor(wpA, 
                    11);
                    
                    tPane.add (wpae.getCustomEditor (), "North");
                    wpaeAdapter = new WebPropertyArrayChangeAdapter();
                    wpae.addPropertyChangeListener(wpaeAdapter);
                    break;

            // Types 13, 14 and 15 edit the passed array itself.
            case 13:
		    title = bundle.getString("TTL_HttpMethod");
                    currentProp = "CacheHTTPMethodArray";
                    String[] httpMethodArr = (String[]) webAppObj;
                    setValue(httpMethodArr);
                    
                    httpmae = new HttpMethodArrayEditor(httpMethodArr);
                
                    tPane.add (httpmae.getCustomEditor (), "North");
                    httpmaeAdapter = new HttpMethodArrayChangeAdapter();
                    httpmae.addPropertyChangeListener(httpmaeAdapter);
                    break;    

            case 14:
		    title = bundle.getString("TTL_KeyField");
                    currentProp = "CacheKeyFieldArray";
                    WebPropKeyField[] keyFieldArr = (WebPropKeyField[]) webAppObj;
                    setValue(keyFieldArr);
                    
                    kfae = new KeyFieldArrayEditor(keyFieldArr);
                    
                    tPane.add (kfae.getCustomEditor (), "North");
                    kfaeAdapter = new KeyFieldArrayChangeAdapter();
                    kfae.addPropertyChangeListener(kfaeAdapter);
                    break;    

            case 15:
		    title = bundle.getString("TTL_ConstraintField");
                    currentProp = "CacheConstraintFieldArray";
                    WebPropConstraintField[] cfArr = (WebPropConstraintField[]) webAppObj;
                    setValue(cfArr);
                    
                    cfae = new ConstraintFieldArrayEditor(cfArr);
                    
                    tPane.add (cfae.getCustomEditor (), "North");
                    cfaeAdapter = new ConstraintFieldArrayChangeAdapter();
                    cfae.addPropertyChangeListener(cfaeAdapter);
                    break;    

            // Uses the same array type as type 15, but row picks one constraint field, and that
            // field's constraint field values are edited instead of the fields.
            case 16:
		    title = bundle.getString("TTL_ConstraintFieldValue");
                    currentProp = "CacheConstraintFieldValueArray";
                    WebPropConstraintField[] cf1Arr = (WebPropConstraintField[]) webAppObj;
                    WebPropConstraintField wpcf = cf1Arr[row];
                    WebPropConstraintFieldValue[] wpcfvArr = wpcf.getConstraintFieldValue();
		    setValue(wpcfvArr);
                    
                    cfvae = new ConstraintFieldValueArrayEditor(wpcfvArr);
                    
                    tPane.add (cfvae.getCustomEditor (), "North");
                    cfvaeAdapter = new ConstraintFieldValueArrayChangeAdapter();
                    cfvae.addPropertyChangeListener(cfvaeAdapter);
                    break;    

            // An unknown type gets no editor: the panel stays empty, title and currentProp stay
            // null, and OK labels the button with the zero-parameter text.
            default:
                    break;
        }

        
        // The dialog is built modal with OK and Cancel, and this listener handles both buttons.
        DialogDescriptor dd = new DialogDescriptor(tPane, title, 
        true, DialogDescriptor.OK_CANCEL_OPTION, null, DialogDescriptor.DEFAULT_ALIGN, null, 
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // Cancel detaches the adapter and closes without firing, so listeners never
                    // see the edits, although currentVal keeps them.
                    if (evt.getSource() == NotifyDescriptor.CANCEL_OPTION) {
                        processCancelEvent();
                        closeEditDialog();
                        return;
                    }
                
                    
                    if (evt.getSource() == NotifyDescriptor.OK_OPTION) {
                        JButton btn = (JButton) c;
                        processOKEvent();
                        // The button shows the element count followed by the TXT_Param text; for
                        // example, 3 elements give "3" plus that text. A null value, as when the
                        // starting array was null and never edited, gives TXT_ZeroParam.
                        if (getValue() != null)
                            btn.setLabel(String.valueOf(((Object [])getValue()).length) + bundle.getString("TXT_Param"));
                        else
                            btn.setLabel(bundle.getString("TXT_ZeroParam"));
                        closeEditDialog();
                    }
                }
        });
            
        // With no closing options the buttons do not close the dialog by themselves, so it closes
        // only through closeEditDialog after the listener has processed the choice.
        dd.setClosingOptions(new Object [0]);
        editDialog = DialogDisplayer.getDefault().createDialog(dd);
        editDialog.show();
    }
    
    /**
     * Fires before detaching. The event carries oldVal and currentVal, so its old value is the one
     * before the last edit, under the property name set in show.
     */
    private void processOKEvent() {
    
        changes.firePropertyChange(currentProp, oldVal, currentVal);           
        
        if (wpae != null && wpaeAdapter != null)
            wpae.removePropertyChangeListener(wpaeAdapter);

        if (httpmae != null && httpmaeAdapter != null)
            httpmae.removePropertyChangeListener(httpmaeAdapter);

        if (kfae != null && kfaeAdapter != null)
            kfae.removePropertyChangeListener(kfaeAdapter);

        if (cfae != null && cfaeAdapter != null)
            cfae.removePropertyChangeListener(cfaeAdapter);
	    
        if (cfvae != null && cfvaeAdapter != null)
            cfvae.removePropertyChangeListener(cfvaeAdapter);

    }
    

    /**
     * Releases the adapter exactly as processOKEvent does, but fires nothing.
     */
    private void processCancelEvent() {
        if (wpae != null && wpaeAdapter != null)
            wpae.removePropertyChangeListener(wpaeAdapter);

        if (httpmae != null && httpmaeAdapter != null)
            httpmae.removePropertyChangeListener(httpmaeAdapter);

        if (kfae != null && kfaeAdapter != null)
            kfae.removePropertyChangeListener(kfaeAdapter);

        if (cfae != null && cfaeAdapter != null)
            cfae.removePropertyChangeListener(cfaeAdapter);

        if (cfvae != null && cfvaeAdapter != null)
            cfvae.removePropertyChangeListener(cfvaeAdapter);
    }



    public Object getValue(){
        return currentVal;
    } 


    /**
     * Every call moves the current value into oldVal. show calls this once with the starting
     * array, and each adapter calls it after every editor change.
     */
    public void setValue(Object obj){
        oldVal = currentVal;
        currentVal = obj;
    }
    

    public void setRow(int row){
        this.row = row;
    } 

    /**
     * Copies Name, Value and description into new WebProperty objects, so currentVal shares no
     * property objects with the editor; the other adapters copy only references. Each event's new
     * value must be an Object array of the expected element type, or the casts throw
     * ClassCastException.
     */
    class WebPropertyArrayChangeAdapter implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            Object[] sObj = (Object[]) e.getNewValue();
            WebProperty[] wpArr = new WebProperty[sObj.length];
            WebProperty wp = null;
            for (int i = 0; i < sObj.length; i++) {
                wp = (WebProperty) sObj[i];
                wpArr[i] = new WebProperty();
                wpArr[i].setAttributeValue("Name", wp.getAttributeValue("Name"));
                wpArr[i].setAttributeValue("Value", wp.getAttributeValue("Value"));
                wpArr[i].setDescription(wp.getDescription());
            }
            setValue(wpArr);
        }
    }
    
    /**
     * Retypes the editor's Object array as a String array so that listeners receive String[].
     */
    class HttpMethodArrayChangeAdapter implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            Object[] sObj = (Object[]) e.getNewValue();
            String[] httpMethodArr = new String[sObj.length];
            for (int i = 0; i < sObj.length; i++) {
                httpMethodArr[i] = (String) sObj[i];
            }
            setValue(httpMethodArr);
        }
    }
    
    class KeyFieldArrayChangeAdapter implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            Object[] sObj = (Object[]) e.getNewValue();
            WebPropKeyField[] keyFieldArr = new WebPropKeyField[sObj.length];
            for (int i = 0; i < sObj.length; i++) {
                keyFieldArr[i] = (WebPropKeyField) sObj[i];
            }
            setValue(keyFieldArr);
        }
    }
    
    class ConstraintFieldArrayChangeAdapter implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            Object[] sObj = (Object[]) e.getNewValue();
            WebPropConstraintField[] cfArr = new WebPropConstraintField[sObj.length];
            for (int i = 0; i < sObj.length; i++) {
                cfArr[i] = (WebPropConstraintField) sObj[i];
            }
            setValue(cfArr);
        }
    }

    /**
     * Element references are shared with the editor; only the array is new.
     */
    class ConstraintFieldValueArrayChangeAdapter implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            Object[] sObj = (Object[]) e.getNewValue();
            WebPropConstraintFieldValue[] cfvArr = new WebPropConstraintFieldValue[sObj.length];
            for (int i = 0; i < sObj.length; i++) {
                cfvArr[i] = (WebPropConstraintFieldValue) sObj[i];
            }
            setValue(cfvArr);
        }
    }
    
    /**
     * Hides, disposes and drops the dialog; a second call would throw NullPointerException because
     * editDialog is then null.
     */
    private void closeEditDialog(){
        editDialog.setVisible(false);
        editDialog.dispose();
        editDialog = null;
    }
    
    /**
     * Writes each value's match expression and value to standard output between START and END
     * lines that carry the given label.
     */
    private void printData(String label, WebPropConstraintFieldValue[] wpcfvArr) {
	System.out.println(label+" ... START");

        for (int i=0; i<wpcfvArr.length; i++) {

		System.out.println("matchExpr = " +
		    wpcfvArr[i].getMatchExpr() );
		System.out.println("value = " +
		    wpcfvArr[i].getValue() );
	}
	System.out.println(label+" ... END");
    }
}
