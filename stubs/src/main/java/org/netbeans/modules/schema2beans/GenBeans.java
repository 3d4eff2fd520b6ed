/*
 * Stand-in for the old schema2beans generator class, whose nested Version the generated beans name;
 * the served schema2beans has the version as org.netbeans.modules.schema2beans.Version.
 */
package org.netbeans.modules.schema2beans;

public class GenBeans {

    public static class Version extends org.netbeans.modules.schema2beans.Version {
        public Version(int major, int minor, int patch) {
            super(major, minor, patch);
        }
    }
}
