package com.selmevel.rainonleaves.ads.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.selmevel.rainonleaves.contract.common.MessageCallback;

public final class RewardedAdManager {

    private final Activity activity;
    private final MessageCallback messageCallback;
    private final String tag;
    private RewardedAd rewardedAd;

    /**
     * The tag names the caller ("sound", "music") in the log.
     */
    public RewardedAdManager(Activity activity, MessageCallback messageCallback, String tag) {
        this.activity = activity;
        this.messageCallback = messageCallback;
        this.tag = tag;
    }

    /**
     * Starts loading a new rewarded ad; an ad already shown is not shown again.
     */
    public final void setupAd() {
        rewardedAd = new RewardedAd(activity, "ca-app-pub-0000000000000000/0000000000");
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.d(tag, "Rewarded ad failed to load: " + errorCode);
            }
        });
    }

    /**
     * Shows the ad only when it is loaded. Opening and closing go to the callback; the earned
     * reward goes out as the local broadcast "rewardCompleted".
     */
    public final void showAd() {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    messageCallback.onMessage("rewardOpened");
                }

                @Override
                public void onRewardedAdClosed() {
                    messageCallback.onMessage("rewardAdClosed");
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("rewardCompleted"));
                }
            });
        } else {
            Log.d(tag, "The rewarded ad wasn't loaded yet.");
        }
    }
}
