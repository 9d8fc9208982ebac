/*
 * Robolectric tests of the app bar: the flash toggle, the rate prompt and its button, the share
 * button and the more-apps page. Each test starts from AppTest's fresh launch. beforeLaunch seeds
 * the rater's preferences before the activity is built, and relaunch tears the activity down and
 * builds it again so a changed seed takes effect. Button images are checked through the resource
 * id each drawable was created from, and started activities through the shadow activity's queue of
 * started intents.
 */
package com.talsator.musicstrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.talsator.musicstrobe.helpers.RateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;

public class AppBarTest extends AppTest {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    /**
     * Seeds read by beforeLaunch. Tests change them and then call relaunch.
     */
    long launchesBefore;
    boolean rated;

    @Override
    void beforeLaunch() {
        // With both seeds at their defaults the preferences are left untouched, so the first
        // launch behaves as a real first launch.
        if (launchesBefore > 0 || rated) {
            // The first launch is dated three days and one minute back, so the time condition
            // already holds and only the launch count decides. commit writes before the activity
            // is built and reads it.
            RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                    .putLong("launch_count", launchesBefore)
                    .putLong("date_firstlaunch", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000 - 60000)
                    .putBoolean("dontshowagain", rated)
                    .commit();
        }
    }

    void relaunch() {
        // stop destroys the activity; start resets the shared statics, calls beforeLaunch and
        // builds a new activity.
        stop();
        start();
    }

    SharedPreferences rater() {
        return activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    int drawable(ImageButton button) {
        // Compares buttons by the resource id their drawable came from, since the drawable objects
        // differ per call.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashButtonTogglesTheTorch() {
        // The first click sets flashOn, but the torch only lights on turnOn. The second click must
        // turn it off directly.
        MainActivity.flashButton.performClick();
        assertTrue(MainActivity.flashOn);
        assertEquals(R.drawable.flash_on, drawable(MainActivity.flashButton));
        MainActivity.strobe.turnOn();
        assertEquals("torch", TorchCamera.flashMode);

        MainActivity.flashButton.performClick();
        assertFalse(MainActivity.flashOn);
        assertEquals("off", TorchCamera.flashMode);
    }

    @Test
    public void ratePromptOpensAfterThreeLaunchesAndThreeDays() {
        assertNull(ShadowDialog.getLatestDialog());
        // The seeded count does not include the launch being made. One earlier launch plus this
        // one gives no prompt; two earlier plus this one is the third launch, and the dialog must
        // show.
        launchesBefore = 1;
        relaunch();
        assertNull(ShadowDialog.getLatestDialog());

        launchesBefore = 2;
        relaunch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RateDialog && prompt.isShowing());
        // Yes closes the dialog, opens the store page for this package and turns the rate button
        // into share.
        prompt.findViewById(R.id.btn_yes).performClick();
        assertFalse(prompt.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(STORE_PAGE + "com.talsator.musicstrobe"), store.getData());
        assertEquals(R.drawable.share, drawable(MainActivity.rateButton));
    }

    @Test
    public void rateButtonOpensTheDialogWhereYesRatesAndNoOnlyCloses() {
        // No only closes: nothing starts, dontshowagain stays false and the rate icon stays. A
        // second open with Yes sets the flag and switches to share.
        MainActivity.rateButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(rater().getBoolean("dontshowagain", false));
        assertEquals(R.drawable.rate, drawable(MainActivity.rateButton));

        MainActivity.rateButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(rater().getBoolean("dontshowagain", false));
        assertEquals(R.drawable.share, drawable(MainActivity.rateButton));
    }

    @Test
    public void shareButtonSendsTheStoreLink() {
        // A rated seed makes the button a share button from launch, and clicking it sends plain
        // text that holds the store link.
        rated = true;
        relaunch();
        assertEquals(R.drawable.share, drawable(MainActivity.rateButton));
        MainActivity.rateButton.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE + "com.talsator.musicstrobe"));
    }

    @Test
    public void moreAppsPageOpensTheStoreOrTheAppAndHidesTheAppBarButtons() {
        // Position 14 is the more-apps page; idling runs the page-change work so both app-bar
        // buttons are hidden.
        pager().setCurrentItem(14, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, MainActivity.flashButton.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.rateButton.getVisibility());

        View button = activity.findViewById(R.id.more_flashlight);
        // Three clicks with a growing package manager. With nothing to resolve, the web store link
        // opens. Once a store app handles market links, that app opens. Once the app itself has a
        // launcher activity, the app opens ahead of the store.
        button.performClick();
        Uri web = shadowOf(activity).getNextStartedActivity().getData();
        assertTrue(web.toString().startsWith(STORE_PAGE));
        String app = web.getQueryParameter("id");

        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)),
                ShadowResolveInfo.newResolveInfo("Store", "com.android.vending", "Store"));
        button.performClick();
        assertEquals(new ComponentName("com.android.vending", "Store"),
                shadowOf(activity).getNextStartedActivity().getComponent());

        ComponentName installed = new ComponentName(app, "Main");
        shadowOf(pm).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(installed, launcher);
        button.performClick();
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());

        // Back on the last mode page, both buttons show again.
        pager().setCurrentItem(13, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, MainActivity.flashButton.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.rateButton.getVisibility());
    }
}
