package com.prilerix.framework_common.display;

/**
 * Names for the external ECG app: letters and digits only.
 */
public class NameUtil {

    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
