package com.selmevel.rainonleaves.model.types;

/**
 * Content types of the server documents; SplashActivity compares the document "type" with the
 * name.
 */
public enum ContentType {
    WALLPAPER
}
