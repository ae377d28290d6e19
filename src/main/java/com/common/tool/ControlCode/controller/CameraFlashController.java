/*
 * Turns the torch on or off from background tasks; both tasks share setTorch and the flashOn flag.
 */
package com.common.tool.ControlCode.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;

/**
 * Torch through the Camera2 torch mode (API 23 and later). The first camera that reports a flash
 * unit is used; on a device without one the tasks change nothing but flashOn.
 */
@TargetApi(23)
public class CameraFlashController {
    /**
     * The tasks set this before the torch call, so it follows the request even when setTorch fails
     * or finds no flash.
     */
    public boolean flashOn = false;
    private CameraManager cameraManager;

    public CameraFlashController(Context context) {
        this.cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    private void setTorch(boolean on) {
        try {
            // Scans cameras in list order and stops at the first whose FLASH_INFO_AVAILABLE is
            // true; a null value counts as no flash.
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (hasFlash != null && hasFlash) {
                    cameraManager.setTorchMode(cameraId, on);
                    break;
                }
            }
        } catch (Exception e) {
            // Camera access and torch errors are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Each AsyncTask instance can run only once, so every toggle needs a new task.
     */
    public class FlashOnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            flashOn = true;
            setTorch(true);
            return null;
        }
    }

    public class FlashOffTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            flashOn = false;
            setTorch(false);
            return null;
        }
    }
}
