package com.lorsarix.ac.network.dataresolve;

/**
 * 服务器返回的\\uXXXX转为中文
 * 
 */
public class Decode {

    public static String decodeUnicode(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // An escape needs five characters after the backslash, so a short or non-hex escape
            // falls through and is copied literally.
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
