/*
 * Decides when to ask the user for a rating. It keeps a launch count, the first-launch time and a
 * dontshowagain flag in the private "apprater" preferences. countLaunch must run first, because it
 * loads the preferences and editor that shouldShow, shouldPromptRate and showRateDialog then use.
 * Once the flag is set, counting stops and shouldPromptRate returns false.
 */
package com.talsator.musicstrobe.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.talsator.musicstrobe.MainActivity;

public class AppRater {
    Context context;
    /**
     * Static, so each new AppRater replaces the activity that every instance's dialog is built on.
     */
    public static MainActivity activity;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    long launchCount;
    Long firstLaunchDate;

    public AppRater(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void countLaunch(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("apprater", Context.MODE_PRIVATE);

        if (!prefs.getBoolean("dontshowagain", false)) {
            editor = prefs.edit();
            // Increment launch counter
            launchCount = prefs.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launchCount);
            // Get date of first launch
            firstLaunchDate = prefs.getLong("date_firstlaunch", 0);
            // Zero means no first launch has been stored yet, so the current time is written once
            // and kept on later launches.
            if (firstLaunchDate == 0) {
                firstLaunchDate = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", firstLaunchDate);
            }
            editor.commit();
        }
    }

    public boolean shouldShow() {
        return !prefs.getBoolean("dontshowagain", false);
    }

    /**
     * Reads launchCount and firstLaunchDate as left by the last countLaunch. From the third
     * launch, once 72 hours have passed since the first, it sets the flag and returns true, so it
     * returns true at most once. For example, a third launch two days after the first returns
     * false, and a later launch after day three returns true.
     */
    public boolean shouldPromptRate() {
        boolean shouldRate = false;
        if (!prefs.getBoolean("dontshowagain", false)) {
            // Wait at least three days after the first launch
            if (launchCount >= 3) {
                if (System.currentTimeMillis() >= firstLaunchDate + 3L * 24 * 60 * 60 * 1000) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    shouldRate = true;
                }
            }
        }
        return shouldRate;
    }


    public void showRateDialog() {
        RateDialog dialog = new RateDialog(activity, editor);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
