/*
 * Exports one named resource bean from the global settings to an XML file chosen by the caller.
 * The five int constants are the bean-type codes that ConvertUtil also uses, and ConvertUtil
 * supplies the bean lookups. export posts a localized status message, fetches the bean and writes
 * it with the XML utility for that type. The message patterns come from the bundle found relative
 * to the class cached in exportResourceClass.
 */
package com.meltatra.ias.tools.forte.resreg.utils;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.datasource.DataSourceXmlUtil;
import com.meltatra.ias.tools.forte.jdomanager.PMFXmlUtil;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.jms.JmsXmlUtil;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.mail.MailXmlUtil;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolXmlUtil;

import java.text.MessageFormat;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;

public class ExportResource {
    
    /**
     * Bean-type codes run from 1 to 5; 0 is left free, and ConvertUtil.getBeanType returns it for
     * nodes it does not recognise.
     */
    public static final int CPBEAN = 1;
    public static final int DSBEAN = 2;
    public static final int JMSBEAN = 3;
    public static final int PMBEAN = 4;
    public static final int MAILBEAN = 5;
    
    /**
     * For a known type, export puts the bundle pattern (Msg_ExportCP and so on), formatted with
     * bName as MessageFormat argument 0, in the status bar, then writes the bean to fname. It
     * returns false only when the writer throws, logging just the file name; the status text stays
     * as set. A beanType outside 1 to 5 writes nothing and returns true.
     */
    public static boolean export(int beanType, String bName, String fname){
        if(beanType == CPBEAN){
            StatusDisplayer.getDefault().setStatusText(MessageFormat.format(
                NbBundle.getMessage(
                    (exportResourceClass == null) ? (exportResourceClass = classForName("com.meltatra.ias.tools.forte.resreg.utils.ExportResource")) : (exportResourceClass),
                    "Msg_ExportCP"), 
                bName));
            
            // The bean is found through ConvertUtil, and ConnPoolXmlUtil.beanToXml writes it, the
            // same writer that ConvertUtil uses for its temp files.
            CPBean bn = ConvertUtil.getCPBean(bName);
            try{
               ConnPoolXmlUtil.beanToXml(bn, fname);
            }catch(Exception ex){
                Reporter.error("Export failed on file: " + fname);
                return false;
            }
        }else if(beanType == DSBEAN){
            
            StatusDisplayer.getDefault().setStatusText(MessageFormat.format(
                NbBundle.getMessage(
                    (exportResourceClass == null) ? (exportResourceClass = classForName("com.meltatra.ias.tools.forte.resreg.utils.ExportResource")) : (exportResourceClass),
                    "Msg_ExportDS"), 
                bName));
            
            DSBean bn = ConvertUtil.getDSBean(bName);
            try{
               DataSourceXmlUtil.beanToXml(bn, fname);
            }catch(Exception ex){
                Reporter.error("Export failed on file: " + fname);
                return false;
            }
        }else if(beanType == JMSBEAN){
            
            StatusDisplayer.getDefault().setStatusText(MessageFormat.format(
                NbBundle.getMessage(
                    (exportResourceClass == null) ? (exportResourceClass = classForName("com.meltatra.ias.tools.forte.resreg.utils.ExportResource")) : (exportResourceClass),
                    "Msg_ExportJMS"), 
                bName));
            
            JmsResourceBean bn = ConvertUtil.getJmsResourceBean(bName);
            try{
               JmsXmlUtil.beanToXml(bn, fname);
            }catch(Exception ex){
                Reporter.error("Export failed on file: " + fname);
                return false;
            }
        }else if(beanType == PMBEAN){
            
            StatusDisplayer.getDefault().setStatusText(MessageFormat.format(
                NbBundle.getMessage(
                    (exportResourceClass == null) ? (exportResourceClass = classForName("com.meltatra.ias.tools.forte.resreg.utils.ExportResource")) : (exportResourceClass),
                    "Msg_ExportPM"), 
                bName));
            
            PMFactoryBean bn = ConvertUtil.getPMFactoryBean(bName);
            try{
               PMFXmlUtil.beanToXml(bn, fname);
            }catch(Exception ex){
                Reporter.error("Export failed on file: " + fname);
                return false;
            }
        }else if(beanType == MAILBEAN){
            
            StatusDisplayer.getDefault().setStatusText(MessageFormat.format(
                NbBundle.getMessage(
                        (exportResourceClass == null) ? (exportResourceClass = classForName("com.meltatra.ias.tools.forte.resreg.utils.ExportResource")) : (exportResourceClass),
                        "Msg_ExportMAIL"), 
                bName));
            
            MailResourceBean bn = ConvertUtil.getMailResourceBean(bName);
            try{
               MailXmlUtil.beanToXml(bn, fname);
            }catch(Exception ex){
                Reporter.error("Export failed on file: " + fname);
                return false;
            }
        }
        return true;
    }	
    /**
     * Filled on first use by the conditionals in export and then reused for each later bundle
     * lookup.
     */
    static Class exportResourceClass;

   /**
    * Resolves a class by name and turns a ClassNotFoundException into a NoClassDefFoundError with
    * the same message, so callers need no checked exception handling.
    */
   static Class classForName(String className) {
        try {
            return Class.forName(className);
        }catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
