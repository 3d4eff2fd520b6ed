package com.meltatra.ias.tools.cli;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs each test against a new admin server stand-in, seeded with its own domain.
 */
abstract class AdminServerTestBase {

    final AsadminTestSupport asadmin = new AsadminTestSupport();

    @BeforeEach
    void startAdminServer() throws Exception {
        asadmin.startAdminServer();
    }

    @AfterEach
    void stopAdminServer() {
        asadmin.adminServer.stop();
    }
}
