/*
 * Base fragment for one light mode: a subclass's configure fills colors, intensities, flashPattern
 * and tempo, and two drivers read them. startLoop runs StrobeLoop on its own thread, which fades
 * strobeView through the colours and toggles the camera flash step by step. startClapDetection
 * schedules ClapDetectTask every 100 ms to jump between colours on loud microphone peaks. Both
 * drivers act only while MainActivity.selectedMode equals this fragment's modeId, which
 * setUserVisibleHint sets when a page becomes visible, so only the shown mode drives the screen.
 * onActivityCreated wires the buttons and ends by calling configure.
 */
package com.talsator.musicstrobe;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.talsator.musicstrobe.helpers.ViewHelper;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class StrobePattern extends android.support.v4.app.Fragment  {
    /**
     * Per-step multipliers of tempo: step i lasts intensities[i] × tempo ms. StrobeLoop and
     * ClapDetectTask index this array and flashPattern with positions below colors.length, so both
     * arrays need at least as many entries as colors.
     */
    protected double[] intensities;
    /**
     * Base step length in milliseconds. The seek bar replaces it through setTempo, and StrobeLoop
     * rereads it on every step, so a change applies from the next colour.
     */
    protected int tempo;
    // 1 marks a step where the flash is switched on
    protected int[] flashPattern;
    Boolean enabled = false;
    ImageButton toggleButton;
    /**
     * This field is static, so all mode fragments share it. setupControls points it at the current
     * fragment's background view, and animateColor paints whichever view was set last.
     */
    protected static View strobeView = null;
    SeekBar seekBar;
    StrobeLoop strobeLoop = null;
    Thread strobeThread = null;
    boolean visible=false;
    String modeName;
    /**
     * Current stage of the background-tap cycle, from 1 to 3; it is reset to 1 when the page
     * becomes visible.
     */
    int stage=1;
    protected int[] colors = new int[] {};
    ImageView modeImage;
    boolean seekBarShown=false;
    ImageButton seekToggleButton;
    ImageButton menuButton;
    /**
     * Both drivers compare this against MainActivity.selectedMode; each subclass constructor sets
     * its own value, and 1 is only the base default.
     */
    int modeId=1;
    MediaRecorder recorder;
    /**
     * Threshold for the clap task, where level = 20 × log10(amplitude). An amplitude of 2000 gives
     * 66.0 and counts; 1800 gives 65.1, which truncates to 65 and does not.
     */
    int clapThreshold=65;
    Timer timer;
    /**
     * Level of the last sample above the threshold. It starts at -1.0, so the first loud sample is
     * always treated as rising.
     */
    Double lastLevel=-1.0;
    AnimationDrawable animationDrawable=null;
    Animation rotateAnimation=null;
    /**
     * Set by the toggle button. ClapDetectTask and the background-tap stages read it; StrobeLoop
     * does not.
     */
    boolean paused=false;
    protected static boolean animateColors=true;
    /**
     * -1 means nothing has been painted yet, so the first colour is set directly instead of faded.
     * After that it holds the last colour painted on the UI thread.
     */
    int currentColor=-1;




    public StrobePattern () {
        Log.d("orden", "Constructor");

    }

    // Polls the microphone level and switches colors and flash on loud peaks
    private class ClapDetectTask extends TimerTask {
        /**
         * Position in colors; it stays in range because every advance is followed by a modulo of
         * colors.length.
         */
        int beatIndex=0;
        /**
         * Tracks whether this task turned the flash on, so turnOn and turnOff are each called once
         * per rise or fall.
         */
        boolean flashOn=false;
        private MediaRecorder micRecorder;

           public ClapDetectTask(MediaRecorder rec){

               micRecorder=rec;
        }
        public void run() {
            // The Timer thread only posts the work; reading the recorder and painting both happen
            // on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // Skips the sample while paused, while another mode is selected, or when there
                    // are fewer than two colours to switch between.
                    if (paused==false && MainActivity.selectedMode==modeId && colors.length>=2) {
                        int maxAmplitude=0;
                        try {
                            // If the read throws, maxAmplitude stays 0. log10(0) is negative
                            // infinity, whose int cast is Integer.MIN_VALUE, so the sample is
                            // ignored.
                            maxAmplitude=micRecorder.getMaxAmplitude();
                        } catch (Exception e) {

                        }
                        double level= 20 * Math.log10( Math.abs(maxAmplitude));
                        Log.i("Clap", String.valueOf(level));
                        if ((int)level > clapThreshold) {
                            if (level > lastLevel) {

                                // A rising peak moves forward to the next step whose flashPattern
                                // is 1, and stays put if the current step already is one; mode 3
                                // skips the search. With Party's 1,0,1,0 pattern, a rise at 0
                                // stays on red, a fall moves to black at 1, and the next rise
                                // reaches green at 2.
                                while (flashPattern[beatIndex] != 1 && modeId!=3) {
                                    beatIndex++;
                                    beatIndex = beatIndex % colors.length;
                                }

                                if (MainActivity.flashAvailable == true && MainActivity.flashOn==true && flashOn==false) {
                                    MainActivity.strobe.turnOn();
                                    flashOn=true;
                                }
                                // The 10 ms fade makes the jump nearly instant.
                                showColor(colors[beatIndex],10);

                            } else {
                                // A falling peak moves forward to the next step whose flashPattern
                                // is 0.
                                while (flashPattern[beatIndex] != 0 && modeId!=3) {
                                    beatIndex++;
                                    beatIndex = beatIndex % colors.length;
                                }
                                showColor(colors[beatIndex],10);
                                if (MainActivity.flashAvailable == true && MainActivity.flashOn==true && flashOn==true) {
                                    MainActivity.strobe.turnOff();
                                    flashOn=false;
                                }
                            }
                            // Only loud samples update lastLevel, so quiet gaps do not reset the
                            // rise/fall comparison.
                            lastLevel=level;
                        }


                    }

                }
            });

        }
    }

            /**
             * Timed colour cycle that startLoop runs on strobeThread. owner is set before the
             * thread starts and supplies the arrays, the tempo and the drawing calls.
             */
            private class StrobeLoop implements Runnable {
        int index=0;
        boolean stopped=false;
        StrobePattern owner;

        public void run() {

            try {

                // The condition is rechecked on each step, so stopLoop or a page switch ends the
                // cycle only after the current step's sleep.
                while ((stopped == false) && (MainActivity.dialogShown == true) && (MainActivity.selectedMode==owner.modeId) && (owner.colors.length>0)) {

                    if ((index >= owner.colors.length) ) {
                        index = 0;
                    }

                    // Example: a tempo of 333 and an intensity of 1.0 give a 333 ms step.
                    int delay=(int)(owner.intensities[index]*owner.tempo);
                    // The fade takes a third of the step, which is 111 ms in that example.
                    owner.showColor(owner.colors[index], (int) (delay / 3.0));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && owner.currentColor != -1 && animateColors==true) {
                        // With fades active, the loop first waits out the fade so the flash
                        // toggles only after it has run. It then sleeps the remaining two thirds
                        // (222 ms), which keeps the whole step at delay.
                        owner.sleepMs((int) (delay / 3.0));
                    }

                    if (MainActivity.flashAvailable==true && MainActivity.flashOn==true) {

                        if (owner.flashPattern[index]==1) {
                            // pendingCount is reset on every on-step and counts up on every step,
                            // whether on or off.
                            MainActivity.pendingCount=0;
                            MainActivity.strobe.turnOn();
                        } else {
                            MainActivity.strobe.turnOff();
                        }
                        MainActivity.pendingCount++;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && owner.currentColor!=-1 && animateColors==true) {
                        owner.sleepMs((int)(delay*2.0/3.0));
                    } else {
                        owner.sleepMs(delay);
                    }
                    index++;

                }

                // Leaves the flash off when the cycle ends; any Throwable ends the thread
                // silently.
                MainActivity.strobe.turnOff();
            } catch(Throwable t) {
            }
        }

    }

    /**
     * Posts to the UI thread because views and ObjectAnimator are used there. With fades on, it
     * animates backgroundColor from currentColor to the target over duration ms using
     * ArgbEvaluator; otherwise it sets the colour at once.
     */
    private void animateColor(final int to,final int duration) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && currentColor!=-1 && animateColors==true) {
                    ObjectAnimator colorFade = ObjectAnimator.ofObject(strobeView, "backgroundColor", new ArgbEvaluator(), currentColor, to);
                    colorFade.setDuration(duration);
                    colorFade.start();
                } else {
                    strobeView.setBackgroundColor(to);
                }
                // Updated on every call, so the next fade starts from this colour.
                currentColor=to;
            }
        });

    }


    /**
     * Opens the microphone through MediaRecorder and writes the encoded audio to /dev/null, so
     * only getMaxAmplitude is used; it also starts the 100 ms ClapDetectTask timer. On API 10 and
     * later it records AAC in MPEG-4 at 44.1 kHz; otherwise it records AMR-NB in 3GPP at 8 kHz.
     */
    public void startClapDetection() {
        recorder = new MediaRecorder();

        try {

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD_MR1) {
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setAudioSamplingRate(8000);
                recorder.setAudioEncodingBitRate(12200);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            }

            timer=new Timer();
            // The timer is scheduled before prepare and start, so the first samples can run before
            // recording begins.
            timer.scheduleAtFixedRate(new ClapDetectTask(recorder), 0, 100);

            recorder.setOutputFile("/dev/null");

            try {

                recorder.prepare();
                recorder.start();

            } catch (IOException e) {
                // Wrapping lets the outer catch handle prepare and start failures the same way as
                // setup errors.
                throw new RuntimeException(e);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();

            // On failure, a timer that was already scheduled keeps running. A toast reports the
            // microphone error when toasts are enabled.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    if (MainActivity.showToasts == true) {
                        String aviso = getString(R.string.erro_mic);
                        Toast.makeText(getActivity(), aviso, Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }


    }

    /**
     * Sets dialogShown before the thread starts because StrobeLoop's loop condition requires it.
     * Each call creates a new loop and thread without touching any earlier one.
     */
    public void startLoop() {

        MainActivity.dialogShown = true;
        strobeLoop = new StrobeLoop();
        strobeLoop.owner = this;
        strobeThread = new Thread(strobeLoop);
        strobeThread.start();
    }

    /**
     * Only clears the shared flag; the loop thread notices at its next check and is not joined.
     * The flag is static, so this stops any running loop, whichever fragment started it.
     */
    public void stopLoop() {

        MainActivity.dialogShown = false;
    }

    /**
     * Binds strobeView to this fragment's background view, restores its glow and installs the tap
     * handler. It is called on activity creation for the selected mode and whenever the page
     * becomes visible.
     */
    public void setupControls() {

        strobeView = getView().findViewById(R.id.my_view);
        ViewHelper.setBackgroundGlow(strobeView,MainActivity.scaledMinSize);

        View.OnClickListener backgroundListener = new View.OnClickListener() {

            public void onClick(View v) {
                // Any background tap hides the seek bar first.
                seekBar.setVisibility(View.INVISIBLE);
                seekBarShown = false;

                // A tap on the background cycles through three stages: hide the buttons, then hide
                // the mode image, then show everything again. The first two stages only apply
                // while not paused or while dialogShown is set.
                if (stage == 1 && (MainActivity.dialogShown == true || paused==false)) {
                    stage = 2;
                    ViewHelper.hideControls(toggleButton, seekToggleButton, menuButton, seekBar);
                } else if (stage == 2 && (MainActivity.dialogShown == true || paused==false)) {
                    stage = 3;
                    ViewHelper.hideView(modeImage);
                } else if (stage == 3) {
                    stage = 1;
                    ViewHelper.showControls(toggleButton, seekToggleButton, menuButton, modeImage);
                }

            }
        };

        strobeView.setOnClickListener(backgroundListener);
    }

    /**
     * Maps a seek-bar level to a step length in ms: level 0 gives 1000, level 0.5 gives 666, and
     * level 100 gives 9.
     */
    public int computeDelay(double level) {


        return (int)(1000.0/(1+level));
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("orden", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_mode, container, false);


    }

    /**
     * Hook for subclasses to fill colors, intensities, flashPattern, tempo, modeName and
     * modeImage. It is called at the end of onActivityCreated, when getView is available. The base
     * version leaves colors empty, so neither driver does anything.
     */
    public void configure() {

    }




    /**
     * Single entry point used by both drivers; delay is the fade length in ms.
     */
    public void showColor (int color,int delay) {
        animateColor(color, delay);

    }

    @Override
    public void onCreate (Bundle icicle) {
        super.onCreate(icicle);
        Log.d("orden", "onCreate");

    }

    /**
     * Window flags are changed through runOnUiThread, so callers on any thread may use this.
     */
    public void setKeepScreenOn(boolean value) {
        if (value) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    getActivity().getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
    }

    /**
     * An interrupt is only logged and ends the sleep early; the caller carries on as if the full
     * time had passed.
     */
    public void sleepMs (int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setTempo (int tempo) {
        this.tempo=tempo;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("orden", "onActivityCreated");

        // Looks up the seek bar and the three buttons and installs their listeners on a separate
        // thread, while the rest of this method continues at once.
        Thread initializeThread=new Thread(new Runnable() {
            public void run()
            {


                seekBar = (SeekBar) getView().findViewById(R.id.seekBar);

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    double localLevel;

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Progress p gives a level of log10(p+1) × (p+1)² / 200, so p 0 gives 0, p
                        // 9 gives 0.5 and p 99 gives 100. computeDelay turns these into 1000, 666
                        // and 9 ms.
                        localLevel = Math.log10(progress+1) * (Math.pow(progress+1,2) / 200.0);
                        setTempo(computeDelay(localLevel));
                }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // Reapplies the last computed level when the drag ends.
                        setTempo(computeDelay(localLevel));
                    }

                });

                toggleButton = (ImageButton)getView().findViewById(R.id.fab1);
                toggleButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // When paused, the toggle takes this branch and resumes
                        // the strobe and the audio.
                        if (paused == true) {
                            toggleButton.setBackgroundResource(R.drawable.round_button_turnon);

                            // Resumes the music app with a togglepause broadcast only when music
                            // is flagged as playing but not currently active. Otherwise it resumes
                            // sound-pool playback if sounds were playing.
                            if (MainActivity.musicPlaying == true && MainActivity.audioManager.isMusicActive() == false) {
                                Intent i = new Intent("com.android.music.musicservicecommand");
                                i.putExtra("command", "togglepause");
                                getActivity().sendBroadcast(i);
                            } else if (MainActivity.soundPlaying == true) {
                                MainActivity.soundPool.autoResume();

                            }

                            if (rotateAnimation!=null) {
                                modeImage.startAnimation(rotateAnimation);
                            }

                            if (animationDrawable!=null) {
                                animationDrawable.start();
                            }

                            paused = false;
                            MainActivity.handleAudioFocus = true;

                            setKeepScreenOn(true);
                        } else {
                            // Pausing stops music and sound-pool playback, may show an ad, stops
                            // the image animation, restores the glow, releases keep-screen-on and
                            // turns the flash off. It sets paused, which gates the clap task but
                            // not the strobe thread.
                            toggleButton.setBackgroundResource(R.drawable.round_button_turnoff);
                            if (MainActivity.musicPlaying == true) {

                                Intent i = new Intent("com.android.music.musicservicecommand");
                                i.putExtra("command", "pause");
                                getActivity().sendBroadcast(i);
                            }

                            if (MainActivity.soundPlaying==true) {
                                MainActivity.soundPool.autoPause();
                            }

                            //Interstitial ads
                            int randomNumber = ViewHelper.randomInt(1, 100);
                            // The probability is a string resource parsed as an integer. With a
                            // value of 30, the ad is shown only when the draw is 30 or lower and
                            // an ad is already loaded.
                            int probability = Integer.valueOf(getResources()
                                    .getString(R.string.probability_interstitial_stop));
                            if (randomNumber <= probability) {
                                if (MainActivity.interstitialAd.isLoaded()) {
                                    MainActivity.interstitialAd.show();
                                }
                            }

                            if (rotateAnimation!=null) {
                                rotateAnimation.cancel();
                            }

                            if (animationDrawable!=null) {
                                animationDrawable.stop();
                            }

                            ViewHelper.setBackgroundGlow(strobeView,MainActivity.scaledMinSize);
                            paused = true;
                            MainActivity.handleAudioFocus = false;

                            setKeepScreenOn(false);
                            if (MainActivity.flashAvailable==true) {
                                MainActivity.strobe.turnOff();
                            }
                        }

                    }
                });

                seekToggleButton = (ImageButton)getView().findViewById(R.id.fab2);
                seekToggleButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        if (seekBarShown == false) {
                            seekBar.setVisibility(View.VISIBLE);
                            seekBarShown = true;
                        } else {
                            seekBar.setVisibility(View.INVISIBLE);
                            seekBarShown = false;
                        }
                    }
                });

                menuButton = (ImageButton)getView().findViewById(R.id.fab3);
                menuButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ((MainActivity)getActivity()).MusicPressed();


                    }
                });


            }});

        initializeThread.start();


        // Only the mode that is already selected sets up its controls and microphone here; other
        // pages do it in setUserVisibleHint when they become visible.
        if (MainActivity.selectedMode==modeId) {
            setupControls();
            MainActivity.handleAudioFocus=true;

            startClapDetection();
        }

        // Subclass setup runs last; it needs getView, which is available by this point.
        configure();


    }

    /**
     * Called when the pager shows or hides this page. Showing it makes this mode the selected one,
     * so other fragments' loops and clap tasks stand down at their next check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("orden","setUserVisibleHint");

        if(isVisibleToUser) {

            MainActivity.selectedMode=modeId;
            // Shows a loaded interstitial when the running count startMode is a multiple of
            // defaultMode. With a defaultMode of 5, that happens at counts 0, 5, 10 and so on,
            // checked before the increment.
            if (MainActivity.startMode%MainActivity.defaultMode==0) {
                if (MainActivity.interstitialAd.isLoaded()) {
                    MainActivity.interstitialAd.show();
                }
            }
            MainActivity.startMode++;
            visible=true;
            stage=1;

            // The hint can arrive before the view exists; in that case onActivityCreated performs
            // this setup instead, because selectedMode already matches.
            if (getView()!=null) {
                if (rotateAnimation!=null) {
                    rotateAnimation.start();
                }

                if (animationDrawable!=null) {
                    animationDrawable.start();
                }

                startClapDetection();
                if (MainActivity.showToasts==true) {
                    Toast.makeText(getActivity().getApplicationContext(), modeName, Toast.LENGTH_SHORT).show();
                }

                ViewHelper.showControls(toggleButton, seekToggleButton, menuButton, modeImage);

                setupControls();
            }

        } else {
            visible=false;

                if (strobeView != null) {
                    ViewHelper.setBackgroundGlow(strobeView,MainActivity.scaledMinSize);
                }

                // Hiding the page stops sampling and frees the microphone; a later show calls
                // startClapDetection, which creates a new recorder.
                if (timer!=null) {
                    timer.cancel();
                }

                if (recorder!=null) {
                    recorder.release();
                }



        }

    }

    @Override
    public void onDestroy() {
        // Stop strobe in case it is on
        stopLoop();
        if (timer != null) {
            timer.cancel();
        }
        if(recorder!= null){
            try {
                // stop throws when the recorder never started or was already released; the error
                // is ignored so release still runs.
                recorder.stop();
            }
            catch (Exception e){}

            recorder.release();

        }
        super.onDestroy();
    }
}
