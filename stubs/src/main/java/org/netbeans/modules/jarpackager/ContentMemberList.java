/*
 * Stand-in for the old IDE's JAR packager: the members that go into a JAR, in order.
 */
package org.netbeans.modules.jarpackager;

import java.util.ArrayList;

public class ContentMemberList extends ArrayList<ContentMember> {
}
