/*
 * Holds app-wide mutable static strings: the key posted with requests, a status that starts as
 * login, and two banner image base URLs.
 */
package com.pelvefen.sahgal.up32.Model;

public class Constant {
    public static String apikey = "YOUR_API_KEY";

    public static String status_of_otp = "login";
    public static String picurl = "http://service.example/Admin/ServicesBanner/";
    public static String package_pic_url = "http://service.example/Admin/PackagesBanner/";
}
