/*
 * Drives a mode page through the shadowed microphone and camera and checks what the screen colour
 * and the torch do. Sound is fed with hear, which sets a peak and waits until the page's thread
 * has read it. Timed runs are sampled with idleFor so that work posted to the UI thread is applied
 * between samples. The tests cover stepping by loudness, the menu's tempo loop and how it stops,
 * the speed slider, the pause button and the three-step background taps.
 */
package com.talsator.musicstrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModePageTest extends AppTest {

    /** Sets the microphone's peak and waits until the selected page has read it. */
    void hear(int amplitude) throws InterruptedException {
        // The shadow microphone zeroes its value on each read, so a zero means the page has read
        // it. Passing zero returns at once, and a page that never reads keeps the loop waiting.
        Microphone.amplitude = amplitude;
        while (Microphone.amplitude != 0) {
            idleFor(10);
        }
    }

    @Test
    public void loudMusicStepsTheColourAndTheFlash() throws Exception {
        StrobePattern disco = page(0);
        // Flash on, so the torch follows the steps.
        activity.findViewById(R.id.flashButton).performClick();

        // A loud peak shows colors[0] with the torch lit; a medium one steps to colors[1] with the
        // torch off; a quiet one leaves both unchanged.
        hear(10000);
        assertEquals(disco.colors[0], color(StrobePattern.strobeView));
        assertEquals("torch", TorchCamera.flashMode);

        hear(3000);
        assertEquals(disco.colors[1], color(StrobePattern.strobeView));
        assertEquals("off", TorchCamera.flashMode);

        hear(100);
        assertEquals(disco.colors[1], color(StrobePattern.strobeView));
        assertEquals("off", TorchCamera.flashMode);
    }

    @Test
    public void menuButtonRunsAndStopsTheTempoStrobe() throws Exception {
        StrobePattern disco = controlledPage(0);
        activity.findViewById(R.id.flashButton).performClick();
        disco.menuButton.performClick();

        // Records each run of the same colour in order, and every torch mode seen while each
        // colour was up.
        List<Integer> shown = new ArrayList<>();
        Map<Integer, List<String>> flashByColour = new HashMap<>();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            int colour = color(StrobePattern.strobeView);
            // The int side unboxes the stored Integer, so the colours compare by value.
            if (shown.isEmpty() || shown.get(shown.size() - 1) != colour) {
                shown.add(colour);
            }
            flashByColour.computeIfAbsent(colour, c -> new ArrayList<>()).add(TorchCamera.flashMode);
        }
        // In 1.5 seconds the loop must show the first three colours in order, lighting the torch
        // on the first and darkening it on the second.
        assertEquals(disco.colors[0], (int) shown.get(0));
        assertEquals(disco.colors[1], (int) shown.get(1));
        assertEquals(disco.colors[2], (int) shown.get(2));
        assertTrue(flashByColour.get(disco.colors[0]).contains("torch"));
        assertTrue(flashByColour.get(disco.colors[1]).contains("off"));

        // A second click stops the loop, and the join waits up to a second for the thread to end
        // with the torch off.
        disco.menuButton.performClick();
        disco.strobeThread.join(1000);
        assertFalse(disco.strobeThread.isAlive());
        assertEquals("off", TorchCamera.flashMode);

        // A third click restarts it, and swiping to another page must stop it.
        disco.menuButton.performClick();
        assertTrue(disco.strobeThread.isAlive());
        pager().setCurrentItem(1, false);
        disco.strobeThread.join(1000);
        assertFalse(disco.strobeThread.isAlive());
    }

    @Test
    public void speedSliderSetsTheTempo() throws Exception {
        StrobePattern disco = controlledPage(0);
        // The toggle shows the slider on one click and hides it on the next.
        disco.seekToggleButton.performClick();
        assertEquals(View.VISIBLE, disco.seekBar.getVisibility());
        disco.seekToggleButton.performClick();
        assertEquals(View.INVISIBLE, disco.seekBar.getVisibility());

        // Higher progress must give a smaller tempo: progress 9 gives 666 and progress 99 gives 9.
        disco.seekBar.setProgress(9);
        assertEquals(666, disco.tempo);
        disco.seekBar.setProgress(99);
        assertEquals(9, disco.tempo);

        disco.menuButton.performClick();
        int changes = 0;
        int last = 0;
        // 40 samples of at least 10 ms cover at least 400 ms; at the fast tempo set above, more
        // than six colour changes are expected.
        for (int sample = 0; sample < 40; sample++) {
            idleFor(10);
            if (color(StrobePattern.strobeView) != last) {
                changes++;
                last = color(StrobePattern.strobeView);
            }
        }
        disco.menuButton.performClick();
        assertTrue("steps shown: " + changes, changes > 6);
    }

    @Test
    public void pauseButtonPausesAndResumesTheMusicAndTheScreen() throws Exception {
        StrobePattern disco = controlledPage(0);
        // Flash on, torch lit and music marked as playing, so the pause has something to stop.
        activity.findViewById(R.id.flashButton).performClick();
        MainActivity.strobe.turnOn();
        MainActivity.musicPlaying = true;

        // Pausing must broadcast a pause command, darken the torch and clear the keep-screen-on
        // flag. Resuming must broadcast togglepause and set the flag again.
        disco.toggleButton.performClick();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("pause", broadcasts.get(broadcasts.size() - 1).getStringExtra("command"));
        assertEquals("off", TorchCamera.flashMode);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(disco.paused);

        disco.toggleButton.performClick();
        assertEquals("togglepause", broadcasts.get(broadcasts.size() - 1).getStringExtra("command"));
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(disco.paused);
    }

    @Test
    public void tapsOnTheBackgroundHideTheButtonsThenTheImageThenShowAll() throws Exception {
        StrobePattern disco = controlledPage(0);
        View background = activity.findViewById(R.id.my_view);

        // The first tap hides the page's buttons and the app bar but leaves the image, the second
        // hides the image, and the third shows everything again.
        background.performClick();
        assertEquals(View.INVISIBLE, disco.menuButton.getVisibility());
        assertEquals(View.INVISIBLE, disco.seekToggleButton.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.appBarLayout.getVisibility());
        assertEquals(View.VISIBLE, disco.modeImage.getVisibility());

        background.performClick();
        assertEquals(View.INVISIBLE, disco.modeImage.getVisibility());

        background.performClick();
        assertEquals(View.VISIBLE, disco.menuButton.getVisibility());
        assertEquals(View.VISIBLE, disco.seekToggleButton.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.appBarLayout.getVisibility());
        assertEquals(View.VISIBLE, disco.modeImage.getVisibility());
    }
}
