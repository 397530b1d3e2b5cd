/*
 * Converts recorded clips, one at a time on a background thread, into MPEG-TS files beside the
 * sources, skipping clips whose .ts already exists. When voice recording is on, it also writes an
 * .aac beside each clip, cut from null.aac to the clip's duration. The thread works with
 * VideoMakePresenter's static locks: it waits on mPauseLock while mVideoChangeThreadPause is set,
 * holds mVideoLock for each clip's ffmpeg steps, and notifies mConcatLock once every clip is done.
 * The static flags mOpen, mRun and mExit are shared by all instances and are read by the editor.
 * Call start first; exit only has an effect while a conversion thread is running.
 */
package com.norlavio.menya.bv.presenter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.util.PathUtil;
import com.norlavio.menya.bv.util.TimeUtil;
import com.norlavio.menya.controller.FfmpegJni;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.wysaid.nativePort.NativeCallBack;

public class VideoChangeFormat {
    private Context mContext;
    private List<String> mPathList;
    private int mRecordWidth;
    private int mRecordHeight;
    /**
     * True from the moment the thread begins until it ends or exits early. exit does nothing while
     * this is false.
     */
    public static volatile boolean mOpen = false;
    /**
     * Stop request. It is checked after a pause and before and after each ffmpeg step, and the
     * thread clears it again when it leaves.
     */
    public static volatile boolean mExit = false;
    /**
     * True while a clip is being handled. It is false while the thread waits on the pause lock and
     * after the thread finishes. VideoEditPresenter reads it to decide whether to show a busy
     * message.
     */
    public static volatile boolean mRun = false;

    public VideoChangeFormat(Context context, List<String> mPathList, int recordWidth, int recordHeight) {
        mContext = context;
        this.mPathList = mPathList;
        mRecordWidth = recordWidth;
        mRecordHeight = recordHeight;
    }

    /**
     * Each call starts a new thread. Because the flags are static, a second call before the first
     * thread ends gives two threads sharing them.
     */
    public void start() {
        new VideoChangeThread(mPathList).start();
    }

    /**
     * Only acts while a conversion thread is running; the thread checks mExit between ffmpeg steps
     * and stops there, and a paused thread is woken to see it.
     */
    public void exit() {
        if (mOpen) {
            mExit = true;
            synchronized (VideoMakePresenter.mPauseLock) {
                VideoMakePresenter.mPauseLock.notifyAll();
            }
            FfmpegJni.exit();
        }
    }

    private class VideoChangeThread extends Thread {
        List<String> mPaths;

        public VideoChangeThread(List<String> paths) {
            mPaths = paths;

        }

