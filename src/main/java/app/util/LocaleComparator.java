/*
 * Orders ItemMap entries by the String stored under sortKey, using the collation rules of the
 * given locale rather than char codes.
 */
package app.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import data.ItemMap;

public class LocaleComparator implements Comparator<Object> {
    public final String sortKey;
    public final Locale locale;

    public LocaleComparator(String key, Locale locale) {
        this.sortKey = key;
        this.locale = locale;
    }

    @Override
    public int compare(Object v1, Object v2) {
        // Both arguments must be ItemMaps holding a String under sortKey, or the casts throw
        // ClassCastException.
        String s1 = (String)(((ItemMap)v1).get(sortKey));
        String s2 = (String)(((ItemMap)v2).get(sortKey));

        Collator collator = Collator.getInstance(locale);
        // PRIMARY strength compares only base letters, so "Apple" and "apple" compare as 0.
        collator.setStrength(Collator.PRIMARY);
        return collator.compare(s1, s2);
    }

}
