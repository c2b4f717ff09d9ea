/*
 * Holds static credentials and the server base URL, which stay null until code assigns them.
 */
package com.belnotra.sysdk.common.java;

public class SdkConstants {

    public static String APP_ID;

    public static String CLIENT_KEY;

    public static String BASE_URL;
}
