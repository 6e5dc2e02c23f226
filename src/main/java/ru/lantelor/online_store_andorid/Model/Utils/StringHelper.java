/*
 * Null-aware string checks: isEquals returns a three-way code, IS_NULL when either side is null,
 * even both, and isEmpty accepts null or "".
 */
package ru.lantelor.online_store_andorid.Model.Utils;

public class StringHelper {
    public static int IS_NULL = 1;
    public static int IS_EQUALS = 0;
    public static int NOT_EQUALS = 2;
    public static int isEquals (String left, String right) {
        if (left == null || right == null) {
            return IS_NULL;
        }
        return left.equals(right) ? IS_EQUALS : NOT_EQUALS;
    }
    public static boolean isEmpty(String value) {
        return value == null || value.equals("");
    }
}
