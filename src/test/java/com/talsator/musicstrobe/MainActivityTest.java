/*
 * Checks the pager the activity builds at launch and what selecting a page does. The first test
 * reads the adapter directly: fifteen pages, mode ids in order, then more apps. The second waits
 * for the Strobe page's thread to wire its buttons, then swipes to it and checks the selected
 * mode, its toast, its menu button and its image size.
 */
package com.talsator.musicstrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void opensOnDiscoWithTheModesInOrderThenMoreApps() {
        // Ids 14 and 15 are not used, so position 13 holds id 16.
        int[] modeIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16};
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager().getAdapter();
        assertEquals(15, adapter.getCount());
        for (int position = 0; position < modeIds.length; position++) {
            assertEquals(modeIds[position], ((StrobePattern) adapter.getItem(position)).modeId);
        }
        assertTrue(adapter.getItem(14) instanceof MoreAppsFragment);
        assertEquals(0, pager().getCurrentItem());
        assertEquals(1, MainActivity.selectedMode);
        assertEquals("Disco", page(0).modeName);
    }

    @Test
    public void swipingToStrobeSelectsItAndShowsItsName() throws Exception {
        // The page is fetched and waited on before the swipe, so its buttons are wired when it
        // becomes current.
        StrobePattern strobe = controlledPage(1);
        pager().setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, MainActivity.selectedMode);
        assertEquals("Strobe", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, strobe.menuButton.getVisibility());
        // The double result is truncated by the cast: minDimension 320 gives 1.3 * 320 / 2.2 =
        // 189.09, so a width of 189.
        assertEquals((int) (1.3 * MainActivity.minDimension / 2.2), strobe.modeImage.getLayoutParams().width);
        assertNotNull(strobe.recorder);
    }
}
