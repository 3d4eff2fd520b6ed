package com.meltatra.ias.tools.common.dd.webapp;

/**
 * What the editors of a web module's server descriptor offer: the scopes of cache fields, and for
 * each kind of property list the known property names, their values and types, and the help of the
 * list. The kinds are {@link #WEB_APP_PROPERTY} (the module's own properties, whose names are free),
 * {@link #CACHE_PROPERTY} (the cache's, free too) and {@link #CACHE_HELPER_PROPERTY} (a cache
 * helper's).
 */
public class MetaData {

    public static final int WEB_APP_PROPERTY = 1;
    public static final int CACHE_PROPERTY = 8;
    public static final int CACHE_HELPER_PROPERTY = 11;

    /** The scopes a cache timeout is read from. */
    public static final String[] CACHE_SCOPE = {"request.attribute", "session.attribute", "context.attribute"};

    /** The scopes a key or constraint field is read from. */
    public static final String[] CACHE_KEY_SCOPE = {"request.parameter", "request.header", "request.cookie",
        "request.attribute", "session.id", "session.attribute", "context.attribute"};

    /** The values of the true-or-false attributes of cache fields. */
    public static final String[] CACHE_KEY_BOOLEAN = {"true", "false"};

    private static final String[] BOOLEAN = CACHE_KEY_BOOLEAN;
    private static final String[] ANY = {""};

    /** Each row: kind, property name, type, values (the first is the default). */
    private static final Object[][] PARAMS = {
        {WEB_APP_PROPERTY, "crossContextAllowed", "boolean", BOOLEAN},
        {WEB_APP_PROPERTY, "reuseSessionID", "boolean", new String[] {"false", "true"}},
        {WEB_APP_PROPERTY, "tempdir", "string", ANY},
        {WEB_APP_PROPERTY, "singleThreadedServletPoolSize", "int", new String[] {"5"}},
        {CACHE_PROPERTY, "cacheClassName", "string", ANY},
        {CACHE_PROPERTY, "MultiLRUSegmentSize", "int", new String[] {"4096"}},
        {CACHE_HELPER_PROPERTY, "cacheKeyGeneratorAttrName", "string", ANY},
    };

    /** @return the names known for the kind of property list */
    public static String[] getParamNames(int paramType) {
        java.util.List names = new java.util.ArrayList();
        for (int i = 0; i < PARAMS.length; i++) {
            if (((Integer) PARAMS[i][0]).intValue() == paramType) {
                names.add(PARAMS[i][1]);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** @return the values offered for the property, an empty one for a name not known */
    public static String[] getParamValues(int paramType, String name) {
        Object[] row = find(paramType, name);
        return row == null ? ANY : (String[]) row[3];
    }

    /** @return the type of the property ("boolean", "int" or "string"), null for a name not known */
    public static String getType(int paramType, String name) {
        Object[] row = find(paramType, name);
        return row == null ? null : (String) row[2];
    }

    /** @return the help ID of the editor of the kind of property list */
    public static String getHelpID(int paramType) {
        return paramType == WEB_APP_PROPERTY ? "S1_webprop.html" : "S1_cacheprop.html";
    }

    private static Object[] find(int paramType, String name) {
        for (int i = 0; i < PARAMS.length; i++) {
            if (((Integer) PARAMS[i][0]).intValue() == paramType && PARAMS[i][1].equals(name)) {
                return PARAMS[i];
            }
        }
        return null;
    }
}
