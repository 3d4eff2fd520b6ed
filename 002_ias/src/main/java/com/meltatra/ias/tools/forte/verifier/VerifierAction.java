/*
 * Runs an external verifier on the archive behind the first selected node and shows its output in
 * an IDE output tab. performAction first requires the default application server instance to be an
 * IServerInstanceBean. It then picks the archive path: an assembly's EAR file, or for an EJB
 * module a freshly written ejb-jar copied as a .jar into a temporary file system. Finally it
 * launches the verifier script with "-u" and that path. The child's error stream goes to the tab's
 * error writer, and its standard output goes both to System.err and to the tab.
 */
package com.meltatra.ias.tools.forte.verifier;

import com.meltatra.ias.tools.common.deploy.IServerInstanceBean;
import com.meltatra.ias.tools.forte.Installer;
import com.meltatra.ias.tools.forte.server.ServerInstanceBean;
import com.meltatra.ias.tools.forte.util.TempDirManager;
import com.sun.forte4j.j2ee.appasm.AsmDataObject;
import com.sun.forte4j.j2ee.ejbmodule.EJBModuleDataObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.netbeans.modules.classclosure.ClassClosure;
import org.netbeans.modules.j2ee.impl.ServerRegistryImpl;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.execution.NbClassPath;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.NodeAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;

/**
 * Verifier Action. Runs the verifier on the selected resource <br>
 * 
 */
public class VerifierAction extends NodeAction {

	protected void performAction(final Node[] nodes) {
		try {
			final ServerInstance defaultsi = ((ServerRegistryImpl) (Object) ServerRegistry
					.getServerRegistry()).getDefaultAppInstance();
			// A null default instance also fails this instanceof test, so verification is refused
			// with an error dialog.
			if (!(defaultsi instanceof IServerInstanceBean)) {
				DialogDisplayer.getDefault().notify(
						new NotifyDescriptor.Message(NbBundle.getMessage(
								VerifierAction.class, "MSG_CannotVerify"), //NOI18N
								NotifyDescriptor.ERROR_MESSAGE));
				return;
			}
			// Only the first selected node is used; enable returns false for an empty or null
			// selection.
			final DataObject ado = nodes[0]
					.getCookie(DataObject.class);
			String dname = "";
			if (ado == null) {
				return;
			}
			if (ado instanceof AsmDataObject) {
				final AsmDataObject asmdo = (AsmDataObject) ado;
				dname = asmdo.getEarFilePathName(Installer.getServer());
				final File f = new File(dname);
				// A missing EAR file ends the action silently, with no dialog.
				if (!f.exists()) {
					return;
				}
			} else if (ado instanceof EJBModuleDataObject) {
				final EJBModuleDataObject asmdo = (EJBModuleDataObject) ado;
				// Save the modified ejb-jar.xml in temporary directory
				try {
					// The module is written out first so that the "ejbjar" sibling looked up next
					// holds the current descriptor contents.
					asmdo.writeEJBJar(false, Installer
							.getServer(), null, new ClassClosure());
					final FileObject primaryFile = asmdo.getPrimaryEntry()
							.getFile();
					// findBrother looks beside the primary file for one with the same base name
					// and the extension "ejbjar".
					final FileObject fo = FileUtil.findBrother(primaryFile,
							"ejbjar"); //NOI18N
					FileObject newfo = null;
					if (fo == null) {
						DialogDisplayer.getDefault().notify(
								new NotifyDescriptor.Message(NbBundle
										.getMessage(VerifierAction.class,
												"ERR1_createEjbJar") + primaryFile, //NOI18N
										NotifyDescriptor.ERROR_MESSAGE));
						return;
					}

					try {
						final TempDirManager tdm = new TempDirManager();
						final FileSystem fs = tdm.getFileSystem();
						// The copy keeps the base name but takes the extension "jar".
						newfo = FileUtil.copyFile(fo, fs.getRoot(), fo.getName(), "jar"); //NOI18N
					} catch (IOException e) {
						DialogDisplayer.getDefault().notify(
								new NotifyDescriptor.Message(NbBundle
										.getMessage(VerifierAction.class,
												"ERR2_createEjbJar") + primaryFile, //NOI18N
										NotifyDescriptor.ERROR_MESSAGE));
						return;
					}
					// The copy is turned into a java.io.File so its absolute path can be passed on
					// the command line.
					dname = NbClassPath.toFile(newfo)
							.getAbsolutePath();
				} catch (Exception e) {
					// Any other failure while writing or copying the module only prints a stack
					// trace and ends the action.
					e.printStackTrace();
					return;
				}
			} else {
				return;
			}
			String cmd = Installer.getIASHome()
					+ File.separator + "bin" + File.separator + "verifier"; //NOI18N
			// A backslash separator marks Windows, where the script is a batch file; with home
			// /opt/ias on Unix the command is /opt/ias/bin/verifier.
			if (File.separator.equals("\\")) //NOI18N
			{
				cmd += ".bat"; //NOI18N
			}
			final Runtime rt = Runtime.getRuntime();
			final String arr[] = { cmd, "-u", dname }; //NOI18N
			final Process child = rt.exec(arr);

			final InputOutput io = IOProvider.getDefault()
					.getIO(NbBundle.getMessage(VerifierAction.class,
							"LBL_OutputTabName"), true);
			final OutputWriter ow = io.getOut();
			// The error stream is copied by a separate started copier while standard output is
			// read here, so both pipes are drained at once.
			new ServerInstanceBean.OutputCopier(child.getErrorStream(), io.getErr()).start();

			// Get the input stream and read from it
			int read;
			final InputStream child_in = child.getInputStream();
			try {
				// Bytes are cast straight to char one at a time, so multi-byte characters are not
				// decoded.
				while ((read = child_in.read()) != -1) {
					System.err.print((char) read);
					ow.print((char) read);
				}
			} finally {
				// The finally block closes both child streams even when reading throws.
				child_in.close();
				child.getOutputStream().close();
			}
			ow.flush();

		} catch (IOException e) {
			e.printStackTrace();
			// Failures to start the process or read its output are reported in an exception
			// dialog.
			DialogDisplayer.getDefault().notify(new NotifyDescriptor.Exception(e));
		}
	}

	/** Enabled for application assembly and EJB module data objects. */
	protected boolean enable(final Node[] nodes) {
		if (nodes == null) {
			return false;
		}
		if (nodes.length <= 0) {
			return false;
		}
		final DataObject ado = nodes[0]
				.getCookie(DataObject.class);
		if (ado == null) {
			return false;
		}
		if (ado instanceof AsmDataObject) {
			return true;
		}
		if (ado instanceof EJBModuleDataObject) {
			return true;
		}
		return false;
	}

	public String getName() {
		return NbBundle.getMessage(VerifierAction.class, "LBL_VerifierAction"); //NOI18N
	}

	protected String iconResource() {
		return "com/meltatra/ias/tools/forte/resources/sun-cluster_16_pad.gif"; //NOI18N
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}
}
