/*
 * Treats a null list and an empty list alike as empty.
 */
package ru.lantelor.online_store_andorid.Model.Utils;

import java.util.List;

public class ListHelper {
    public static boolean isEmpty (List<?> list) {
        return list == null || list.size() == 0;
    }

}
