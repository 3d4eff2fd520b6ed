/*
 * Offers an int bean property that only accepts values inside an inclusive range. Values in the
 * range are passed to the reflective setter. Values outside it are dropped, and an error dialog
 * may appear, with its text taken from the bundle keys ERRMSG_<property> and
 * TTL_ERRMSG_<property>. A flag shared between calls decides which rejections show the dialog.
 */
package com.meltatra.ias.tools.forte.util;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;

import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.PropertySupport;

public class IntPropertySupport extends PropertySupport.Reflection {
    
    /**
     * Without explicit bounds the range covers every int, so the three-argument constructor
     * accepts any value.
     */
    private int minVal = Integer.MIN_VALUE;
    private int maxVal = Integer.MAX_VALUE;
    private String errMessageName = null;
    private ResourceBundle bundle = null;
    /**
     * Flips on each rejected value: a rejection with false shows the dialog and sets it true, the
     * next rejection only sets it back to false, and accepted values leave it unchanged.
     */
    boolean reported = false;

    public IntPropertySupport(Object instance, ResourceBundle bundle, 
        String property) throws NoSuchMethodException
    {
        super(instance, Integer.TYPE, property);
        PropertySupportUtils.setNames(this, bundle, property);
        // For property "port" the message key is ERRMSG_port and the title key is TTL_ERRMSG_port.
        errMessageName = "ERRMSG_" + property;  
        this.bundle = bundle;
    }

    public IntPropertySupport(Object instance, ResourceBundle bundle, 
            String property, int minValue, int maxValue) 
        throws NoSuchMethodException
    {
        this(instance, bundle, property);
        this.minVal = minValue;
        this.maxVal = maxValue;
    }

    public void setValue(Object inVal) throws IllegalAccessException, InvocationTargetException {
        // inVal must be an Integer, since the cast and unboxing run before the range test.
        Integer iVal = (Integer) inVal;
        int i = iVal.intValue();
        // Both bounds are inclusive: with min 1 and max 10, the value 10 is stored and 11 is
        // rejected.
        if (i >= minVal && i <= maxVal) {
            super.setValue(inVal);
        } else {
            if (reported == false) {
                // the property Error Message dialog will be title by 
                // TTL_ERRMSG_<property_name>
                try{
                    DialogDisplayer.getDefault().notify(new NotifyDescriptor(
                        bundle.getString(errMessageName), 
                        bundle.getString("TTL_".concat(errMessageName)), 
                        JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                        null, null));
                } catch(Throwable t) {
                    // A missing bundle key or a dialog failure is logged instead of thrown, and
                    // the flag below is still set.
                    Reporter.critical(t);
                    Reporter.verbose(new StackTrace(t));
                }
                reported = true;
            } else {
                reported = false;
                // suppress subsequent popup due to same error in one round
            }
        }
    }

}
