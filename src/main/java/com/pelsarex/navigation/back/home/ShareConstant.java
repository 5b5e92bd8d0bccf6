/*
 * Holds the name of the shared preferences file, the keys stored in it, and the fallback values
 * used when a key has not been written yet; the overlay service reads these keys and listens for
 * changes to them.
 */
package com.pelsarex.navigation.back.home;

public class ShareConstant {

    static public  String share_pref = "nav_sharePref";
    static public  String share_num_opened = "nav_shareNumOpen";

    static public  String share_appToggle = "nav_appToggle";
    static public  String share_appStyle = "nav_appStyle";
    static public  String share_appPosition = "nav_appPosition";
    static public  String share_appOrientation = "nav_appOrientation";
    static public  String share_appBackground = "nav_appBackground";


    /**
     * Defaults passed as the second argument to getBoolean or getInt, so each one applies only
     * until its key is first stored.
     */
    static public int default_num_opened = 1;

    static public boolean default_appToggle = true ;
    static public int default_appStyle = 1 ;
    static public boolean default_appPosition = true ;
    static public boolean default_appOrientation = true ;
    static public int default_appBackground = 3 ;
}
