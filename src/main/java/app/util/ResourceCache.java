/*
 * Resolves string resources through AppContext.context, and holds a public static map that any
 * code can read or write.
 */
package app.util;

import java.util.HashMap;

import app.core.AppContext;

public class ResourceCache {
    public static HashMap<String, Object> cache = new HashMap<String, Object>();
    static {
        AppContext.context.getResources();
        AppContext.context.getPackageName();
        new HashMap<>();
    }

    /**
     * Id 0 never names a resource, so it returns "" instead of reaching getString.
     */
    public static String getString(int id) {
        if (id == 0) {
            return "";
        } else {
            return AppContext.context.getString(id);
        }
    }

}
