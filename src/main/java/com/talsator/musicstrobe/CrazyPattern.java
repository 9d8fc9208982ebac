/*
 * Sets up a twelve-step mode that alternates six bright colours with black and runs a frame
 * animation as the picture background. It also loads a rotation animation that is set to repeat
 * forever.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class CrazyPattern extends StrobePattern {

    public CrazyPattern() {
        modeId = 12;
    }

    @Override
    public void configure() {
        int c1 = Color.rgb(255, 0, 0);
        int c2 = Color.rgb(0, 0, 0);
        int c3 = Color.rgb(127, 255, 0);
        int c4 = Color.rgb(255, 255, 0);
        int c5 = Color.rgb(0, 0, 255);
        int c6 = Color.rgb(255, 127, 0);
        int c7 = Color.rgb(190, 0, 191);
        // Every odd slot is c2, which is black, so each bright colour is followed by a dark step.
        // colors, intensities and flashPattern all hold twelve entries, one per step.
        colors = new int[]{c1,c2,c3,c2,c4,c2,c5,c2,c6,c2,c7,c2};
        intensities = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0,1.0, 1.0, 1.0, 1.0, 1.0, 1.0};
        flashPattern = new int[]{1, 0, 1, 0, 1, 0,1, 0, 1, 0, 1, 0};
        tempo = 200;
        modeName = getString(R.string.crazy);
        modeId = 12;
        modeImage = (ImageView) getView().findViewById(R.id.imageView);
        modeImage.setBackgroundResource(R.drawable.anim_frame_guy);
        // With minDimension 1100 the square side is 1100*1.05/2.2 = 525 pixels.
        modeImage.getLayoutParams().width = (int)(MainActivity.minDimension*1.05/2.2);
        modeImage.getLayoutParams().height = (int)(MainActivity.minDimension*1.05/2.2);
        animationDrawable = (AnimationDrawable)modeImage.getBackground();
        animationDrawable.start();
        // setOneShot(false) makes the frames loop back to the first one after the last instead of
        // stopping.
        animationDrawable.setOneShot(false);

        // The rotation is only loaded and set to repeat here; nothing in this method starts it on
        // a view.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

    }
}
