/*
 * Sets up a six-colour mode of red, lime, yellow, blue, orange and purple. It starts a frame
 * animation as the picture background.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class DiscoPattern extends StrobePattern {

    public DiscoPattern() {
        modeId = 1;
    }

    @Override
    public void configure() {
        colors = new int[]{Color.rgb(255,0,0), Color.rgb(127,255,0), Color.rgb(255,255,0),Color.BLUE ,Color.rgb(255,127,0),Color.rgb(190,0,191)};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        // The pattern begins with 1 and alternates, the opposite phase of the chill-out, flame and
        // forest modes, whose patterns begin with 0.
        flashPattern = new int[]{1, 0, 1, 0, 1, 0};
        tempo = 200;
        modeName = getString(R.string.disco);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setBackgroundResource(R.drawable.anim_frame_ball);
        // With no extra factor the side is minDimension/2.2, for example 1100/2.2 = 500 pixels.
        // This matches the flashlight mode and is smaller than the other modes.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension/2.2);
        animationDrawable = (AnimationDrawable)modeImage.getBackground();
        animationDrawable.start();
    }
}
