package com.sun.forte4j.j2ee.lib.ui;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.ImageUtilities;

/**
 * Icons with badges, made once for each combination. The icon base is given without extension, as
 * for a node; each badge is an image resource drawn on one quarter of the 16x16 icon.
 */
public class BadgedIconCache {

    private static final Map<List<String>, Image> cache = new HashMap<>();

    /**
     * @param iconBase the icon's resource, without ".gif"
     * @param topLeft the badge for the top left corner, or null; so too the others
     */
    public static synchronized Image getBadgedIcon(String iconBase, String topLeft, String topRight,
                                                   String bottomLeft, String bottomRight) {
        List<String> key = Arrays.asList(iconBase, topLeft, topRight, bottomLeft, bottomRight);
        Image icon = cache.get(key);
        if (icon == null) {
            icon = ImageUtilities.loadImage(iconBase + ".gif", true); // NOI18N
            String[] badges = {topLeft, topRight, bottomLeft, bottomRight};
            for (int i = 0; i < badges.length; i++) {
                if (badges[i] != null) {
                    icon = ImageUtilities.mergeImages(icon, ImageUtilities.loadImage(badges[i], true), 8 * (i % 2), 8 * (i / 2));
                }
            }
            cache.put(key, icon);
        }
        return icon;
    }
}
