/*
 * Maps member avatar codes to drawable resources. memberIcons lists icons by position, typeByCode
 * turns a position into a key of iconByType, and iconForType gives the drawable for that key.
 */
package com.prilerix.edtpatient.util;

import com.prilerix.edtpatient.R;

import java.util.HashMap;
import java.util.Map;

public class MemberIconMap {
    /**
     * Nine entries, indexes 0–8. typeByCode sends each index to the iconByType key with the same
     * drawable, e.g. index 2 → key 6 → my_users_middle_man.
     */
    public static final Integer[] memberIcons = {
            R.drawable.my_users_old_man,
            R.drawable.my_users_old_woman,
            R.drawable.my_users_middle_man,
            R.drawable.my_users_middle_woman,
            R.drawable.my_users_man,
            R.drawable.my_users_woman,
            R.drawable.my_users_youth_man,
            R.drawable.my_users_youth_woman,
            R.drawable.my_systems
            };

    public static final Map<Integer, Integer> iconByType = new HashMap<>();
    public static final Map<Integer, Integer> typeByCode = new HashMap<>();

    static {
        iconByType.put(0, R.drawable.my_users_old_man);
        iconByType.put(1, R.drawable.my_users_old_woman);
        iconByType.put(2, R.drawable.my_users_man);
        iconByType.put(3, R.drawable.my_users_woman);
        iconByType.put(4, R.drawable.my_users_baby);
        iconByType.put(5, R.drawable.my_systems);
        iconByType.put(6, R.drawable.my_users_middle_man);
        iconByType.put(7, R.drawable.my_users_middle_woman);
        iconByType.put(8, R.drawable.my_users_youth_man);
        iconByType.put(9, R.drawable.my_users_youth_woman);

        typeByCode.put(0, 0);
        typeByCode.put(1, 1);
        typeByCode.put(2, 6);
        typeByCode.put(3, 7);
        typeByCode.put(4, 2);
        typeByCode.put(5, 3);
        typeByCode.put(6, 8);
        typeByCode.put(7, 9);
        typeByCode.put(8, 5);
        // Code 9 maps to key 4, the baby icon, which has no memberIcons entry.
        typeByCode.put(9, 4);
    }

    public static int iconForType(int type) {
        // Only keys 0–9 exist. Any other key gets null from the map, and unboxing that to int
        // throws NullPointerException; the same holds for typeCodeFor.
        return iconByType.get(type);
    }

    public static int typeCodeFor(int code) {
        return typeByCode.get(code);
    }
}
