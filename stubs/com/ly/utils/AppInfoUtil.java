// Stand-in for the host app that loads the plug-in: the user id that the host keeps.
package com.ly.utils;

public class AppInfoUtil {
    /** Set by the host; none until it sets one. */
    public static String sUserId;

    public static String getUserId() {
        return sUserId;
    }
}
