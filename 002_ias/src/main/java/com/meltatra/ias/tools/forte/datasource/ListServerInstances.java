/*
 * Shows a modal dialog where the user picks one registered server instance and registers the
 * resources described in one or more resource files on it. The constructor builds and shows the
 * dialog at once. The Register button calls doRegistration, which creates each resource on the
 * chosen instance and reports progress in both the dialog's message area and the IDE status bar.
 * It then adds the JDBC driver jars for the named connection pool to a local instance's classpath
 * suffix. A static table maps data source class names to driver class names, so the matching
 * driver can be found in the IDE's driver registry.
 */
package com.meltatra.ias.tools.forte.datasource;

import com.meltatra.ias.admin.comm.AFConnectionException;
import com.meltatra.ias.admin.common.exception.AFException;
import com.meltatra.ias.admin.common.exception.AFResourceException;
import com.meltatra.ias.admin.common.exception.AFRuntimeStoreException;
import com.meltatra.ias.admin.common.exception.AFTargetNotFoundException;
import com.meltatra.ias.admin.common.exception.DeploymentException;
import com.meltatra.ias.tools.common.dd.datasource.JdbcConnectionPool;
import com.meltatra.ias.tools.common.dd.datasource.JdbcResource;
import com.meltatra.ias.tools.common.dd.datasource.PmfResource;
import com.meltatra.ias.tools.common.dd.datasource.Resources;
import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceConfigData;
import com.meltatra.ias.tools.forte.server.ConfigXml;
import com.meltatra.ias.tools.forte.server.PropChanger;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.util.NotifyUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.netbeans.modules.db.explorer.driver.JDBCDriver;
import org.netbeans.modules.db.explorer.driver.JDBCDriverManager;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.ErrorManager;
import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public class ListServerInstances extends javax.swing.JPanel {
    
    private JButton applyButton, closeButton;
    private JTextArea msgArea;
    /**
     * These are assigned only in initComponents, and only once at least one server exists;
     * doRegistration reads both, so it relies on the dialog having been built.
     */
    private JComboBox serverListCB;
    
    /** Resource Bundle for internationalized strings */
    
    static final ResourceBundle bundle =
        NbBundle.getBundle(ListServerInstances.class);
    
    Component initialFocusOwner = null;
    
    public static final String JDBC_RESOURCE =                   "jdbc-resource";
    public static final String JDBC_CONNECTION_POOL =             "jdbc-connection-pool";
    public static final String JMS_RESOURCE =                     "jms-resource";
    public static final String PERSISTENCE_MANAGER_FACTORY_RESOURCE = "persistence-manager-factory-resource";
    public static final String MAIL_RESOURCE =                    "mail-resource";
    
    String title;
    /**
     * Name of the connection pool or resource being registered; it is shown in the dialog and used
     * by updateServerClasspath to find the pool's stored settings.
     */
    String resourceName = null;
    
    /**
     * Single-file form: it wraps the name in a one-element array, so doRegistration takes its path
     * without a registration check.
     */
    public ListServerInstances(String _title, String fname, String resourceName) {
	this(_title, new String[]{fname}, resourceName);
    }
    public ListServerInstances(String _title, String[] fnames, String resourceName) {
	title = _title;
	this.resourceName = resourceName;
	// When the server classes are not loaded, only an error is shown: no widgets are built and no
	// dialog appears.
	if (!Installer.isIasClassesLoaded()) {
	    NotifyUtil.showError(NbBundle.getMessage(
		ServerInstanceBean.class,"Msg_NoIasHome"));
	} else {
	    this.initComponents(fnames, resourceName);
	    HelpCtx.setHelpIDString(this, "S1_register.html");
	} 
    }
    
    /**
     * Collects the server instance names, lays out the form and opens the dialog; because the
     * descriptor is modal, setVisible(true) blocks, so the constructor does not return until the
     * user closes the dialog.
     */
    private void initComponents(final String[] fnames, String resourceName) {
	Vector names = new Vector();
	
	List test = IasGlobalOptionsSettings.getSingleton().getServerInstances();
	// With no registered servers, the status bar shows the message only while the information box
	// is up and is then cleared; nothing is built and no dialog opens.
	if (test.size() < 1) {
	    setTopManagerStatus(bundle.getString("Msg_no_server_reg"));
	    NotifyUtil.showInformation(bundle.getString("Msg_no_server_reg"));
	    setTopManagerStatus("");
	    return;
	}
	for (int i = 0; i < test.size(); i++) {
	    ServerInstanceBean si = (ServerInstanceBean)test.get(i);
	    // Names are listed in the settings' order; doRegistration looks the bean up again by the
	    // selected name.
	    names.addElement(si.getName());
	}
	
        JPanel p = new JPanel();

	JLabel nameLabel = new JLabel(bundle.getString("LBL_resource_name"));

	JLabel rsNameLabel = new JLabel(resourceName);
	serverListCB = new JComboBox(names);
	serverListCB.setEditable(false);
	serverListCB.getAccessibleContext().setAccessibleName(
	    bundle.getString("LBL_select_server"));
	serverListCB.getAccessibleContext().setAccessibleDescription(
	    bundle.getString("LBL_select_server"));
	JLabel selectLabel = new JLabel(bundle.getString("LBL_select_server"));
	selectLabel.setDisplayedMnemonic(
	    bundle.getString("LBL_select_server_Mnemonic").charAt(0));
	selectLabel.setLabelFor(serverListCB);
        
        msgArea = new JTextArea(2,1);
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setEditable(false);
	msgArea.setBackground(p.getBackground());
	msgArea.getAccessibleContext().setAccessibleName(bundle.getString("ACSD_MsgArea"));
	msgArea.getAccessibleContext().setAccessibleDescription(bundle.getString("ACSD_MsgArea"));
        
        applyButton = new JButton(bundle.getString("LBL_Register"));
        applyButton.setMnemonic(bundle.getString("LBL_Register_Mnemonic").charAt(0));
        applyButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("LBL_Register"));
        // Registration runs synchronously on the event thread; the button is disabled while it
        // runs so a second click cannot start another, and it is enabled again once doRegistration
        // returns.
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt){
                applyButton.setEnabled(false);
                doRegistration(fnames);
                applyButton.setEnabled(true);
            }
        });
        closeButton = new JButton(bundle.getString("LBL_Close"));
        closeButton.setMnemonic(bundle.getString("LBL_Close_Mnemonic").charAt(0));
        closeButton.getAccessibleContext().setAccessibleDescription(
            bundle.getString("LBL_Register"));

	// gbc puts each label in the first column, and gbc1, with REMAINDER width, ends each row with
	// its field; the empty label, two rows high with weighty 0.5, takes extra vertical space above
	// the message area, which spans four columns.
	p.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagConstraints gbc1 = new GridBagConstraints();
	gbc1.fill = GridBagConstraints.HORIZONTAL;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc1.anchor = GridBagConstraints.EAST;
	gbc1.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(12, 12, 10, 0); // label
	gbc1.insets = new Insets(12, 12, 10, 12); // field
	p.add(nameLabel, gbc);
	p.add(rsNameLabel, gbc1);
	gbc.insets = new Insets(0, 12, 10, 0); // label
	gbc1.insets = new Insets(0, 12, 10, 12); // field
	p.add(selectLabel, gbc);
	p.add(serverListCB, gbc1);
	gbc1.gridheight = 2;
	gbc1.weighty = 0.5;
	p.add(new JLabel(""), gbc1);
	gbc.insets = new Insets(0, 12, 10, 12); // field
	gbc.gridwidth = 4;
	gbc.weightx = 0.5;
	p.add(new JScrollPane(msgArea), gbc);
	
	setLayout(new BorderLayout());
	add(p, BorderLayout.CENTER);
	this.getAccessibleContext().setAccessibleDescription(
	    bundle.getString("DSC_ListServers"));
        HelpCtx.setHelpIDString(this, "S1_register.html");
	
	// Only closeButton is a closing option, so pressing Register leaves the dialog open and the
	// outcome stays visible in msgArea.
	Object[] options = new Object[] {applyButton, closeButton};
	DialogDescriptor dd = new DialogDescriptor(this, title, true, options, applyButton,
	    DialogDescriptor.DEFAULT_ALIGN, HelpCtx.findHelp(this), null);
	dd.setClosingOptions(new Object[] {closeButton});
	Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
	dialog.setLocation(350, 350);
	dialog.pack();
	dialog.setVisible(true);
	dialog.getAccessibleContext().setAccessibleName(bundle.getString("DSC_ListServers"));
	dialog.getAccessibleContext().setAccessibleDescription(
	    bundle.getString("DSC_ListServers"));
    }
    
    /**
     * Maps the data source class to a driver class, then scans the registered drivers of that
     * class from last to first and returns the first one that reports itself available, or null
     * when none does.
     */
    private JDBCDriver 
    getAvailableJDBCDriver(String datasourceClassName) {
	String driverClassName = getJDBCDriverClassName(datasourceClassName);
	JDBCDriver[] drivers = 
	    JDBCDriverManager.getDefault().getDriver(driverClassName);
	   
	for (int i = drivers.length - 1; i >= 0; i-- ) {
	    if (drivers[i].isAvailable()) {
		return drivers[i];
	    }
	}
	return null;
    }
    
    /**
     * Only local instances are changed, and each lookup step (pool location, pool bean, available
     * driver) returns quietly when it finds nothing. Each driver URL is prepended in turn, so with
     * URLs a.jar then b.jar the suffix becomes b.jar, a.jar, then the old entries.
     */
    private void updateServerClasspath(ServerInstanceBean siBean) {
	if (!siBean.isLocal()) {
	    return;
	}
	int bLoc = 
	    IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(
		resourceName);
	if (bLoc < 0) {
	    return;
	}
	CPBean bn = (CPBean)IasGlobalOptionsSettings.getSingleton().
	    getJdbcConnectionPoolInstance(bLoc);
	if (bn == null) {
	    return;
	}
	JDBCDriver driver = 
	    getAvailableJDBCDriver(bn.getJdbcFactoryClassName()); 
	if (driver == null) {
	    return;
	}
	    
	try {
	    String cp = siBean.getClassPathSuffix();
	    URL[] urls = driver.getURLs();
	    for (int j = 0; j < urls.length; j++) {
		String jarFileName = urls[j].getFile();
		// URL.getFile gives a path such as /C:/drv/x.jar on Windows; dropping the first character
		// yields C:/drv/x.jar, a usable file path.
		if (Utilities.isWindows()) {
		   jarFileName = jarFileName.substring(1);
		}
		cp = prependToClassPath(cp, jarFileName);
	    }
	    siBean.setClassPathSuffix(cp);
	} catch (AFException ex) {
	    ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
	}
    }
    
    /**
     * Returns cp unchanged when one of its entries names the same File as jarPathName; otherwise
     * it returns jarPathName, then the platform separator, then cp. With ':' as separator, cp
     * "a.jar:b.jar" and jar "c.jar" give "c.jar:a.jar:b.jar". A null cp gives just the jar, and an
     * empty cp has no tokens, so it gives the jar followed by a separator.
     */
    public static String prependToClassPath(String cp, String jarPathName) {
	if (cp == null) {
	    return jarPathName;
	}
	StringTokenizer tok = new StringTokenizer(cp, File.pathSeparator);
	File jarFile = new File(jarPathName);
	
        while(tok.hasMoreTokens()){
	    File item = new File(tok.nextToken());
	    // File.equals compares abstract pathnames, so a relative path and an absolute path to the
	    // same jar count as different entries.
	    if (item.equals(jarFile)) {
		// don't need to add
		return cp;
	    }
	}
	// need to add
	return jarPathName + File.pathSeparator + cp;
    }
        
    /**
     * Description	: This is a mapping table between the
     *		  DataSource class name and corresponding
     *		  JDBC Driver class name.
     */
    static Hashtable driverMap = null;
    /**
     * Builds the table on the first call and returns the same instance afterwards; some entries
     * map a driver class to itself, so a driver name given as the data source class still
     * resolves.
     */
    private static Map driverMap() {
	if (driverMap != null) {
	    return driverMap;
	}
	driverMap = new Hashtable();
	driverMap.put("com.pointbase.jdbc.jdbcDataSource",
		"com.pointbase.jdbc.jdbcUniversalDriver");
	driverMap.put("com.pointbase.xa.xaDataSource",
		"com.pointbase.jdbc.jdbcUniversalDriver");
	driverMap.put("com.sun.sql.jdbcx.db2.DB2DataSource",
		"com.sun.sql.jdbc.db2.DB2Driver");
	driverMap.put("com.sun.sql.jdbcx.sqlserver.SQLServerDataSource",
		"com.sun.sql.jdbc.sqlserver.SQLServerDriver");
	driverMap.put("com.sun.sql.jdbcx.oracle.OracleDataSource",
		"com.sun.sql.jdbc.oracle.OracleDriver");
	driverMap.put("com.sun.sql.jdbcx.sybase.SybaseDataSource",
		"com.sun.sql.jdbc.sybase.SybaseDriver");
	driverMap.put("COM.ibm.db2.jdbc.DB2DataSource",
		"COM.ibm.db2.jdbc.net.DB2Driver");
	driverMap.put("sun.jdbc.odbc.JdbcOdbcDriver",
		"sun.jdbc.odbc.JdbcOdbcDriver");
	driverMap.put("weblogic.jdbc.mssqlserver4.Driver",
		"weblogic.jdbc.mssqlserver4.Driver");
	driverMap.put("oracle.jdbc.pool.OracleDataSource",
		"oracle.jdbc.driver.OracleDriver");
	driverMap.put("COM.cloudscape.core.BasicDataSource",
		"COM.cloudscape.core.JDBCDriver");
	driverMap.put("com.informix.jdbcx.IfxDataSource",
		"com.informix.jdbc.IfxDriver");
	driverMap.put("org.gjt.mm.mysql.jdbc2.optional.MysqlDataSource",
		"org.gjt.mm.mysql.Driver");
	driverMap.put("com.sybase.jdbc2.jdbc.SybDataSource",
		"com.sybase.jdbc2.jdbc.SybDriver");
	driverMap.put("com.sybase.jdbc2.jdbc.SybXADataSource",
		"com.sybase.jdbc2.jdbc.SybDriver");
	return driverMap;
    }
    
    /**
     * Returns null for a class that is not in the table.
     */
    public static String getJDBCDriverClassName(String datasourceClassName) {
	return (String)driverMap().get(datasourceClassName);
    }
    
    /**
     * Creates the resources from the given files on the selected instance, signals the
     * configuration change, updates the classpath and reports success; each caught failure is
     * logged and written to the status bar and msgArea together with its localized message.
     */
    public void doRegistration(String[] fnames){
        String serverNm = (String)serverListCB.getSelectedItem();
        try {
            msgArea.setText(bundle.getString("Msg_RegDS"));
            setTopManagerStatus(bundle.getString("Msg_RegDS"));
	    ServerInstanceBean instanceBean = 
		(ServerInstanceBean)
		IasGlobalOptionsSettings.getSingleton().getServerInstanceBean(serverNm);

	    // With several files, each file except the last is checked first with checkBeans and
	    // skipped when it is already registered; the last file is always created. A single file is
	    // created without any check.
	    if (fnames.length > 1) {
		for (int i = 0; i < fnames.length - 1; i++) {
		    boolean continueRegister = checkBeans(new File(fnames[i]), serverNm);
		    if (continueRegister) {
			instanceBean.createResource(fnames[i]);
		    } 
		}
		instanceBean.createResource(fnames[fnames.length - 1]);
	    } else {
		for (int i = 0; i < fnames.length; i++){
		    instanceBean.createResource(fnames[i]);
		}
	    }

            try {
                // A store failure while signalling the change is caught here, so the classpath
                // update and the success message still run.
                PropChanger.getDefault().changed();
            } catch (AFRuntimeStoreException afre) {
                ConfigXml cx = new ConfigXml(serverNm);
            }
	    // Runs only after every createResource call has returned without throwing, so a failed
	    // registration leaves the classpath as it was.
	    updateServerClasspath(instanceBean);
            setTopManagerStatus(bundle.getString("Msg_RegDone"));
            msgArea.setText(bundle.getString("Msg_RegDone"));
        } catch (AFTargetNotFoundException aft) {
	    Reporter.info(aft);
            setTopManagerStatus(bundle.getString("Err_NoTarget"));
            msgArea.setText(bundle.getString("Err_NoTarget") + "\n" + 
                            aft.getLocalizedMessage());
        } catch (AFResourceException afe) {
	    Reporter.info(afe);
            setTopManagerStatus(bundle.getString("Msg_RegFailure") + " " + serverNm);
            msgArea.setText(bundle.getString("Msg_RegFailure") + " " + serverNm + "\n" + 
                            afe.getLocalizedMessage());	    
	} catch (DeploymentException dpe) {
	    Reporter.info(dpe);
	    setTopManagerStatus(bundle.getString("Msg_RegFailure") + " " + serverNm);
            msgArea.setText(bundle.getString("Msg_RegFailure") + " " + serverNm + "\n" + 
                            dpe.getLocalizedMessage());
	} catch (AFException afe) {
	    Reporter.info(afe);
            setTopManagerStatus(bundle.getString("Msg_RegFailure") + " " + serverNm);
            msgArea.setText(bundle.getString("Msg_RegFailure") + " " + serverNm + "\n" + 
                            afe.getLocalizedMessage());
	} catch (AFConnectionException ace) {
	    Reporter.info(ace);
            setTopManagerStatus(bundle.getString("Msg_RegFailure") + " " + serverNm);
            msgArea.setText(bundle.getString("Msg_RegFailure") + " " + serverNm + "\n" + 
                            ace.getLocalizedMessage());
        } catch (AFRuntimeStoreException afre) {
            ConfigXml cx = new ConfigXml(serverNm);
	}
    }
    

    private void setTopManagerStatus(String msg) {
        StatusDisplayer.getDefault().setStatusText(msg);
    }
    
    /** Checks whether the resources in the given file are already
     *  registered on the named server instance. Returns true if the
     *  resource still needs to be registered.
     */
    private boolean checkBeans(File file, String instName) {
	// reg is overwritten by each check, so the result reflects only the last pool or data source
	// examined; if the file lists neither, or reading it fails, reg stays false and the method
	// returns true.
	boolean reg = false;
	try {
	    // Parses the file into a resources graph; any exception, such as a missing file or a parse
	    // error, goes to the catch below and leaves reg false.
	    InputStream in = new FileInputStream(file);
	    Resources resources = Resources.createGraph(in);
	    in.close();
	    JdbcConnectionPool[] pools = resources.getJdbcConnectionPool();
	    for (int i = 0; i < pools.length; i++) {	
		ResourceConfigData data = new ResourceConfigData(pools[i], false);
		Reporter.info(data);
	        String name = data.getString("name");
		reg = ConnPoolUtil.isPoolRegistered(name, instName);
	    }

	    JdbcResource[] dataSources = resources.getJdbcResource();
	    for (int i = 0; i < dataSources.length; i++) {	
		ResourceConfigData data = new ResourceConfigData(dataSources[i], false);
		Reporter.info(data);
	        String name = data.getString("jndi-name");
		reg = DataSourceUtil.isDSRegistered(name, instName);
	    }

	    // Persistence manager factory entries are only logged; they do not affect the result.
	    PmfResource[] pmfResources = resources.getPmfResource();
	    for (int i = 0; i < pmfResources.length; i++) {	
		ResourceConfigData data = new ResourceConfigData(pmfResources[i], false);
		Reporter.info(data);
	    }
	} catch (Exception ex) {
	    Reporter.critical(ex.getMessage());
	} 		
	return (! reg);
    }
}
