/*
 * Police mode alternates blue and red steps of 200 ms, fires the flash on the blue step only, and
 * shows a frame-by-frame police light. The drawable is kept in animationDrawable so the pause
 * toggle and page changes in StrobePattern can stop and restart it.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class PoliceFragment extends StrobePattern {
    public PoliceFragment () {
        super();
        modeId=11;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.BLUE,Color.rgb(255, 0, 0),};
        intensities = new double[]{1.0, 1.0};
        flashPattern = new int[] {1,0,};

        tempo = 200;
        modeName=getString(R.string.police);
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setBackgroundResource(R.drawable.anim_frame_police_blue);
        // For a minDimension of 1080 this is (int)(1.5 × 1080 / 2.2) = 736 px.
        modeImage.getLayoutParams().width = (int) (1.5*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.5*MainActivity.minDimension/2.2);
        animationDrawable = (AnimationDrawable) modeImage.getBackground();
        animationDrawable.start();
        animationDrawable.setOneShot(false);
    }

}
