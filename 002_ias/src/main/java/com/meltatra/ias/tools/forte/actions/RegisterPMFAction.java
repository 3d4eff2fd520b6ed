/*
 * Registers a persistence manager factory bean from the IDE's settings with a server, together
 * with the datasource it names and the connection pool that datasource names. The node action
 * takes the one selected node, finds its bean in the IasGlobalOptionsSettings singleton by name
 * and list location, and passes it to the one-argument registerBean. The public registerBean
 * overloads resolve the datasource and pool beans and then call register. They look a bean up in
 * the settings lists by location, or through DataSourceUtil and ConnPoolUtil when its name holds a
 * parenthesised part. register writes each resolved bean as an XML file in a temporary directory
 * and hands the file names to ListServerInstances. Where a needed bean cannot be found, an error
 * dialog and status text report it.
 */
package com.meltatra.ias.tools.forte.actions;

import com.meltatra.ias.tools.common.util.diagnostics.Reporter;
import com.meltatra.ias.tools.forte.Utils;
import com.meltatra.ias.tools.forte.datasource.DSBean;
import com.meltatra.ias.tools.forte.datasource.DataSourceUtil;
import com.meltatra.ias.tools.forte.datasource.DataSourceXmlUtil;
import com.meltatra.ias.tools.forte.datasource.ListServerInstances;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.jdomanager.PMFXmlUtil;
import com.meltatra.ias.tools.forte.jdomanager.PMFactoryBean;
import com.meltatra.ias.tools.forte.pool.CPBean;
import com.meltatra.ias.tools.forte.pool.ConnPoolUtil;
import com.meltatra.ias.tools.forte.pool.ConnPoolXmlUtil;
import com.meltatra.ias.tools.forte.resreg.utils.ResourceUtil;
import com.meltatra.ias.tools.forte.util.TempDirManager;

import java.io.File;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;

/** Registers the selected PersistenceManagerFactory node.
*/
public class RegisterPMFAction extends NodeAction {
    
    /** Perform action on activated nodes.
    * @param nodes which nodes to perform the action on
    *        
    */
    protected void performAction (Node[] nodes) {
        StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_RegPMF"), new Object[] {nodes[0].getName()}));
		String bName = nodes[0].getName();
		// The location of the bean in the settings list is found from the node's name, and the
		// bean at that location is the one registered.
		int bLoc = IasGlobalOptionsSettings.getSingleton().getPMFactoryLoc(bName);
		PMFactoryBean bn = (PMFactoryBean)IasGlobalOptionsSettings.getSingleton().getPMFactoryInstance(bLoc);
		// Resolves the datasource and pool from the PMF's datasource name alone, without checking
		// what is already registered.
		registerBean(bn);
		
	}
	
	/**
	 * Passes no beans, so the datasource and pool are both resolved from the PMF's datasource
	 * name.
	 */
	public static void registerBean(PMFactoryBean bn, boolean checkExisting) {
		registerBean(bn, null, null, checkExisting);
	}
	
