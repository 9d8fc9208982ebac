/*
 * Party mode: configure fills the arrays that the StrobePattern loop and microphone task walk.
 * There are twelve steps where six colours alternate with black, the flash fires on each colour
 * step, and every step lasts 333 ms at full intensity. It also sizes the ball image and sets it
 * spinning with an endlessly repeating rotation, which the pause toggle in StrobePattern cancels
 * and restarts.
 */
package com.talsator.musicstrobe;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class PartyFragment extends StrobePattern {

    public PartyFragment () {
        super();
        modeId=13;
    }

    @Override
    public void configure() {
        colors = new int[] {
                Color.rgb(255, 0, 0),Color.BLACK,Color.rgb(127, 255, 0),Color.BLACK,Color.rgb(255, 255, 0),Color.BLACK,
                Color.rgb(0, 0, 255),Color.BLACK,Color.rgb(255, 127, 0),Color.BLACK,Color.rgb(190, 0, 191),Color.BLACK,
        };
        intensities = new double[]{1.0, 1.0, 1.0,1.0, 1.0, 1.0,1.0, 1.0, 1.0,1.0, 1.0, 1.0};
        flashPattern = new int[] {1,0,1,0,1,0,1,0,1,0,1,0};

        tempo = 333;
        modeName=getString(R.string.party);
        modeImage = (ImageView)getView().findViewById(R.id.imageView);
        modeImage.setBackgroundResource(R.drawable.ball);
        // With a minDimension of 1080 the side is (int)(1080 / 2.2) = 490 px.
        modeImage.getLayoutParams().width = (int) (MainActivity.minDimension/2.2);
        modeImage.getLayoutParams().height = (int) (MainActivity.minDimension/2.2);
        rotateAnimation = AnimationUtils
                        .loadAnimation(getActivity(),R.anim.rotate);

        rotateAnimation.setRepeatCount(Animation.INFINITE);
        modeImage.startAnimation(rotateAnimation);
    }
}
