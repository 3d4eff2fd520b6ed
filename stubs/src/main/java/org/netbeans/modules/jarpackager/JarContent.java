/*
 * Stand-in for the old IDE's JAR packager: what a JAR is to hold.
 */
package org.netbeans.modules.jarpackager;

public class JarContent {

    private final ContentMemberList contentList = new ContentMemberList();

    public ContentMemberList getContentList() {
        return contentList;
    }
}
