/*
 * Compares dot-separated numeric version strings part by part and returns -1, 0 or 1.
 */
package com.prilerix.framework_common.display;

/**
 * 版本工具
 */

public class VersionUtil {
    public static int compareVersions(String version1, String version2) {
        if (version1.equals(version2))
            return 0;
        String delimiter = "\\.";
        String[] v1Subs = version1.split(delimiter);
        String[] v2Subs = version2.split(delimiter);
        int minLength = Math.min(v1Subs.length, v2Subs.length);
        int result = 0;
        int pos = 0;
        while (pos < minLength) {
            result = Integer.parseInt(v1Subs[pos]) - Integer.parseInt(v2Subs[pos]);
            if (result != 0)
                break;
            ++pos;
        }
        // Extra trailing parts count only if they are above zero. "1.2.0" vs "1.2" gives 0,
        // "1.2.1" vs "1.2" gives 1, and "1.10" vs "1.9" gives 1 because parts compare as integers.
        // A non-numeric part throws NumberFormatException.
        if (result == 0) {
            for (int i = pos; i < v1Subs.length; ++i)
                if (Integer.parseInt(v1Subs[i]) > 0)
                    return 1;
            for (int i = pos; i < v2Subs.length; ++i)
                if (Integer.parseInt(v2Subs[i]) > 0)
                    return -1;
            return 0;
        } else
            return result > 0 ? 1 : -1;
    }
}
