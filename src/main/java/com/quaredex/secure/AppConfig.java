/*
 * Shop base URL and products URL, read once at class load, so shop.url must be set before first
 * use.
 */
package com.quaredex.secure;

public class AppConfig {

    public static final String URL = System.getProperty("shop.url", "https://shop.example/");
    public static final String CATEGORY2PRODUCTURL = URL + "products.php";
}