        @Override
        public void run() {
            super.run();
            // mOpen is set only once the thread is running, so an exit call made right after start
            // can still find it false and be ignored.
            mOpen = true;
            long time = 0;
            for (final String path : mPaths) {
                mRun = true;
                //如果视频文件已转好了，就跳过
                File file = new File(path.substring(0, path.lastIndexOf('.')) + ".ts");
                if (file.exists()) {
                    continue;
                }

                // The editor sets mVideoChangeThreadPause to stop conversion before the next clip;
                // the thread waits on mPauseLock until the flag is cleared or exit is asked.
                synchronized (VideoMakePresenter.mPauseLock) {
                    while (VideoMakePresenter.mVideoChangeThreadPause && !mExit) {
                        try {
                            Log.d("VideoChangeFormat", "VideoChangeFormat " + path + " wait...");
                            mRun = false;
                            VideoMakePresenter.mPauseLock.wait();
                            mRun = true;
                            Log.d("VideoChangeFormat", "VideoChangeFormat " + path + " start...");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Leaving here, like the other early returns, skips the mConcatLock notify at the
                // end.
                if (mExit) {
                    mExit = false;
                    mOpen = false;
                    return;
                }
                // Held through all of this clip's ffmpeg steps. VideoEditPresenter takes the same
                // lock before it edits, so an edit waits until the current clip is finished.
                synchronized (VideoMakePresenter.mVideoLock) {
                    Log.d("VideoChangeFormat", "VideoChangeFormat:" + path + " start");
                    FfmpegJni.setCallBack(new NativeCallBack() {
                        @Override
                        public int OnStart() {
                            return 0;
                        }

                        @Override
                        public int OnComplete(int result) {
                            return 0;
                        }

                        @Override
                        public int OnUpdate(int result) {
                            return 0;
                        }
                    });
                    if (TemplateCameraListActivity.mRecordVoice) {
                        //获取文件信息
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                            retr.setDataSource(path);
                            // The duration is read in milliseconds. time is declared outside the
                            // loop, so a failed read has to reset it.
                            time = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } catch (Exception e2) {
                            time = 0;
                        }
                        // A clip whose duration cannot be read is measured on an mp4 copy that
                        // ffmpeg makes of it, so its silent track is not cut to 0 or to the
                        // previous clip's length.
                        if (time <= 0) {
                            // The copy is written to the temp folder under a time-stamped name and
                            // deleted once its duration has been read.
                            String readablePath = PathUtil.getApplicationTempPath() + "record_out_duration_" + System.currentTimeMillis() + ".mp4";
                            String[] copy = ("ffmpeg -threads 4 -y -i " + path + " -strict -2 -preset ultrafast " + readablePath).split(" ");
                            FfmpegJni.ffmpegcore(copy.length, copy);
                            try {
                                retr.setDataSource(readablePath);
                                time = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            } catch (Exception e2) {
                            }
                            new File(readablePath).delete();
                        }
                        try {
                            retr.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Example: "/rec/clip1.mp4" gets "/rec/clip1.aac".
                        // VideoEditPresenter.ExtractAudio writes to the same path.
                        String changePath = path.substring(0, path.lastIndexOf('.')) + ".aac";
                        String nullPath = PathUtil.getApplicationRootPath() + "null.aac";
                        final String command = "ffmpeg -threads 4" + " -y -ss 00:00:00 -i " + nullPath + " -strict -2 -preset ultrafast -tune zerotatency -vcodec copy -acodec copy -to " + TimeUtil.getTime(time) + " " + changePath;
                        // Arguments are split on single spaces, so no path used here may contain a
                        // space.
                        final String[] orderstring = command.split(" ");
                        final Integer cmdlen = orderstring.length;
                        if (mExit) {
                            mExit = false;
                            mOpen = false;
                            return;
                        }
                        FfmpegJni.ffmpegcore(cmdlen, orderstring);
                    }
                    // The clip is first re-encoded into a temporary mp4, which is then remuxed
                    // into the .ts with the Annex B and ADTS bitstream filters.
                    String changePath = PathUtil.getApplicationTempPath() + "record_out_changesmp4tream_" + System.currentTimeMillis() + ".mp4";

                    String command = "ffmpeg -threads 16 -y -i " + path + " -strict -2 -preset ultrafast -tune zerolatency " + changePath;
                    String[] orderstring = command.split(" ");
                    Integer cmdlen = orderstring.length;
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mExit) {
                        mExit = false;
                        mOpen = false;
                        return;
                    }
                    FfmpegJni.ffmpegcore(cmdlen, orderstring);
                    String changePath2 = path.substring(0, path.lastIndexOf('.')) + ".ts";
                    command = "ffmpeg -threads 4 -y -i " + changePath + " -f mpegts -c copy -bsf:v h264_mp4toannexb -bsf:a aac_adtstoasc -preset ultrafast -tune zerolatency " + changePath2;
                    orderstring = command.split(" ");
                    cmdlen = orderstring.length;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mExit) {
                        mExit = false;
                        mOpen = false;
                        return;
                    }
                    FfmpegJni.ffmpegcore(cmdlen, orderstring);
                    // An exit that arrives during the last step deletes the partial .ts. Otherwise
                    // the skip check at the top would treat the clip as already converted on a
                    // later run.
                    if (mExit) {
                        mExit = false;
                        mOpen = false;
                        File file2 = new File(changePath2);
                        if (file2.exists()) {
                            file2.delete();
                        }
                        return;
                    }
                    Log.d("VideoChangeFormat", "VideoChangeFormat:" + path + " ok");
                }
            }
            // Reached only when every clip has been converted or skipped. It wakes any thread
            // waiting on mConcatLock.
            synchronized (VideoMakePresenter.mConcatLock) {
                try {
                    VideoMakePresenter.mConcatLock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Resets all three flags so that a later start and exit begin from idle.
            mRun = false;
            mOpen = false;
            mExit = false;
            Log.d("VideoChangeFormat", "VideoChangeFormat: exit");
        }
    }
}
