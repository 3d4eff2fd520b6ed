/*
 * Turns resource beans held in the IDE's global settings into ResourceConfigData; the bean kinds
 * are connection pools, JDBC resources, JMS, persistence manager factories and mail.
 * writeBeanToTempFile first writes each bean as resources XML to a fresh file in the temp
 * directory. The file is then read back with Resources.createGraph, and the first element of the
 * matching array is wrapped. getBeanType derives an ExportResource type code from a tree node's
 * name. convertBeanToData(int, String, boolean) uses that code and the bean name to look up the
 * bean and pick the typed overload. Write and open failures are logged and reported as null.
 */
package com.meltatra.ias.tools.forte.resreg.utils;

import com.meltatra.ias.tools.common.dd.datasource.JdbcConnectionPool;
import com.meltatra.ias.tools.common.dd.datasource.JdbcResource;
import com.meltatra.ias.tools.common.dd.datasource.JmsResource;
import com.meltatra.ias.tools.common.dd.datasource.MailResource;
import com.meltatra.ias.tools.common.dd.datasource.PmfResource;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.jms.JmsResourceBean;
import com.meltatra.ias.tools.forte.mail.MailResourceBean;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.util.TempDirManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.openide.nodes.Node;

public class ConvertUtil{
    
    /**
     * Writes a connection pool bean to the temp directory, under a name built by
     * createResourceFileName with the prefix ConnPoolResource, and returns that full path. Any
     * exception from the XML writer is logged and gives null, so callers must check the result
     * before opening the file.
     */
    public static String writeBeanToTempFile(com.meltatra.ias.tools.forte.pool.CPBean bn){
        TempDirManager tmp = new TempDirManager();
        String pathname = tmp.getDirName() + File.separator;
        String fname = pathname + com.meltatra.ias.tools.forte.Utils.createResourceFileName("ConnPoolResource");
        try{
            com.meltatra.ias.tools.forte.pool.ConnPoolXmlUtil.beanToXml(bn, fname);
        }catch(Exception ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.error(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        return fname;
    }
    
    /**
     * Works like the pool variant but writes a DSBean through DataSourceXmlUtil under the
     * JDBCResource prefix.
     */
    public static String writeBeanToTempFile(com.meltatra.ias.tools.forte.datasource.DSBean bn){
        TempDirManager tmp = new TempDirManager();
        String pathname = tmp.getDirName() + File.separator;
        String fname = pathname +  com.meltatra.ias.tools.forte.Utils.createResourceFileName("JDBCResource");
        try{
            com.meltatra.ias.tools.forte.datasource.DataSourceXmlUtil.beanToXml(bn, fname);
        }catch(Exception ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.error(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        return fname;
    }
    
    /**
     * JMS variant: writes through JmsXmlUtil under the JMSResource prefix.
     */
    public static String writeBeanToTempFile(com.meltatra.ias.tools.forte.jms.JmsResourceBean bn){
        TempDirManager tmp = new TempDirManager();
        String pathname = tmp.getDirName() + File.separator;
        String fname = pathname +  com.meltatra.ias.tools.forte.Utils.createResourceFileName("JMSResource");
        try{
            com.meltatra.ias.tools.forte.jms.JmsXmlUtil.beanToXml(bn, fname);
        }catch(Exception ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.error(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        return fname;
    }
    
    /**
     * Persistence manager factory variant: writes through PMFXmlUtil under the PMFResource prefix.
     */
    public static String writeBeanToTempFile(com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean bn){
        TempDirManager tmp = new TempDirManager();
        String pathname = tmp.getDirName() + File.separator;
        String fname = pathname +  com.meltatra.ias.tools.forte.Utils.createResourceFileName("PMFResource");
        try{
            com.meltatra.ias.tools.forte.jdomanager.PMFXmlUtil.beanToXml(bn, fname);
        }catch(Exception ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.error(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        return fname;
    }
    
    /**
     * Mail variant: writes through MailXmlUtil under the MailResource prefix.
     */
    public static String writeBeanToTempFile(com.meltatra.ias.tools.forte.mail.MailResourceBean bn){
        TempDirManager tmp = new TempDirManager();
        String pathname = tmp.getDirName() + File.separator;
        String fname = pathname + com.meltatra.ias.tools.forte.Utils.createResourceFileName("MailResource");
        try{
            com.meltatra.ias.tools.forte.mail.MailXmlUtil.beanToXml(bn, fname);
        }catch(Exception ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.error(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        return fname;
    }
    
    
    /**
     * Round-trips the bean through a temp file to obtain the descriptor-model JdbcResource.
     * Returns null when the write fails or the file cannot be opened. An exception from
     * createGraph is not caught and reaches the caller. The copy flag is passed to
     * ResourceConfigData unchanged.
     */
    public static ResourceConfigData convertBeanToData(com.meltatra.ias.tools.forte.datasource.DSBean bn, boolean copy){
        
        String tempfile = writeBeanToTempFile(bn);
        if(tempfile == null){
            return null;
        }
        
        java.io.InputStream in;
        try{
            in = new FileInputStream(tempfile);
        }catch(FileNotFoundException ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.critical(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        Resources resources;
        // The stream is closed in finally even when parsing throws; an IOException on close is
        // dropped so that it cannot replace the parse result or its exception.
        try{
            resources = Resources.createGraph(in);
        }finally{
            try{ in.close(); }catch(java.io.IOException ioe){ }
        }
        // Takes index 0, so the written file must yield at least one jdbc-resource; an empty array
        // throws ArrayIndexOutOfBoundsException here.
        JdbcResource[] dataSources = resources.getJdbcResource();
        ResourceConfigData data = new ResourceConfigData(dataSources[0], copy);
        
        return data;
    }
    
    /**
     * JMS variant of the same round trip; it takes the first JmsResource of the parsed graph, with
     * the same null and exception rules.
     */
    public static ResourceConfigData convertBeanToData(com.meltatra.ias.tools.forte.jms.JmsResourceBean bn, boolean copy){
        
        String tempfile = writeBeanToTempFile(bn);
        if(tempfile == null){
            return null;
        }
        
        java.io.InputStream in;
        try{
            in = new FileInputStream(tempfile);
        }catch(FileNotFoundException ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.critical(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        Resources resources;
        try{
            resources = Resources.createGraph(in);
        }finally{
            try{ in.close(); }catch(java.io.IOException ioe){ }
        }
        JmsResource[] resArr = resources.getJmsResource();
        ResourceConfigData data = new ResourceConfigData(resArr[0], copy);
        
        return data;
    }
    
    /**
     * Persistence manager variant; it takes the first PmfResource of the parsed graph.
     */
    public static ResourceConfigData convertBeanToData(com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean bn, boolean copy){
        
        String tempfile = writeBeanToTempFile(bn);
        if(tempfile == null){
            return null;
        }
        
        java.io.InputStream in;
        try{
            in = new FileInputStream(tempfile);
        }catch(FileNotFoundException ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.critical(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        Resources resources;
        try{
            resources = Resources.createGraph(in);
        }finally{
            try{ in.close(); }catch(java.io.IOException ioe){ }
        }
        PmfResource[] resArr = resources.getPmfResource();
        ResourceConfigData data = new ResourceConfigData(resArr[0], copy);
        
        return data;
    }
    
    /**
     * Mail variant; it takes the first MailResource of the parsed graph.
     */
    public static ResourceConfigData convertBeanToData(com.meltatra.ias.tools.forte.mail.MailResourceBean bn, boolean copy){
        
        String tempfile = writeBeanToTempFile(bn);
        if(tempfile == null){
            return null;
        }
        
        java.io.InputStream in;
        try{
            in = new FileInputStream(tempfile);
        }catch(FileNotFoundException ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.critical(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        Resources resources;
        try{
            resources = Resources.createGraph(in);
        }finally{
            try{ in.close(); }catch(java.io.IOException ioe){ }
        }
        MailResource[] resArr = resources.getMailResource();
        ResourceConfigData data = new ResourceConfigData(resArr[0], copy);
        
        return data;
    }
    
    /**
     * Connection pool variant; it takes the first JdbcConnectionPool, with the same null and
     * exception rules as the DSBean version.
     */
    public static ResourceConfigData convertBeanToData(com.meltatra.ias.tools.forte.pool.CPBean bn, boolean copy){
        
        String tempfile = writeBeanToTempFile(bn);
        if(tempfile == null){
            return null;
        }
        
        java.io.InputStream in;
        try{
            in = new FileInputStream(tempfile);
        }catch(FileNotFoundException ex){
            com.meltatra.ias.tools.common.util.diagnostics.Reporter.critical(new com.meltatra.ias.tools.common.util.diagnostics.StackTrace(ex));
            return null;
        }
        Resources resources;
        try{
            resources = Resources.createGraph(in);
        }finally{
            try{ in.close(); }catch(java.io.IOException ioe){ }
        }
        JdbcConnectionPool[] pools = resources.getJdbcConnectionPool();
        ResourceConfigData data = new ResourceConfigData(pools[0], copy);
        return data;
    }
    
    /**
     * Makes two calls on the settings singleton: the name yields a position, then that position
     * yields the instance, which is cast to CPBean.
     */
    public static CPBean getCPBean(String beanName){
        
        int bLoc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(beanName);
        CPBean bn = (CPBean)IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(bLoc);
        return bn;
    }
    
    /**
     * Does the same two-step lookup for JDBC resources through getDataSourceLoc and getDSInstance,
     * casting to DSBean.
     */
    public static DSBean getDSBean(String beanName){
        int bLoc = IasGlobalOptionsSettings.getSingleton().getDataSourceLoc(beanName);
        DSBean bn = (DSBean)IasGlobalOptionsSettings.getSingleton().getDSInstance(bLoc);
        return bn;
    }
    
    /**
     * Does the two-step lookup for JMS resources through getJmsResourceLoc and
     * getJmsResourceInstance.
     */
    public static JmsResourceBean getJmsResourceBean(String beanName){
        int bLoc = IasGlobalOptionsSettings.getSingleton().getJmsResourceLoc(beanName);
        JmsResourceBean bn = (JmsResourceBean)IasGlobalOptionsSettings.getSingleton().getJmsResourceInstance(bLoc);
        return bn;
    }
    /**
     * Does the two-step lookup for persistence manager factories through getPMFactoryLoc and
     * getPMFactoryInstance.
     */
    public static PMFactoryBean getPMFactoryBean(String beanName){
        int bLoc = IasGlobalOptionsSettings.getSingleton().getPMFactoryLoc(beanName);
        PMFactoryBean bn = (PMFactoryBean)IasGlobalOptionsSettings.getSingleton().getPMFactoryInstance(bLoc);
        return bn;
    }
    
    /**
     * Does the two-step lookup for mail resources through getMailResourceLoc and
     * getMailResourceInstance.
     */
    public static MailResourceBean getMailResourceBean(String beanName){
        int bLoc = IasGlobalOptionsSettings.getSingleton().getMailResourceLoc(beanName);
        MailResourceBean bn = (MailResourceBean)IasGlobalOptionsSettings.getSingleton().getMailResourceInstance(bLoc);
        return bn;
    }
    
    /**
     * Dispatches on the ExportResource code. For example, beanType 2 (DSBEAN) looks up the named
     * DSBean and runs the DSBean overload. A code outside 1 to 5, including the 0 that getBeanType
     * returns for an unknown node, falls through every test and returns null.
     */
    public static ResourceConfigData convertBeanToData(int beanType, String beanName, boolean copy){
        if(beanType == ExportResource.CPBEAN){
            CPBean bean = getCPBean(beanName);
            return convertBeanToData(bean, copy);
        }
        
        if(beanType == ExportResource.DSBEAN){
            DSBean bean = getDSBean(beanName);
            return convertBeanToData(bean, copy);
        }
        
        if(beanType == ExportResource.JMSBEAN){
            JmsResourceBean bean = getJmsResourceBean(beanName);
            return convertBeanToData(bean, copy);
        }
        
        if(beanType == ExportResource.PMBEAN){
            PMFactoryBean bean = getPMFactoryBean(beanName);
            return convertBeanToData(bean, copy);
        }
        
        if(beanType == ExportResource.MAILBEAN){
            com.meltatra.ias.tools.forte.mail.MailResourceBean bean = getMailResourceBean(beanName);
            return convertBeanToData(bean, copy);
        }
        
        return null;
    }
    
    public static void main(String args[]){
    }
    
    /**
     * Matches Node.getName() exactly and case-sensitively, so only these five names produce a
     * code, and 0 matches none of the ExportResource constants.
     */
    public static int getBeanType(Node node){
        // 0 means the node is not a known resource type
        int beanType = 0;
        if(node.getName().equals("_ConnectionPoolNode_")){
            beanType = ExportResource.CPBEAN;
        }else if(node.getName().equals("_JDBCResourceNode_")){
            beanType = ExportResource.DSBEAN;
        }else if(node.getName().equals("_JMSResourceNode_")){
            beanType = ExportResource.JMSBEAN;
        }else if(node.getName().equals("_MailNode_")){
            beanType = ExportResource.MAILBEAN;
        }else if(node.getName().equals("_PersistenceMangerNode_")){
            beanType = ExportResource.PMBEAN;
        }
        return beanType;
    }
    
}
