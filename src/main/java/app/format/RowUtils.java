/*
 * Collects the distinct values of one field across all rows of a RowList. The values pass through
 * a HashSet, so the returned array has no duplicates and no guaranteed order, and an empty list
 * gives an empty array.
 */
package app.format;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.ItemMap;
import data.RowList;

public class RowUtils {


    // ==============================================


    public static String[] distinctValues(RowList aList, String aField) {

        String[] tStore   = new String[aList.size()];

        for(int i=0; i<=aList.size()-1; i++) {
            ItemMap tItem = aList.getItem(i);
            tStore[i] = (String) tItem.get(aField);
        }

        List<String> tList = Arrays.asList(tStore);
        Set<String> tSet = new HashSet<String>(tList);

        tStore = tSet.toArray(new String[tSet.size()]);

        return tStore;
    }


}
