/*
 * Classic strobe: a white step with the flash on alternates with a black step. Step durations are
 * intensity × tempo, so white lasts (int)(0.1 × 50) = 5 ms and black lasts 50 ms.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.widget.ImageView;

public class StrobeFragment extends StrobePattern {

    public StrobeFragment () {
        super();
        modeId=2;
    }

    @Override
    public void configure() {
        colors = new int[] {Color.WHITE, Color.BLACK,};
        intensities = new double[] {0.1,1.0};
        flashPattern = new int[] {1,0};
        tempo = 50;
        modeName=getString(R.string.strobe);
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setImageResource(R.drawable.strobe);
        // animateColors is static, so clearing it here turns colour fades off for every pattern
        // instance, not only this one.
        animateColors=false;
        modeImage.getLayoutParams().width = (int) (1.3*MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (1.3*MainActivity.minDimension/2.2);
    }
}
