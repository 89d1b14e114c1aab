/*
 * Directory and path name constants for the image caches.
 */
package com.soldaren;

public class CacheConfig {


    public static final String CACHE_IMAGE_DIR = "noodle_cache_img";
    public static final String ZOOM_IMAGE_DIR = "noodle_zoom_img";
    public static final String NOODLE_PATH = "/noodle/";

}
