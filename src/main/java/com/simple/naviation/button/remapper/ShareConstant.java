/*
 * Holds the name of the shared preferences file, its keys, and the value used for each key when
 * nothing has been stored yet. SystemController reads the toggle, style, position, orientation and
 * background settings through these.
 */
package com.simple.naviation.button.remapper;

public class ShareConstant {

    public static  String share_pref = "nav_sharePref";
    public static String share_num_opened ="nav_shareNumOpen";

    public static String share_appToggle = "nav_appToggle";
    public static String share_appStyle = "nav_appStyle";
    public static String share_appPosition = "nav_appPosition";
    public static String share_appOrientation = "nav_appOrientation";
    public static String share_appBackground = "nav_appBackground";


    public static int default_num_opened = 1;

    public static boolean default_appToggle = true;
    public static int default_appStyle = 1;
    public static boolean default_appPosition = true;
    public static boolean default_appOrientation = true;
    /**
     * Background 3 selects the _c drawable set in SystemController.update_on_UI.
     */
    public static int default_appBackground = 3;
}
