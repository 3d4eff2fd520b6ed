package com.meltatra.ias.tools.forte.ejb;

/**
 * The server as the IDE names it: the bundle beside this class holds its display and short names
 * and the text of its first-start questions.
 */
public final class IASNode {

    private IASNode() {
    }
}
