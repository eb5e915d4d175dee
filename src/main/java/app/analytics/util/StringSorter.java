/*
 * Sorts string arrays in place through a shared singleton that holds one ascending and one
 * descending comparator. Null and empty strings always go to the front in ascending order and to
 * the back in descending order.
 */
package app.analytics.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public class StringSorter {

    private DescendingComparator descendingComparator;
    private AscendingComparator ascendingComparator;

    private static StringSorter instance = new StringSorter();

    private StringSorter(){
        descendingComparator = new DescendingComparator();
        ascendingComparator = new AscendingComparator();
    }

    public static StringSorter getInstance(){
        return instance;
    }

    /**
     *
     * @param a
     * @param ascending 升序
     */
    public String[] sort(String[] a, boolean ascending){
        Comparator<String> comparator;
        if (ascending) {
            comparator = ascendingComparator;
        } else {
            comparator = descendingComparator;
        }
        // Null or zero-length arrays return null rather than the input. Otherwise the same array
        // is sorted and returned.
        if (null == comparator || null == a || a.length <= 0){
            return null;
        }
        Arrays.sort(a, comparator);
        return a;
    }

    private class AscendingComparator implements Comparator<String>{
        @Override
        public int compare(String lhs, String rhs) {
            // A null or empty string sorts before any non-empty string and equal to another
            // null or empty string.
            boolean lhsEmpty = TextUtils.isEmpty(lhs);
            boolean rhsEmpty = TextUtils.isEmpty(rhs);
            // For example {"b", null, "a"} sorts to {null, "a", "b"}.
            if (lhsEmpty || rhsEmpty){
                return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? -1 : 1);
            }
            return lhs.compareTo(rhs);
        }
    }

    private class DescendingComparator implements Comparator<String>{
        @Override
        public int compare(String lhs, String rhs) {
            boolean lhsEmpty = TextUtils.isEmpty(lhs);
            boolean rhsEmpty = TextUtils.isEmpty(rhs);
            if (lhsEmpty || rhsEmpty){
                // Mirrors the ascending rule. Empty strings sort after non-empty ones and the
                // natural order is negated, so {"b", "", "a"} becomes {"b", "a", ""}.
                return lhsEmpty == rhsEmpty ? 0 : (lhsEmpty ? 1 : -1);
            }
            return lhs.compareTo(rhs) * (-1);
        }
    }



}
