package com.meltatra.ias.tools.common.dd;

import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;

/**
 * Helpers of the server's descriptors.
 */
public class Utils {

    /** @return a new, empty server descriptor of a web module */
    public static SunWebApp createNewSunWebApp() {
        return SunWebApp.createGraph();
    }
}
