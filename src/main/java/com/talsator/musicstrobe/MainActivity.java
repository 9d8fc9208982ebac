/*
 * Hosts a swipeable pager of fourteen strobe-mode pages followed by one more-apps page, and wires
 * the app bar's flash and rate buttons. onCreate measures the screen, creates the flash controller
 * and the rate helper, and then builds the pages. The public statics it fills are state shared
 * with the pages and helpers, which read and write them. MusicPressed starts or stops the loop of
 * the page whose modeId equals selectedMode. The surface callbacks and onDestroy hand the preview
 * surface's lifecycle to the FlashController held in strobe.
 */
package com.talsator.musicstrobe;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.talsator.musicstrobe.helpers.AppRater;
import com.talsator.musicstrobe.helpers.FlashController;

/**
 * Pager of the color modes, then the page of other apps. The statics are read by the pages and
 * helpers.
 */
public class MainActivity extends FragmentActivity implements SurfaceHolder.Callback {
    public static int defaultMode = 1;
    /**
     * Starts at defaultMode's value. Being static, it keeps whatever a page last set for as long
     * as the class stays loaded, not per activity instance.
     */
    public static int selectedMode = defaultMode;
    public static int startMode = 0;
    public static int pendingCount;
    public static int minDimension;
    public static int scaledMinSize;
    /**
     * Set once per onCreate from strobe.hasFlash; flashOn is flipped only by the flash button's
     * listener.
     */
    public static boolean flashAvailable = false;
    public static boolean flashOn = false;
    public static boolean dialogShown = false;
    public static boolean showToasts = true;
    /**
     * Refreshed from the AudioManager in each onResume.
     */
    public static boolean musicPlaying = false;
    // Nothing in the app plays a sound, so these stay false and null.
    public static boolean soundPlaying = false;
    public static SoundPool soundPool = null;
    public static boolean handleAudioFocus = false;
    public static FlashController strobe;
    public static AudioManager audioManager;
    public static InterstitialAd interstitialAd;
    /**
     * Static so pages and tests can reach them; onCreate reassigns them to the newest activity's
     * views.
     */
    public static ImageButton flashButton;
    public static ImageButton rateButton;
    public static LinearLayout appBarLayout;

    /**
     * Position i of the pager shows modes[i], so this order is the swipe order.
     */
    StrobePattern[] modes;
    AppRater appRater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 1080x1920 screen gives minDimension 1080 and scaledMinSize 540; integer
        // division drops the half for an odd size.
        minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        scaledMinSize = minDimension / 2;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        interstitialAd = new InterstitialAd();
        // strobe must exist before the next line, which asks it whether the device has a flash.
        strobe = new FlashController((SurfaceView) findViewById(R.id.preview), this);
        flashAvailable = strobe.hasFlash(this);

        appBarLayout = (LinearLayout) findViewById(R.id.appBar);
        flashButton = (ImageButton) findViewById(R.id.flashButton);
        flashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switching on only changes flashOn and the icon; the torch lights when something
                // calls strobe.turnOn. Switching off darkens it at once so it does not stay lit.
                flashOn = !flashOn;
                flashButton.setImageResource(flashOn ? R.drawable.flash_on : R.drawable.flash_off);
                if (flashOn == false) {
                    strobe.turnOff();
                }
            }
        });

        rateButton = (ImageButton) findViewById(R.id.rateButton);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // appRater is assigned only further down, but the field is read at click time, so
                // the click sees that instance.
                appRater.showRateDialog();
            }
        });

        appRater = new AppRater(this);
        // The launch is counted before the checks below, so this launch takes part in deciding
        // whether to prompt.
        appRater.countLaunch(this);
        if (!appRater.shouldShow()) {
            // When the rater no longer wants the prompt, the button becomes a share button for
            // this launch.
            switchRateToShare();
        }
        if (appRater.shouldPromptRate()) {
            appRater.showRateDialog();
        }

        modes = new StrobePattern[] {new DiscoPattern(), new StrobeFragment(), new FlashlightPattern(),
                new ForestPattern(), new ChillOutPattern(), new FlamePattern(), new RainbowFragment(),
                new RgbFragment(), new RomanticFragment(), new SunriseFragment(), new PoliceFragment(),
                new CrazyPattern(), new PartyFragment(), new ChristmasPattern()};
        final MoreAppsFragment moreApps = new MoreAppsFragment();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 13 give the modes and position 14 gives the single moreApps
                // instance, matching getCount's modes.length + 1, which is 15.
                return position < modes.length ? modes[position] : moreApps;
            }

            @Override
            public int getCount() {
                return modes.length + 1;
            }
        });
    }

    /**
     * Starts the selected mode's strobe loop, or stops it when it is running.
     */
    public void MusicPressed() {
        // Every page with modeId equal to selectedMode is toggled. With the distinct ids in modes
        // that is one page, and none if nothing matches. A finished thread counts as stopped, so
        // the next press starts the loop again.
        for (StrobePattern mode : modes) {
            if (mode.modeId == selectedMode) {
                if (mode.strobeThread != null && mode.strobeThread.isAlive()) {
                    mode.stopLoop();
                } else {
                    mode.startLoop();
                }
            }
        }
    }

    public void switchRateToShare() {
        rateButton.setImageResource(R.drawable.share);
        // Replaces the rate listener, so later clicks send the store link instead of opening the
        // dialog.
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(share);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music may have started or stopped while the activity was away, so the flag is read again
        // each time it returns.
        musicPlaying = audioManager.isMusicActive();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the activity finishes tearing down.
        strobe.releaseCamera();
        super.onDestroy();
    }

    public void surfaceCreated(SurfaceHolder holder) {
        strobe.setPreviewHolder(holder);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        strobe.onSurfaceChanged();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        strobe.onSurfaceDestroyed();
    }
}
