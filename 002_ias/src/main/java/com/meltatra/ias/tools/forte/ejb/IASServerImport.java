package com.meltatra.ias.tools.forte.ejb;

import org.netbeans.modules.j2ee.server.importear.ServerImport;

/**
 * The server's part of importing an application archive into the IDE.
 */
public class IASServerImport implements ServerImport {
}
