/*
 * Drives the torch through android.hardware.Camera from two background tasks that share one camera
 * field. The on task opens the camera if needed and starts a preview in torch mode; the off task
 * switches the flash off and releases the camera.
 */
package com.common.tool.ControlCode.controller;

import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Torch through the old Camera API (below API 23): the camera stays open while the torch is on
 * and is released when it is turned off.
 */
@SuppressWarnings("deprecation")
public class LegacyFlashController {
    public boolean flashOn = false;
    private Camera camera;

    public LegacyFlashController() {
    }

    public class FlashOnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (camera == null) {
                    // Reuses the open camera when on runs twice; Camera.open returns null with no
                    // back camera, which ends in an exception caught below.
                    camera = Camera.open();
                }
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
                // Set only after every step succeeds; any exception leaves it unchanged.
                flashOn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public class FlashOffTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.stopPreview();
                    // Released and nulled so the next on task opens the camera afresh.
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to false even when turning off failed.
            flashOn = false;
            return null;
        }
    }
}
