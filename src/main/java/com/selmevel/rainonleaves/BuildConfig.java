package com.selmevel.rainonleaves;

/**
 * Written plainly, as the build makes no BuildConfig. "debug" makes BannerAdLoader request test ads.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";

    private BuildConfig() {}
}
