/*
 * Shows three buttons, each of which launches another app by a hard-coded package ID or, if that
 * app is missing, opens its store page. onCreateView inflates the layout, and onActivityCreated
 * looks up the buttons and progress bar from the activity and attaches the click handlers. Each
 * click first calls setLoaded(false), hiding the buttons behind the progress bar. onResume calls
 * setLoaded(true) to bring them back when the user returns. setUserVisibleHint hides the main
 * activity's flash and rate buttons while this page is the visible one, and shows them again
 * otherwise.
 */
package com.talsator.musicstrobe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.List;

public class MoreAppsFragment extends android.support.v4.app.Fragment {


    /**
     * These three rows and the progress bar are assigned only in onActivityCreated. They are null
     * before then, so setLoaded must not run earlier.
     */
    LinearLayout flashlightButton;
    LinearLayout musicButton;
    LinearLayout shakeButton;

    ProgressBar loadingBar;



    /**
     * Asks the package manager for the package. A NameNotFoundException means it is not installed
     * and yields false; a successful lookup yields true.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Scans the activities that can handle the market link and uses only the one whose package is
     * com.android.vending. If none matches, or startActivity throws, startApp stays false and the
     * https page is opened instead. A failure of that second start is swallowed, so the method
     * returns quietly with nothing opened.
     */
    public static void openInStore(Context context, String appPackageName) {

        // Prefer the Play Store app; fall back to the web page if it could not be started
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        boolean startApp = false;
        for (ResolveInfo info : activities) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName componentName = new ComponentName(
                        activityInfo.applicationInfo.packageName, activityInfo.name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // setComponent pins the intent to the matched store activity, so no app chooser is
                // shown.
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    context.startActivity(intent);
                    startApp = true;
                } catch (Exception e) {
                }
                break;
            }
        }
        if (!startApp) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("orden", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_ads, container, false);
    }

    /**
     * When loaded is false only the progress bar shows; when true the three buttons show and the
     * bar hides. INVISIBLE keeps each view's space, so the layout does not shift between the two
     * states.
     */
    public void setLoaded(boolean loaded) {

        if (!loaded) {
            flashlightButton.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            shakeButton.setVisibility(View.INVISIBLE);
            musicButton.setVisibility(View.INVISIBLE);
        }
        else {
            flashlightButton.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            shakeButton.setVisibility(View.VISIBLE);
            musicButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);
        Log.d("orden", "onActivityCreated");


        // The views are looked up through the activity rather than through this fragment's view.
        loadingBar = (ProgressBar)getActivity().findViewById(R.id.progressbar);
        flashlightButton = (LinearLayout) getActivity().findViewById(R.id.more_flashlight);
        musicButton = (LinearLayout) getActivity().findViewById(R.id.more_music);
        shakeButton = (LinearLayout) getActivity().findViewById(R.id.more_shake);

        flashlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are hidden on tap; onResume() restores them when the fragment comes back.
                setLoaded(false);
                String packageName = "com.masterappinc.hiddencameradetector";
                if (isAppInstalled(packageName)) {
                    // The installed app is started from its launcher intent. If that throws, the
                    // exception is dropped, and the buttons stay hidden until onResume runs again.
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    try {
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                }
                else {
                    try {
                        // If the app is not installed, its store page is opened instead, through
                        // the same fallback that openInStore uses.
                        openInStore(getActivity(), "com.masterappinc.hiddencameradetector");
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Same flow as the first button, using its own package ID.
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoaded(false);

                String packageName = "com.photorecovery.restoreimage";
                if (isAppInstalled(packageName)) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    try {
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                }
                else {
                    try {
                        openInStore(getActivity(), "com.photorecovery.restoreimage");
                    }
                    catch ( Exception ex ) {

                    }
                }
            }
        });
        // Same flow again, using the third package ID.
        shakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoaded(false);
                String packageName = "com.masterappinc.hiddenmicrophonedetector";
                if (isAppInstalled(packageName)) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    try {
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                }
                else {
                    try {
                        openInStore(getActivity(), "com.masterappinc.hiddenmicrophonedetector");
                    } catch (Exception e) {

                    }
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("orden", "setUserVisibleHint");
        // While this page is visible to the user, the main activity's flash and rate buttons are
        // hidden. They are shown again whenever it is not visible.
        if (isVisibleToUser) {
            MainActivity.flashButton.setVisibility(View.INVISIBLE);
            MainActivity.rateButton.setVisibility(View.INVISIBLE);
        }
        else {
            MainActivity.flashButton.setVisibility(View.VISIBLE);
            MainActivity.rateButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        // Runs on every return to the foreground, including after a launched app or store page is
        // left. This undoes the setLoaded(false) done on click.
        setLoaded(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
