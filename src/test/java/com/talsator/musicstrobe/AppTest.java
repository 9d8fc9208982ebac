package com.talsator.musicstrobe;

import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Starts MainActivity for each test, with the two devices that the app drives stood in for by
 * shadows: the camera, whose flash mode the tests read, and the microphone, whose level they set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.TorchCamera.class, AppTest.Microphone.class})
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** A camera with a flash: each getParameters() is a fresh copy of the last parameters set. */
    @Implements(Camera.class)
    public static class TorchCamera extends ShadowCamera {
        /**
         * Volatile because strobe threads set the flash mode while the test thread reads it.
         */
        static volatile String flashMode;

        @Implementation
        protected Camera.Parameters getParameters() {
            // A fresh object every call, so changes count only once passed to setParameters.
            Camera.Parameters parameters = Camera.getEmptyParameters();
            parameters.setFlashMode(flashMode);
            return parameters;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            flashMode = parameters.getFlashMode();
        }
    }

    /** A microphone whose getMaxAmplitude() gives the peak since the last call, as a device does. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Volatile because the test sets it while a page's thread reads it.
         */
        static volatile int amplitude;

        @Implementation
        protected int getMaxAmplitude() {
            int peak = amplitude;
            // Cleared on read so each peak counts once; hear() waits on this to know it was read.
            amplitude = 0;
            return peak;
        }
    }

    @Before
    public void start() {
        // These statics outlive each activity, so they are reset before every launch.
        TorchCamera.flashMode = Camera.Parameters.FLASH_MODE_OFF;
        Microphone.amplitude = 0;
        MainActivity.flashOn = false;
        MainActivity.dialogShown = false;
        MainActivity.startMode = 0;
        // Before the activity is built, so prefs a test sets are there when onCreate runs.
        beforeLaunch();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    void beforeLaunch() {
    }

    @After
    public void stop() {
        // Destroying also releases the camera through onDestroy.
        controller.pause().stop().destroy();
    }

    ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    StrobePattern page(int position) {
        return activity.modes[position];
    }

    /** Waits until the page's own thread has wired its buttons. */
    StrobePattern controlledPage(int position) throws InterruptedException {
        StrobePattern page = page(position);
        // Polls with no limit, so a page that never wires its buttons hangs the test.
        while (page.menuButton == null || !page.menuButton.hasOnClickListeners()) {
            Thread.sleep(10);
        }
        return page;
    }

    /** Runs what other threads posted to the UI thread over the given time. */
    void idleFor(long ms) throws InterruptedException {
        // Real time, since the strobe threads run on real time and post to the UI thread.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    static int color(View view) {
        // 0 when the background is no plain colour, the same value as transparent black.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }
}
