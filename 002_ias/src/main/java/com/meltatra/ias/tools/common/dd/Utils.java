package com.meltatra.ias.tools.common.dd;

import com.meltatra.ias.tools.common.dd.webapp.SunWebApp;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Helpers of the server's descriptors.
 */
public class Utils {

    /** Reads a descriptor without its DTD, which its doctype names but no one needs to fetch. */
    public static final EntityResolver NO_DTD = (publicId, systemId) -> new InputSource(new StringReader(""));

    /** @return a new, empty server descriptor of a web module */
    public static SunWebApp createNewSunWebApp() {
        return SunWebApp.createGraph();
    }
}
