// Stand-in for org.wysaid.view.CameraGLSurfaceView (native GL camera view, not served): previews android.hardware.Camera on a plain SurfaceView.
package org.wysaid.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceView extends SurfaceView {

    /** OnCreateCallback: told once the camera is set up, with whether it opened. */
    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    protected final CameraInstance mCameraInstance = new CameraInstance();
    protected int mRecordWidth = 640;
    protected int mRecordHeight = 480;
    protected boolean mFitFullView;
    protected float[] mClearColor = {0, 0, 0, 1};
    protected boolean mIsCameraBackForward = true;
    private OnCreateCallback mOnCreateCallback;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetRecordingSize(int width, int height) {
        mRecordWidth = width;
        mRecordHeight = height;
    }

    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
    }

    public CameraInstance cameraInstance() {
        return mCameraInstance;
    }

    public void setClearColor(float r, float g, float b, float a) {
        mClearColor = new float[]{r, g, b, a};
    }

    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback focusCallback) {
        mCameraInstance.focusAtPoint(x, y, focusCallback);
    }

    public boolean setFlashLightMode(String mode) {
        return mCameraInstance.setFlashMode(mode);
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
        mCameraInstance.stopCamera();
        openCamera();
    }

    public void resumePreview() {
        if (mCameraInstance.getCameraDevice() != null) {
            mCameraInstance.getCameraDevice().startPreview();
        }
    }

    private boolean openCamera() {
        boolean opened = mCameraInstance.tryOpenCamera(mIsCameraBackForward
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        mCameraInstance.startPreview(getHolder());
        return opened;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final boolean opened = openCamera();
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnCreateCallback != null) {
                    mOnCreateCallback.createOver(opened);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        mCameraInstance.stopCamera();
        super.onDetachedFromWindow();
    }
}
