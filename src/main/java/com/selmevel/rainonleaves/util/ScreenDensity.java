/*
 * Screen helpers for ad sizing and density buckets. getAdSize converts the display width from
 * pixels to density-independent units. It then asks the Mobile Ads SDK for an anchored adaptive
 * banner of that width in the current orientation. detectDensity sorts the display density into
 * one of six buckets and stores it in the static currentDensity, which all callers share and
 * getDensity returns. That field is null until detectDensity or setDensity has run.
 */
package com.selmevel.rainonleaves.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;

public final class ScreenDensity {
    public static DensityHelper.Density currentDensity;
    public static final DensityHelper helper = new DensityHelper();

    public static final class DensityHelper {
        private DensityHelper() {}

        public final AdSize getAdSize(Activity activity) {
            // Determine the screen width (less decorations) to use for the ad width.
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // For example, 1080 px at density 2.625 gives 411 dp, because the cast truncates
            // rather than rounds.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        }

        public final Density getDensity() {
            return currentDensity;
        }

        public final Density detectDensity(Context context) {
            // Defaults to ldpi, so a null context still yields a bucket.
            setDensity(Density.ldpi);
            if (context != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

                // Upper bounds are inclusive: density 1.5 gives hdpi, 2.0 gives xhdpi and 2.625
                // gives xxhdpi.
                if (displayMetrics.density <= 0.75F) {
                    setDensity(Density.ldpi);
                } else if (displayMetrics.density <= 1.0F) {
                    setDensity(Density.mdpi);
                } else if (displayMetrics.density <= 1.5F) {
                    setDensity(Density.hdpi);
                } else if (displayMetrics.density <= 2.0F) {
                    setDensity(Density.xhdpi);
                } else if (displayMetrics.density <= 3.0F) {
                    setDensity(Density.xxhdpi);
                } else if (displayMetrics.density > 3.0F) {
                    setDensity(Density.xxxhdpi);
                }
            }
            return getDensity();
        }

        public final void setDensity(Density dpi) {
            currentDensity = dpi;
        }

        public enum Density {
            ldpi,
            mdpi,
            hdpi,
            xhdpi,
            xxhdpi,
            xxxhdpi
        }
    }
}
