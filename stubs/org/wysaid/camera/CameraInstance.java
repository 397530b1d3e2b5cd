// Stand-in for org.wysaid.camera.CameraInstance (camera holder of the native GL camera view; not served): drives android.hardware.Camera.
package org.wysaid.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;

/**
 * Holds one android.hardware.Camera, opened by tryOpenCamera on the last camera facing that way,
 * or on Camera.open() when none does. While no camera is open, the other methods do nothing,
 * return false or return null, and stopCamera releases the camera.
 */
public class CameraInstance {
    private Camera mCamera;

    /** Opens the camera facing this way (Camera.CameraInfo.CAMERA_FACING_*); false when none opens. */
    public boolean tryOpenCamera(int facing) {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        try {
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        return mCamera != null;
    }

    public void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
    }

    public void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCameraDevice() {
        return mCamera;
    }

    public void setFocusMode(String focusMode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(focusMode);
        mCamera.setParameters(parameters);
    }

    /** Focuses on the point (x, y), each 0..1 across the view, and reports to the callback. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        int cx = (int) (x * 2000 - 1000), cy = (int) (y * 2000 - 1000);
        Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        mCamera.setParameters(parameters);
        mCamera.cancelAutoFocus();
        mCamera.autoFocus(callback);
    }

    public boolean setFlashMode(String mode) {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        return true;
    }
}
