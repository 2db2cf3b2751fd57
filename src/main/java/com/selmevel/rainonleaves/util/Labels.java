/*
 * Provides fixed label strings for categories, musics and a download failure through the static
 * accessor, which is the only instance because its constructor is private. The download-failed
 * label ends in a space, so text appended to it stays separated.
 */
package com.selmevel.rainonleaves.util;

public final class Labels {
    public static final Accessor accessor = new Accessor();
    private static String downloadFailedLabel = "downloadFailed ";
    private static String categoriesLabel = "Categories";
    private static String musicsLabel = "Musics";

    public static final class Accessor {
        private Accessor() {}

        public final String getCategories() {
            return categoriesLabel;
        }

        public final String getDownloadFailed() {
            return downloadFailedLabel;
        }

        public final String getMusics() {
            return musicsLabel;
        }
    }
}
