package com.sun.forte4j.webdesigner.taglib.common;

/** Constants of the tag library generators. */
public interface TagCompilerConstants {
    /** How a tag passes an operation parameter: as a string attribute, a typed object attribute or an
     * element of the tag body.
     */
    String[] VALID_PARAM_MODES = {"String Attribute", "Object Attribute", "Body element"};
}
