/*
 * Drives the camera flash as a torch by switching between two prepared parameter sets and
 * restarting the preview. The constructor opens the camera into a static field shared by all
 * instances and prepares the on and off parameters. The surface callback then passes its holder
 * through setPreviewHolder so the preview has a display. turnOn and turnOff do nothing while the
 * camera is null, and releaseCamera frees the shared camera.
 */
package com.talsator.musicstrobe.helpers;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FlashController {

    /**
     * Set only after both parameter sets were built without a runtime error.
     */
    boolean flashReady = false;
    SurfaceHolder holder;

    /**
     * Two parameter snapshots from the same camera that differ only in flash mode, so switching
     * takes a single setParameters call.
     */
    Camera.Parameters onParameters;
    Camera.Parameters offParameters;

    /**
     * Static and shared across instances; the constructor calls releaseCamera before opening a new
     * one.
     */
    public static Camera camera = null;

    public FlashController(SurfaceView previewView, SurfaceHolder.Callback surfaceCallBack) {
        Log.i("Flash", "constructor");
        releaseCamera();
        try {
            previewView.getHolder().addCallback(surfaceCallBack);
            // Any failure here is caught as a Throwable and leaves camera null, so every later
            // method skips its camera work.
            camera = Camera.open();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (camera != null) {

            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                onParameters = camera.getParameters();
                onParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

                offParameters = camera.getParameters();
                offParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                flashReady = true;
            } catch (RuntimeException ignore) {
            }
        }
    }

    // Returns true when the camera cannot be opened, e.g. because it is already held.
    public static boolean isCameraInUse() {
        boolean cameraDisabled = false;
        Camera testCamera = null;
        try {
            testCamera = Camera.open();
        } catch (RuntimeException exception) {
            cameraDisabled = true;
        } finally {
            // A camera that did open is released at once, so the test itself does not keep it
            // held.
            if (testCamera != null) testCamera.release();
        }
        return cameraDisabled;
    }

    public void turnOn() {
        try {
            if (camera != null) {
                camera.setParameters(onParameters);
                // The preview is restarted after the new parameters are set, so the flash mode is
                // applied with the preview running.
                camera.startPreview();
            }
        } catch (RuntimeException ignore) {
        }
    }

    public void setPreviewHolder(SurfaceHolder playPreviewHolder) {
        Log.i("Flash", "surfaceCreated");
        this.holder = playPreviewHolder;
        try {
            // Attaches the new surface to the open camera; an exception from the call is printed
            // and not passed on.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasFlash(Context context) {
        boolean hasFlash = false;
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                // The camera reports a null flash mode when it has no flash, so any non-null mode
                // counts as having a flash.
                hasFlash = params.getFlashMode() != null;
            } catch (RuntimeException ignore) {
            }
        }
        return hasFlash;
    }

    public void turnOff() {
        try {
            if (camera != null) {
                camera.setParameters(offParameters);
                camera.startPreview();
            }
        } catch (RuntimeException ignore) {
        }
    }

    public void onSurfaceChanged() {
        Log.i("Flash", "surfaceChanged");
    }

    public void onSurfaceDestroyed() {
        Log.i("Flash", "surfaceDestroyed");
    }

    public void releaseCamera() {
        Log.i("Flash", "freeCam");
        // Frees the static camera only when the isCameraInUse test returns true.
        if (isCameraInUse()) {
            if (camera != null) {
                try {
                    // Stops the preview and drops the holder before release; any exception is
                    // ignored, and the field is cleared either way.
                    camera.stopPreview();
                    holder = null;
                    camera.release();
                } catch (Exception ignore) {
                }
                camera = null;
            }
        }
    }
}