	/**
	 * A non-null dsbean or cpbean is used instead of a lookup. With checkExisting, a datasource
	 * not yet registered as a JDBC resource brings up an OK/Cancel prompt, and Cancel registers
	 * the PMF alone.
	 */
	public static void registerBean(PMFactoryBean bn, DSBean dsbean, CPBean cpbean, boolean checkExisting) {
		StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_RegPMF"), new Object[] {bn.getName()}));
		
		// A '(' marks a name with a parenthesised suffix, for example "jdbc/a(h:1)". Such names
		// are resolved through DataSourceUtil and ConnPoolUtil rather than through the settings
		// lists.
		boolean dsNameParenthesis = bn.getDataSourceName().indexOf("(")!=-1;
		boolean registerOK = false;
		if (checkExisting) {
			boolean registerOKds = true;
			if (!DataSourceUtil.isRegisteredJdbcResource(bn.getDataSourceName(), dsNameParenthesis)) {
				String msg = MessageFormat.format(NbBundle.getMessage(ResourceUtil.class, "Msg_RegisterDS"), new Object[] {bn.getDataSourceName()});
				String title = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
				NotifyDescriptor d = new NotifyDescriptor.Confirmation(msg, title, NotifyDescriptor.OK_CANCEL_OPTION);
				Object userOption =  DialogDisplayer.getDefault().notify(d);
				// Only OK keeps registerOKds true. Cancel or any other answer makes it false.
				registerOKds = (userOption == NotifyDescriptor.OK_OPTION) ? true : false;
				// This lookup runs whatever the user answered. A negative location means the
				// datasource is not in the settings list. The error is then shown but dsbean stays
				// null, so with OK chosen the flow below registers the PMF alone.
				if (dsbean == null) {
						int bLoc = IasGlobalOptionsSettings.getSingleton().getDataSourceLoc(bn.getDataSourceName());
						if (bLoc >= 0) {
							dsbean = (DSBean)IasGlobalOptionsSettings.getSingleton().getDSInstance(bLoc);
						}
						else {
							Reporter.info("Datasource in pmf is null, the datasource might have been unregistered or removed from the Runtime Unregistered list");
							String msg1 = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_CannotfindDS"), new Object[] {bn.getDataSourceName()});
							String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
							DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg1, NotifyDescriptor.ERROR_MESSAGE));
							StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
						}
					}
				if (registerOKds) {
					if (dsbean != null) {
						boolean poolNameParenthesis = dsbean.getPoolName().indexOf("(")!=-1;
						// If the pool is not yet registered, its bean comes from cpbean or from
						// the settings list, and the PMF, datasource and pool are all written.
						if (!ConnPoolUtil.isRegisteredConnectionPool(dsbean.getPoolName(),poolNameParenthesis)) {
							if (cpbean == null) {
								int bLoc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(dsbean.getPoolName());
								if (bLoc >= 0) {
									cpbean = (CPBean)IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(bLoc);
									register(bn, dsbean, cpbean);
								}
								else {
									Reporter.info("Connection Pool referred to by the Datasource in pmf is null, the cp might have been removed from the Runtime Unregistered list");
									String msg2 = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Err_Invalid_Pool"), new Object[] {dsbean.getPoolName()});
									String title2 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
									DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg2, NotifyDescriptor.ERROR_MESSAGE));
									StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
								}
							}
							else {
								register(bn, dsbean, cpbean);
							}
						} 
						else {
								// If the pool is already registered, a parenthesised pool name is
								// fetched again through ConnPoolUtil, replacing any supplied
								// cpbean. A plain name passes the supplied cpbean on as is, even
								// when it is null.
								String poolName = dsbean.getPoolName();
								if (poolName.indexOf("(")!=-1) {
									cpbean = ConnPoolUtil.getPool(poolName);
									}
								register(bn, dsbean, cpbean);
							}
					}
					else {register(bn, null, null);}
				}
				else {register(bn, null, null);}
			} 
			// A registered data source of the IDE, named without its instance, is found by its name as
			// in registerBean(PMFactoryBean).
			else if (!dsNameParenthesis) {registerBean(bn);}
			else {
				// Reached when the datasource is registered and its name has a parenthesised part.
				// A supplied dsbean is kept; otherwise it is fetched by the full name.
				String dsName = bn.getDataSourceName();
				if (dsbean == null) {dsbean = DataSourceUtil.getDataSource(dsName);}
				if (dsbean == null) {
					Reporter.info("Datasource in pmf is null, the datasource might have been unregistered");
					String msg = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_CannotfindDS"), new Object[] {bn.getDataSourceName()});
					String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
					DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
					StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
				}
				else if (cpbean == null) {
					String poolName = dsbean.getPoolName();
					// The suffix runs from '(' through ')'. For "jdbc/a(h:1)", '(' is at 6 and ')'
					// at 10, so substring(6, 11) gives "(h:1)". The name must hold a ')' after the
					// '(', or substring throws.
					String hostPort=dsName.substring(dsName.indexOf("("),dsName.indexOf(")")+1);
					// A pool name that already holds '(' is kept. Otherwise the datasource's
					// suffix is appended, so "pool" becomes "pool(h:1)".
					if (poolName.indexOf("(") == -1) {
						poolName = poolName + hostPort;
					}
					cpbean = ConnPoolUtil.getPool(poolName);
					// Right now there is no check to see if all 3 resources have been registered 
					register(bn, dsbean, cpbean);
				}
				else {
					register(bn, dsbean, cpbean);
				}
			}
		}
		// case when no checkExisting
		else {
			// Without checkExisting, a supplied datasource bean is used as given. A null dsbean is
			// looked up by name as in registerBean(PMFactoryBean).
			if (dsbean != null) {
				// With no pool supplied, a parenthesised pool name is fetched from ConnPoolUtil
				// directly, and a plain one by its location in the settings list.
				if (cpbean == null) {
					String poolName = dsbean.getPoolName();
					// use cp name directly
					if (poolName.indexOf("(")!=-1) {
						cpbean = ConnPoolUtil.getPool(poolName);
						register(bn, dsbean, cpbean);
					}
					else {
						int loc = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(dsbean.getPoolName());
						if (loc >= 0) {
							cpbean = (CPBean)IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(loc);
							register(bn, dsbean, cpbean);
						}
						else {
							Reporter.info("Connection Pool referred to by the Datasource in pmf is null, the cp might have been removed from the Runtime Unregistered list");
							String msg3 = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_Invalid_Pool"),new Object[] {poolName});
							String title3 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
							DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg3, NotifyDescriptor.ERROR_MESSAGE));
							StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
						}
					}
				}
				else {
					register(bn, dsbean, cpbean);
				}
			}
			else {registerBean(bn);}
		}
	}
	
	/**
	 * Resolves the datasource and pool from bn's datasource name alone and registers all three.
	 * Nothing is registered when the datasource is not found, or, for a plain pool name, when the
	 * pool is not found.
	 */
	private static void registerBean(PMFactoryBean bn) {
		String dsName = bn.getDataSourceName();
		DSBean dsbean = null;
		CPBean cpbean = null;
		if (dsName.indexOf("(") != -1) {
			dsbean = DataSourceUtil.getDataSource(dsName);
			// hostPort is taken before the null check, so the ')' precondition holds even when no
			// datasource is found.
			String hostPort=dsName.substring(dsName.indexOf("("),dsName.indexOf(")")+1);
			if (dsbean != null) {
				String poolName = dsbean.getPoolName();
				if (poolName.indexOf("(")==-1) {
					poolName = poolName+hostPort;
				}
				// The result of getPool is passed on unchecked. A null pool makes register write
				// only the PMF and datasource files.
				cpbean = ConnPoolUtil.getPool(poolName);
				register(bn, dsbean, cpbean);
			}
			else {
				Reporter.info("Datasource in pmf is null, the datasource might have been unregistered");
				String msg = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_CannotfindDS"), new Object[] {bn.getDataSourceName()});
				String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
				DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
				StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
			}
		}
		else {
			// Plain datasource names are found only in the settings list, by location.
			int bLoc = IasGlobalOptionsSettings.getSingleton().getDataSourceLoc(bn.getDataSourceName());
			if (bLoc >= 0) {
				dsbean = (DSBean)IasGlobalOptionsSettings.getSingleton().getDSInstance(bLoc);
				String poolName = dsbean.getPoolName();
				// Pool names follow the same split: a parenthesised name goes through ConnPoolUtil
				// and a plain one through the settings list.
				if (poolName.indexOf("(")!=-1) {
					cpbean = ConnPoolUtil.getPool(poolName);
					register(bn, dsbean, cpbean);
				}
				else {
					int bLoc1 = IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolLoc(dsbean.getPoolName());
					if (bLoc1 >= 0) {
						cpbean = (CPBean)IasGlobalOptionsSettings.getSingleton().getJdbcConnectionPoolInstance(bLoc1);
						register(bn, dsbean, cpbean);
					}
					else {
						Reporter.info("Connection Pool referred to by the Datasource in pmf is null, the cp might have been removed from the Runtime Unregistered list");
						String msg = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_Invalid_Pool"),new Object[] {poolName});
						String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
						DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
						StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
					}
				}
			}
			else {
				Reporter.info("Datasource in pmf is null, the datasource might have been unregistered or removed from the Runtime Unregistered list");
				String msg = MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class,"Msg_CannotfindDS"), new Object[] {bn.getDataSourceName()});
				String title1 = NbBundle.getMessage(ResourceUtil.class, "LBL_Warning");
				DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(msg, NotifyDescriptor.ERROR_MESSAGE));
				StatusDisplayer.getDefault().setStatusText(MessageFormat.format(NbBundle.getMessage(RegisterPMFAction.class, "Err_RegisterPMF"),new Object[] {bn.getName()}));
			}
		}
	}
	
	/**
	 * Writes the PMF, and the pool and datasource when non-null, as XML files in a fresh temporary
	 * directory. It then passes the file names to ListServerInstances. An exception while writing
	 * a file is shown, and nothing is passed on.
	 */
	private static void register(PMFactoryBean bn, DSBean dsbean, CPBean cpbean) {
		TempDirManager tmp = new TempDirManager();
		// The trailing separator lets each generated resource file name be appended directly.
		String pathname = tmp.getDirName() + File.separator;
		String pmfname = null, dsfname = null, cpfname = null;
		// The PMF file is always written first. If it fails, the method returns before any pool or
		// datasource file exists.
		pmfname = pathname + Utils.createResourceFileName("PMFResource");
		try { PMFXmlUtil.beanToXml(bn, pmfname); }catch(Exception ex){DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE)); return;}
		if (cpbean != null) {
			cpfname = pathname + Utils.createResourceFileName("ConnPoolResource");
			// A failure here leaves the PMF file already written and stops before the datasource
			// file.
			try { ConnPoolXmlUtil.beanToXml(cpbean, cpfname); }catch(Exception ex){DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE)); return;}
		}
		if (dsbean != null) {
			dsfname = pathname + Utils.createResourceFileName("JDBCResource");
			try { DataSourceXmlUtil.beanToXml(dsbean, dsfname); }catch(Exception ex){DialogDisplayer.getDefault().notify(new NotifyDescriptor.Message(ex.toString(), NotifyDescriptor.ERROR_MESSAGE)); return;}
		}
		int size = 3;
		String[] fnames = new String[size];
		// The file order is pool, then datasource, then PMF, whichever are present. Each file
		// comes after the resource it names: the datasource names its pool and the PMF its
		// datasource. For example, with no pool the array is {dsfname, pmfname}.
		if (cpfname == null && dsfname == null) { fnames = new String[] {pmfname}; }
		else if (cpfname == null) { fnames = new String[] {dsfname, pmfname};}
		else if (dsfname == null) { fnames = new String[] {cpfname, pmfname}; }
		else { fnames = new String[] {cpfname, dsfname, pmfname}; }
		// Logs the chosen file names before they are handed over.
		Reporter.info(fnames);
		// The localized "Reg_PM" message and the PMF's name go along with the file names.
		ListServerInstances lsis = new ListServerInstances(NbBundle.getMessage(RegisterPMFAction.class,"Reg_PM"), fnames, bn.getName());
	}

    /** Test whether the action should be enabled based on the
    * currently activated nodes.
    */
    protected boolean enable (Node[] nodes) {
        // The action is enabled only for exactly one node, and performAction relies on this when
        // it reads nodes[0].
        if ((nodes != null) && (nodes.length == 1))
            return true;
        return false;
    }
    
    /** @return localized name */
    public String getName() {
        // The menu label comes from the "Reg_Action" bundle key.
        return NbBundle.getMessage(RegisterPMFAction.class,"Reg_Action");
    }

    /** Getter for icon resource.
    * @return the icon resource
    */
    protected String iconResource () {
        return "__NAME__Icon.gif";
    }

    /** Help context where to find more about this action.
    * @return the help context
    */
    public HelpCtx getHelpCtx() {
        // Help is looked up by this fixed help ID.
        return new HelpCtx("S1_jdodb_reg.html");
    }

    /** This action runs synchronously.
    */
    protected boolean asynchronous() {
	return false;
    }
}
