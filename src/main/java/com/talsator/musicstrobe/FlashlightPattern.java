/*
 * Sets up a white-only mode with three steps and a static flashlight picture.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class FlashlightPattern extends StrobePattern {

    public FlashlightPattern() {
        modeId = 3;
    }

    @Override
    public void configure() {
        colors = new int[]{Color.WHITE,Color.WHITE,Color.WHITE};
        intensities = new double[]{1.0, 1.0, 1.0};
        // Unlike the other modes, flashPattern holds 19 in its middle slot instead of 0 or 1. Its
        // tempo, 1000, is the largest value among these modes.
        flashPattern = new int[]{1, 19, 1};
        tempo = 1000;


        modeName = getString(R.string.flashlight);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.flashlight);
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension/2.2);

    }

}
