/*
 * Copies an Object array into a new String array of the same length; any non-String element makes
 * the copy throw ArrayStoreException.
 */
package unnamed;

import java.util.Arrays;

public class ArrayUtils {

    public static String[] toStringArray(Object[] array) {
        return Arrays.copyOf(array, array.length, String[].class);
    }
}
