/*
 * Sets up a five-colour mode of red, green, off-white, black and violet. It starts a frame
 * animation drawn as the picture's background.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class ChristmasPattern extends StrobePattern {

    public ChristmasPattern() {
        modeId = 16;
    }

    @Override
    public void configure() {
        int c1 = Color.rgb(255, 0, 0);
        int c2 = Color.rgb(86, 0, 255);

        colors = new int[]{c1,Color.rgb(73, 255, 0),Color.rgb(251, 250, 244), Color.rgb(0, 0, 0),c2};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0};
        flashPattern = new int[]{1, 0, 1, 0, 1};
        tempo = 200;

        modeName = getString(R.string.christmas);
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setBackgroundResource(R.drawable.anim_frame_christmas);
        // With minDimension 1100 the square side is 1100*1.5/2.2 = 750 pixels.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension*1.5/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension*1.5/2.2);
        // The background set just above is read back and cast, which works only if that drawable
        // resource is an animation-list. start() then begins cycling its frames.
        animationDrawable = (AnimationDrawable)modeImage.getBackground();
        animationDrawable.start();

    }

}
