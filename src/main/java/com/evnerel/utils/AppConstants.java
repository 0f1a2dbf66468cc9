/*
 * Holds shared string constants: the key under which FastSave keeps the access token, which
 * UpcomingFragment reads for its bearer header, keys for user and company profile fields and
 * social or store links, and fixed support and privacy values.
 */
package com.evnerel.utils;

public class AppConstants {
    public static String access_token = "access_token";

    public static String plan_flag = "1";

    public static String USER_ID = "id";
    public static String USER_NAME = "name";
    public static String USER_EMAIL = "email";
    public static String USER_MNo = "mobile_no";
    public static String USER_GENDER = "gender";
    public static String USER_DOB = "dob";
    public static String USER_CITY = "city";


    /**
     * The company name, email and phone keys have the same string values as the user name, email
     * and mobile keys above.
     */
    public static String COMPANY_NAME = "name";
    public static String COMPANY_EMAIL = "email";
    public static String COMPANY_PHONE = "mobile_no";
    public static String COMPANY_WEBSITE = "website";
    public static String COMPANY_ADDRESS = "address";
    public static String COMPANY_IMAGE = "logo";

    public static String twitter_link = "twitter_link";
    public static String instagram_link = "instagram_link";
    public static String facebook_link = "facebook_link";
    public static String app_version = "app_version";
    public static String playstore_link = "playstore_link";
    public static String support_no = "5550100200";
    public static String privacy_url = "http://privacy.example/";

}
