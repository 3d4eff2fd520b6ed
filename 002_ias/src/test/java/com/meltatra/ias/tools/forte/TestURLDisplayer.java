/*
 * Records every URL passed to showURL in a synchronized list for tests to inspect, and opens
 * nothing.
 */
package com.meltatra.ias.tools.forte;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.awt.HtmlBrowser;

/** Keeps the URLs it is asked to show. */
public class TestURLDisplayer extends HtmlBrowser.URLDisplayer {

    public static final List<URL> shown = Collections.synchronizedList(new ArrayList<>());

    public void showURL(URL url) {
        shown.add(url);
    }
}
