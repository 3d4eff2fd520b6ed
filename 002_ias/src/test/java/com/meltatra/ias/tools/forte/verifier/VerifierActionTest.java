/*
 * Runs the verify action end to end against a registered server instance. The test first makes one
 * instance the default and writes a minimal .ear into a temporary local file system that the
 * application loader recognizes. It checks the report in the action's output tab for that
 * application, then does the same for an EJB module. Finally it clears the default instance, runs
 * the action again and expects one dialog message to have been recorded.
 */
package com.meltatra.ias.tools.forte.verifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltatra.ias.tools.forte.IdeTestBase;
import com.meltatra.ias.tools.forte.globalsettings.IasGlobalOptionsSettings;
import com.meltatra.ias.tools.forte.server.ServerInstanceJobsTest;
import com.sun.forte4j.j2ee.appasm.AsmDataLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.netbeans.modules.j2ee.server.ServerInstance;
import org.netbeans.modules.j2ee.server.ServerRegistry;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataLoader;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;

import stubs.ide.LoaderPool;
import stubs.ide.OutputWindow;

/**
 * Verify on an application or an EJB module runs the server's verifier on its archive and shows its
 * report.
 */
class VerifierActionTest extends IdeTestBase {

    @Test
    void verifyShowsTheVerifiersReportOfAnApplicationAndOfAnEjbModule() throws Exception {
        addAdmin().updateRuntimeInstances();
        // The lookup finds the instance by its display name, so the runtime instances must be
        // refreshed on the line above before it runs.
        ServerRegistry.getServerRegistry().setDefaultAppInstance(
            (ServerInstance) IasGlobalOptionsSettings.getSingleton().getServerInstanceBean("server1(localhost:8080)"));
        // The application loader must be in the pool for the .ear below to become an application
        // data object.
        LoaderPool.add(DataLoader.getLoader(AsmDataLoader.class));
        File folder = Files.createTempDirectory("apps").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "shop.ear")))) {
            // The entry stays empty: the loader only checks that the archive contains this path,
            // and the report names it as found.
            zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
        }
        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(folder);
        Repository.getDefault().addFileSystem(fs);
        // The node comes from the data object that the loaders chose for the file, so it is what
        // the action sees in the IDE.
        Node[] nodes = {DataObject.find(fs.findResource("shop.ear")).getNodeDelegate()};

        VerifierAction verify = SystemAction.get(VerifierAction.class);
        assertTrue(verify.enable(nodes));
        verify.performAction(nodes);
        // The report is read back from the output tab that the action names through its own bundle
        // key, so both sides resolve the same tab name.
        String report = OutputWindow.text(NbBundle.getMessage(VerifierAction.class, "LBL_OutputTabName"));
        assertTrue(report.contains("Deployment descriptor META-INF/application.xml: found"), report);
        assertTrue(report.contains("PASSED"), report);

        // The second run uses an EJB module from another test. Its report must name the jar and
        // its ejb-jar descriptor.
        Node[] module = {ServerInstanceJobsTest.shopModule().getNodeDelegate()};
        assertTrue(verify.enable(module));
        verify.performAction(module);
        report = OutputWindow.text(NbBundle.getMessage(VerifierAction.class, "LBL_OutputTabName"));
        assertTrue(report.contains("Shop.jar") && report.contains("META-INF/ejb-jar.xml: found"), report);

        // With no default instance the action cannot verify. The count of 1 assumes no message was
        // recorded earlier in this test.
        ServerRegistry.getServerRegistry().setDefaultAppInstance(null);
        verify.performAction(nodes);
        assertEquals(1, com.meltatra.ias.tools.forte.TestDialogDisplayer.messages.size());
    }
}
