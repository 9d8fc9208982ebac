/*
 * Shows a yes/no rating dialog and opens this app's store listing when yes is pressed. openStore
 * first looks for an activity from package com.android.vending that handles a market details
 * intent for this app and launches it directly. If there is none, or starting it fails, it falls
 * back to the web store page. Either way it then sets the dontshowagain preference through the
 * editor received from AppRater, and the yes handler asks the activity to switch its rate control
 * to share.
 */
package com.talsator.musicstrobe.helpers;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talsator.musicstrobe.MainActivity;
import com.talsator.musicstrobe.R;

import java.util.List;

public class RateDialog extends Dialog implements View.OnClickListener {

    public MainActivity activity;
    public Button yesButton, noButton;
    /**
     * Static, so the editor passed to the most recent dialog is also the one the static openStore
     * writes through when called from elsewhere.
     */
    static SharedPreferences.Editor editor = null;

    public RateDialog(MainActivity activity, SharedPreferences.Editor editor) {
        super(activity);
        this.activity = activity;
        this.editor = editor;
    }

    public static void openStore(Context mContext) {
        Intent intentRate = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName()));
        boolean marketFound = false;

        // Lists every activity that can handle the market intent; only the first one from
        // com.android.vending is used, since the loop breaks right after it.
        final List<ResolveInfo> otherApps = mContext.getPackageManager().queryIntentActivities(intentRate, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name);
                intentRate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intentRate.setComponent(componentName);
                intentRate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                try {
                    mContext.startActivity(intentRate);
                    marketFound = true;
                } catch (Exception ignore) {
                }
                break;
            }
        }

        // marketFound stays false both when nothing matched and when starting the matched activity
        // threw.
        if (!marketFound) {// Fall back to the web store page
            Intent otherMarketIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + mContext.getPackageName()));
            try {
                mContext.startActivity(otherMarketIntent);
            } catch (Exception ignore) {
            }
        }
        // The editor is null when no dialog has been built with one; in that case the flag is not
        // saved here.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Any button other than yes, including no, only dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_yes:
                openStore(activity);
                activity.switchRateToShare();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_like);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }
}
