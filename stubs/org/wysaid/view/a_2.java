// Stand-in for org.wysaid.view.CameraGLSurfaceView (short name a_2; native GL camera view, not served): previews android.hardware.Camera on a plain SurfaceView.
package org.wysaid.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

public class a_2 extends SurfaceView {

    /** OnCreateCallback: told once the camera is set up, with whether it opened. */
    public interface c_2 {
        void createOver(boolean success);
    }

    protected final CameraInstance mCameraInstance = new CameraInstance();
    protected int mRecordWidth = 640;
    protected int mRecordHeight = 480;
    protected boolean mFitFullView;
    protected float[] mClearColor = {0, 0, 0, 1};
    protected boolean mIsCameraBackForward = true;
    private c_2 mOnCreateCallback;

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** presetRecordingSize */
    public void b(int width, int height) {
        mRecordWidth = width;
        mRecordHeight = height;
    }

    public void setFitFullView(boolean fit) {
        mFitFullView = fit;
    }

    public void setOnCreateCallback(c_2 callback) {
        mOnCreateCallback = callback;
    }

    /** cameraInstance */
    public CameraInstance b() {
        return mCameraInstance;
    }

    /** setClearColor */
    public void a(float r, float g, float b, float a) {
        mClearColor = new float[]{r, g, b, a};
    }

    /** focusAtPoint */
    public void a(float x, float y, Camera.AutoFocusCallback focusCallback) {
        mCameraInstance.focusAtPoint(x, y, focusCallback);
    }

    /** setFlashLightMode */
    public boolean a(String mode) {
        return mCameraInstance.setFlashMode(mode);
    }

    /** switchCamera */
    public void c() {
        mIsCameraBackForward = !mIsCameraBackForward;
        mCameraInstance.stopCamera();
        openCamera();
    }

    /** resumePreview */
    public void l() {
        if (mCameraInstance.l() != null) {
            mCameraInstance.l().startPreview();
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
