/*
 * Moves JMS resource settings between a server-side ServerComponent and the IDE. getResourceBean
 * reads the component's attributes into a new JmsResourceBean, and setAttribute writes one bean
 * property back under its server attribute name. Both methods log through Reporter and report
 * access and missing-target failures to the user with a dialog, taking the texts from the package
 * Bundle. getResourceBean signals failure by returning null, and setAttribute by returning false.
 */
package com.meltatra.ias.tools.forte.jms;

import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.AccessViolationException;
import com.meltatra.ias.admin.common.exception.AttributeNotFoundException;
import com.meltatra.ias.admin.common.exception.InvalidAttributeValueException;
import com.meltatra.ias.admin.servermodel.beans.ServerComponent;
import com.meltatra.ias.tools.common.deploy.NameValuePair;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.common.util.diagnostics.StackTrace;

import java.util.ResourceBundle;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.swing.JOptionPane;

import org.openide.awt.StatusDisplayer;

public class JmsUtil {
    static final ResourceBundle bundle = ResourceBundle.getBundle("com.meltatra.ias.tools.forte.jms.Bundle");
    /**
     * Length of "property.", which is 9; it is used to strip that prefix from extended property
     * names, so "property.Host" becomes "Host".
     */
    public static int PROPERTY_NAME_PREFIX_LENGTH = "property.".length();

    /**
     * Returns a bean filled from the component, or null if any exception is thrown while reading;
     * the Throwable handler means nothing escapes to the caller.
     */
    public static JmsResourceBean getResourceBean(ServerComponent regres) {
        try {
            JmsResourceBean bn = new JmsResourceBean();

            Reporter.info(regres.getDisplayName());
            String value = null;
            value = (String) regres.getAttribute("name");
            if(value == null) {
                Reporter.error("JNDI name returns null");
                bn.setJndiName(null);
            } else {
                bn.setJndiName(value);
            }

            value = (String) regres.getAttribute("resType");
            if(value == null) {
                bn.setResType(null);
            } else {
                bn.setResType(value);
            }

            // enabled is read as an Object and turned into a string, so a Boolean value reaches
            // the bean's string setter as "true" or "false".
            Object enabled = regres.getAttribute("enabled");
            value = (enabled == null) ? null : enabled.toString();
            if(value == null) {
                bn.setEnabled(null);
            } else {
                bn.setEnabled(value);
            }

            value = (String) regres.getAttribute("description");
            // Unlike the other fields, a missing description is stored as an empty string rather
            // than null.
            if(value == null) {
                bn.setDescription("");
            } else {
                bn.setDescription(value);
            }


            // Extended properties are fetched by the "property." prefix, and each returned name is
            // assumed to start with it, since its first nine characters are cut off
            // unconditionally. When none come back, extParams is left unset.
            AttributeList props = regres.getAttributes(new String[]{"property."});
            if(props.size() > 0) {
                NameValuePair[] pairs = new NameValuePair[props.size()];
                for(int i = 0; i < props.size(); i++) {
                    Attribute prop = (Attribute)props.get(i);
                    NameValuePair pair = new NameValuePair();
                    pair.setParamName(prop.getName().substring(PROPERTY_NAME_PREFIX_LENGTH));
                    pair.setParamValue((String)prop.getValue());
                    pairs[i] = pair;
                }

                bn.setExtParams(pairs);
            }

            return bn;
        } catch (AttributeNotFoundException ex) {
            Reporter.error("Got AttributeNotFoundException: "+ex.getMessage());
        } catch (AccessViolationException ex){
            Reporter.error("Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null, bundle.getString("Err_Access"),
                                          bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (AFTargetNotFoundException ex) {
            Reporter.error("Got AFTargetNotFoundException: " + ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(bundle.getString("Err_NoTarget") + ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null, bundle.getString("Err_NoTarget"),
                                          bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }catch (AFException ex){
            Reporter.error("Got AFException: "+ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(bundle.getString("Err_Access") + ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null, bundle.getString("Err_Access"),
                                          bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }catch(Throwable ex)
        {
            // Unexpected errors get only a critical stack-trace log and no dialog, then fall
            // through to return null.
            Reporter.critical(new StackTrace(ex));
        }
        return null;
    }
    
    /**
     * Maps the bean property names JndiName, ResType, Enabled and Description onto the attributes
     * name, resType, enabled and description. Any other name sets nothing yet still returns true.
     * A null name throws NullPointerException from the first equals call.
     */
    public static boolean setAttribute(ServerComponent regres,
            String name, Object value) {
        Reporter.info("name = " + name + ", value = " + value);
        try {
            if(name.equals("JndiName")) {
                regres.setAttribute("name", (String)value);
            } else if(name.equals("ResType")) {
                regres.setAttribute("resType", (String)value);
            } else if(name.equals("Enabled")) {
                // Boolean's String constructor yields true only for "true" in any letter case;
                // "yes", "1" or null all store false.
                regres.setAttribute("enabled", new Boolean((String)value));
            } else if(name.equals("Description")) {
                regres.setAttribute("description", (String)value);
            }

            return true;
        } catch (AttributeNotFoundException ex) {
            Reporter.error("Got AttributeNotFoundException: "+ex.getMessage());
        } catch (InvalidAttributeValueException ex){
            Reporter.error("Got InvalidAttributeValueException: "+ex.getMessage());
        } catch (AccessViolationException ex){
            Reporter.error("Got AccessViolationException: "+ex.getMessage());
            JOptionPane.showMessageDialog(null, bundle.getString("Err_Access"),
                                          bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (AFTargetNotFoundException ex) {
            Reporter.error("Got AFTargetNotFoundException: " + ex.getMessage());
            StatusDisplayer.getDefault().setStatusText(bundle.getString("Err_NoTarget") + ": " + ex.getLocalizedMessage());
            JOptionPane.showMessageDialog(null, bundle.getString("Err_NoTarget"),
                                          bundle.getString("Error"), JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }
    

}
