/*
 * Hands out one fragment per page position, 0 to 2. Each is built on first request and then
 * returned as the same instance from a static map that lives as long as the process.
 */
package com.prilerix.edtpatient.section.greendao;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    private static Map<Integer, Fragment> fragments = new HashMap<>();
    public static Fragment getFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment !=null)
            return fragment;
        switch(position){
            case 0:
                fragment = new GreenDaoPage1();
                fragments.put(position, fragment);
                break;
            case 1:
                fragment = new GreenDaoPage2();
                fragments.put(position, fragment);
                break;
            case 2:
                fragment = new GreenDaoPage3();
                fragments.put(position, fragment);
                break;
            // Any other position returns null and stores nothing.
            default:
                break;
        }
        return fragment;

    }
}
