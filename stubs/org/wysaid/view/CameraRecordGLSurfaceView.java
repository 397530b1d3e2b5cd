// Stand-in for org.wysaid.view.CameraRecordGLSurfaceView (native GL camera recorder, not served): a finished recording is a test-pattern clip of the recorded length, written with ffmpeg.
package org.wysaid.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.Locale;

import standin.host.Ffmpeg;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private String mFilterConfig;
    private String mRecordFilename;
    private boolean mIsRecording;
    private long mRecordStartMs;
    private long mRecordedMs;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies a filter; the images it names are asked for through the CGENativeLibrary load-image callback. */
    public void setFilterWithConfig(String config) {
        mFilterConfig = config;
        for (String token : config.split("\\s+")) {
            if (token.matches("(?i).+\\.(png|jpg|jpeg|webp)")) {
                CGENativeLibrary.loadTextureByName(token);
            }
        }
    }

    public void startRecording(String recordFilename, StartRecordingCallback callback) {
        mRecordFilename = recordFilename;
        mRecordedMs = 0;
        mRecordStartMs = SystemClock.elapsedRealtime();
        mIsRecording = true;
        if (callback != null) {
            callback.startRecordingOver(true);
        }
    }

    public void pauseRecording() {
        if (mIsRecording) {
            mRecordedMs += SystemClock.elapsedRealtime() - mRecordStartMs;
            mIsRecording = false;
        }
    }

    /** When shouldSave, the clip is written (on the calling thread) before the callback. */
    public void endRecording(EndRecordingCallback callback, boolean shouldSave) {
        pauseRecording();
        if (shouldSave && mRecordFilename != null) {
            double seconds = Math.max(mRecordedMs, 40) / 1000.0;
            int result = Ffmpeg.run("-y", "-f", "lavfi", "-i", "testsrc=size=" + mRecordWidth + "x" + mRecordHeight + ":rate=25",
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100", "-t", String.format(Locale.US, "%.3f", seconds),
                    "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", mRecordFilename);
            Log.i("CameraRecord", "recorded " + seconds + " s to " + mRecordFilename + " (filter " + mFilterConfig + "): " + result);
        }
        mRecordFilename = null;
        if (callback != null) {
            callback.endRecordingOK();
        }
    }
}
