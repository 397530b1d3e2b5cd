/*
 * Builds the final video from per-camera recordings and reports progress to the view over the
 * event bus. modifyVideo queues one recording. A background thread then re-encodes it and remuxes
 * it to an MPEG-TS segment, which replaces or is appended to the shared video and audio lists in
 * TemplateCameraListActivity. saveVideo inserts preset segments and waits on mVideoLock until the
 * completed count reaches cameraNumber. It then concatenates the segments, optionally joins the
 * recorded voice and mixes it with the music, muxes audio into the output and saves a cover image.
 * Codes posted to the bus come back through accept, which calls the view; upload requests go to
 * the model and return through onServerSuccess.
 */
package com.norlavio.menya.bv.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlavio.menya.bv.ExtraKeys;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.model.api.ServerAPI;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.util.PathUtil;
import com.norlavio.menya.controller.FfmpegJni;
import com.pellerel.base.api.ProgressRequestBody;
import com.pellerel.base.util.MediaFileUtil;
import com.pellerel.base.util.StringUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.NativeCallBack;

/**
 * Receives its own bus codes through accept as the Consumer registered in the constructor, so
 * background threads report to the view only by posting codes.
 */
public class VideoMakePresenter extends BVPresenter implements Consumer<Integer> {

    /**
     * Bus codes dispatched in accept; STATE_EDIT_COMPLETE is handled here, but only the other
     * three are posted in this class.
     */
    private final int STATE_EDIT_COMPLETE = 100;
    private final int STATE_SAVE_COMPLETE = 200;
    private final int STATE_SAVE_READY = 300;
    private final int STATE_MODIFY_COMPLETE = 400;
    /**
     * mVideoName, mFileImageCover and mOutPathMusic are set in the final mux callback of saveVideo
     * and read when STATE_SAVE_COMPLETE reaches accept.
     */
    private String mVideoName;
    private File mFileImageCover;
    private String mOutPathMusic;
    /**
     * Path of the most recent TS segment; every modify job overwrites it, so accept reports
     * whichever path was written last.
     */
    private String outPath2;

    private BVContract.IVideoMakeView iVideoMakeView;
    private String mEventName;

    /**
     * The three queues get one entry each per modifyVideo call, added and removed together under
     * mRecordPathQueue's monitor, so a job always takes a matching path, index and voice in FIFO
     * order.
     */
    private final Queue mRecordPathQueue = new LinkedBlockingQueue<>();
    private final Queue mIndexQueue = new LinkedBlockingQueue<>();
    private final Queue mRecordAudioQueue = new LinkedBlockingQueue<>();

    /**
     * Like the other Lock fields below, its methods do nothing: lock and unlock have empty bodies,
     * tryLock returns false and newCondition returns null. Where these objects are used,
     * coordination comes from synchronized blocks and wait/notifyAll on the object's monitor.
     */
    private final Lock mRecordLock = new Lock() {
        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @NonNull
        @Override
        public Condition newCondition() {
            return null;
        }


    };
    /**
     * Static flag written by the save thread: true when every preset TS segment already exists,
     * false when it must wait for them, and reset to false after the concat run returns.
     */
    public static boolean mVideoChangeThreadPause = false;
    /**
     * Static monitor that guards mVideoChangeThreadPause; the save thread calls notifyAll on it
     * after clearing the flag.
     */
    public static final Lock mPauseLock = new Lock() {
        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @NonNull
        @Override
        public Condition newCondition() {
            return null;
        }
    };

    /**
     * Static monitor that serializes modify jobs and holds the save thread until the completed
     * segment count reaches cameraNumber.
     */
    public static final Lock mVideoLock = new Lock() {
        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @NonNull
        @Override
        public Condition newCondition() {
            return null;
        }
    };
    /**
     * Static monitor where the save thread waits while any preset TS segment is missing.
     */
    public static final Lock mConcatLock = new Lock() {
        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @NonNull
        @Override
        public Condition newCondition() {
            return null;
        }
    };
    private final Lock mLock = new Lock() {
        @Override
        public void lock() {

        }

        @Override
        public void lockInterruptibly() throws InterruptedException {

        }

        @Override
        public boolean tryLock() {
            return false;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) throws InterruptedException {
            return false;
        }

        @Override
        public void unlock() {

        }

        @NonNull
        @Override
        public Condition newCondition() {
            return null;
        }
    };
    /**
     * Index and voice path of the job that currently holds mVideoLock; the completion callback
     * reads them to place the segment.
     */
    int mCameraIndex = 0;
    String mAudio = "";
    /**
     * Outputs of concatVoice and mixVoice, set only when voice recording is on; mMixVoice becomes
     * the audio track of the saved video.
     */
    String mConcatVoice;
    String mMixVoice;
    /**
     * True when every preset segment's TS file exists; saveVideo computes it before starting its
     * thread and reads it inside that thread.
     */
    boolean ifExist;

    /**
     * Changes the name used for posting and logging. The bus subscription made in the constructor
     * keeps the name passed there. Returns its argument unchanged.
     */
    public String setEventName(String eventName) {
        this.mEventName = eventName;
        return eventName;
    }


    /**
     * Subscribes accept to Integer events on the event name and on the two tab keys, so codes
     * posted to any of the three reach the view.
     */
    public VideoMakePresenter(BVContract.IVideoMakeView iVideoMakeView, String eventName) {
        super(iVideoMakeView);
        this.iVideoMakeView = iVideoMakeView;
        this.mEventName = eventName;
        regRxBus(mEventName, Integer.class, this);
        regRxBus(ExtraKeys.tabMe, Integer.class, this);
        regRxBus(ExtraKeys.tabTemp, Integer.class, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

    }


    /**
     * Enqueues the job before starting its thread. Each thread removes the head of the queues, so
     * every run processes the oldest queued recording.
     */
    public void modifyVideo(int cameraIndex, String recordVideo,String recordVoice, final int cameraNumber, final BVFragment bvFragment) {

        synchronized (mRecordPathQueue) {
            mRecordPathQueue.add(recordVideo);
            mIndexQueue.add(cameraIndex);
            mRecordAudioQueue.add(recordVoice);
        }

        new Thread() {
            @Override
            public void run() {
                super.run();


                // Holding mVideoLock runs one job at a time, so mCameraIndex, mAudio and outPath2
                // belong to a single job while it runs. The save thread also cannot concatenate
                // while a segment is being written.
                synchronized (mVideoLock) {
                    String outPath;
                    synchronized (mRecordPathQueue) {
                        outPath = (String) mRecordPathQueue.remove();
                        mCameraIndex = (int)mIndexQueue.remove();
                        mAudio = (String)mRecordAudioQueue.remove();
                    }

                    // The first run's callback does nothing; the remux below starts only after
                    // this ffmpegcore call returns.
                    FfmpegJni.setCallBack(new NativeCallBack() {
                        @Override
                        public int OnStart() {
                            return 0;
                        }

                        @Override
                        public int OnComplete(int i) {

                            return 0;
                        }

                        @Override
                        public int OnUpdate(int i) {
                            return 0;
                        }
                    });
                    // Re-encode the recording first, then remux it into an MPEG-TS segment for concatenation
                    String path = PathUtil.getApplicationTempPath() + "record_out_changesmp4tream_" + System.currentTimeMillis() + ".mp4";
                    // The command is split on single spaces into argv, so the input and output
                    // paths must not contain spaces.
                    String cmd1 = "ffmpeg -threads 16 -y -i " + outPath + " -strict -2 -preset ultrafast -tune zerolatency " + path;
                    String cmd[] = cmd1.split(" ");
                    int length = cmd.length;
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    FfmpegJni.ffmpegcore(length, cmd);

                    // The timestamp keeps segment names distinct. h264_mp4toannexb puts the video
                    // in the Annex B form that MPEG-TS needs, so segments can later be joined
                    // byte-wise with ffmpeg's concat protocol.
                    outPath2 = PathUtil.getApplicationTempPath() + "record_out_changetsstream" + System.currentTimeMillis() + ".ts";
                    String cmd2 = "ffmpeg -threads 4 -y -i " + path + " -f mpegts -c copy -bsf:v h264_mp4toannexb -bsf:a aac_adtstoasc -preset ultrafast -tune zerolatency " + outPath2;

                    String cmd_2[] = cmd2.split(" ");
                    int length2 = cmd_2.length;
                    FfmpegJni.setCallBack(new NativeCallBack() {
                        @Override
                        public int OnStart() {
                            return 0;
                        }

                        @Override
                        public int OnComplete(int i) {

                            // Appends when the list is empty or the index is past its end,
                            // otherwise replaces. Example: with three segments, index 3 appends a
                            // fourth and increments mCompleteVideoNumber, while index 1 replaces
                            // the second entry and leaves the count unchanged.
                            if (TemplateCameraListActivity.mVideoList.size() == 0 || mCameraIndex >= TemplateCameraListActivity.mVideoList.size()) {
                                //add
                                TemplateCameraListActivity.mCompleteVideoNumber++;
                                postRxBus(mEventName, STATE_MODIFY_COMPLETE);
                                // mVideoList's monitor also guards mAudioList, which keeps the two
                                // lists the same length and aligned by index.
                                synchronized (TemplateCameraListActivity.mVideoList) {
                                    TemplateCameraListActivity.mVideoList.add(outPath2);
                                    TemplateCameraListActivity.mAudioList.add(mAudio);
                                }
                                bvFragment.setVideoModifyPath(outPath2);
                                bvFragment.setVideoVoicePath(mAudio);
                                // Persists the fragment so its modified video and voice paths are
                                // stored.
                                DaoUtils.getBVFragmentInstance().upDataFragment(bvFragment);
                                synchronized (mVideoLock) {
                                    // When the completed count reaches cameraNumber, this wakes
                                    // the save thread waiting on mVideoLock and tells the view
                                    // that saving may start.
                                    if (TemplateCameraListActivity.mCompleteVideoNumber == cameraNumber) {
                                        mVideoLock.notifyAll();
                                        postRxBus(mEventName, STATE_SAVE_READY);
                                    }

                                }

                            } else {
                                //replace

                                postRxBus(mEventName, STATE_MODIFY_COMPLETE);
                                synchronized (TemplateCameraListActivity.mVideoList) {
                                    TemplateCameraListActivity.mVideoList.set(mCameraIndex, outPath2);
                                    TemplateCameraListActivity.mAudioList.set(mCameraIndex, mAudio);
                                }
                                bvFragment.setVideoModifyPath(outPath2);
                                bvFragment.setVideoVoicePath(mAudio);
                                DaoUtils.getBVFragmentInstance().upDataFragment(bvFragment);
                                // A replacement does not change the count, so this signals only if
                                // the count already equals cameraNumber.
                                synchronized (mVideoLock) {
                                    if (TemplateCameraListActivity.mCompleteVideoNumber == cameraNumber) {
                                        mVideoLock.notifyAll();
                                        postRxBus(mEventName, STATE_SAVE_READY);
                                    }

                                }
                            }





                            return 0;
                        }


                        @Override
                        public int OnUpdate(int i) {
                            return 0;
                        }
                    });

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Runs the remux; the completion callback above places the segment and may
                    // release the save thread.
                    FfmpegJni.ffmpegcore(length2, cmd_2);

                }

            }
        }.start();


    }

    /**
     * Runs for each Integer posted under the three subscribed names and maps it to a view call;
     * codes not listed are ignored. STATE_EDIT_COMPLETE takes its arguments from
     * VideoEditPresenter's static fields.
     */
    @Override
    public void accept(@io.reactivex.annotations.NonNull Integer integer) throws Exception {
        Log.e("kwan", "VideoMakePresenter:"+ mEventName+ ":accept::"+integer);
        switch (integer) {
            case STATE_EDIT_COMPLETE:
                iVideoMakeView.onEditComplete(VideoEditPresenter.mIndex, VideoEditPresenter.mIndex2, VideoEditPresenter.mOutPath, VideoEditPresenter.mAudioPath);
                break;
            case STATE_SAVE_READY:
                iVideoMakeView.onReadyToSave();
                break;
            case STATE_SAVE_COMPLETE:
                iVideoMakeView.onSaveComplete(mVideoName, mOutPathMusic, mFileImageCover);
                break;
            case STATE_MODIFY_COMPLETE:
                iVideoMakeView.onModifyComplete(outPath2);
                break;
            // Both codes close the screen.
            case 1000:
            case 1003:
                iVideoMakeView.toFinish();
                break;
        }
    }

    /**
     * Mixes the music, as first input, with the joined voice. amix with duration=first makes the
     * output as long as the music, and dropout_transition=3 fades over three seconds when the
     * voice ends. Returns the output path once ffmpegcore returns, and saveVideo passes it to the
     * final mux.
     */
    public String mixVoice(String concatVoicePath, String musicPath) {
        String outPath = PathUtil.getApplicationTempPath() + "mix_" + System.currentTimeMillis() + ".aac";
        String commandLine = "fmpeg -threads 32 -y -i " + musicPath + " -i " + concatVoicePath + " -strict -2 -preset ultrafast -tune zerolatency -filter_complex amix=inputs=2:duration=first:dropout_transition=3 " + outPath;

        Log.d("ssss", "mixVoice cmd :" + commandLine);
        String[] commands = commandLine.split(" ");

        int length = commands.length;

        FfmpegJni.setCallBack(new NativeCallBack() {
            @Override
            public int OnStart() {
                return 0;
            }

            @Override
            public int OnComplete(int i) {
                Log.d("ssss", "mixVoice OnComplete :" + i);
                return 0;
            }

            @Override
            public int OnUpdate(int i) {
                return 0;
            }
        });

        FfmpegJni.ffmpegcore(length, commands);
        return outPath;

    }

    /**
     * Joins the audio files end to end with ffmpeg's concat protocol and stream copy. Example:
     * [a.aac, b.aac] gives the input concat:a.aac|b.aac. An empty list leaves a bare concat:
     * input.
     */
    public String concatVoice(List<String> audios) {
        String outPath = PathUtil.getApplicationTempPath() + "/concat_" + System.currentTimeMillis() + ".aac";
        String commandLine = "fmpeg -threads 4 -y -i concat:";

        for (int i = 0; i < audios.size(); i++) {

            if (i > 0) {
                commandLine += "|";
            }

            commandLine += audios.get(i);
        }

        commandLine += " -c copy -preset ultrafast -tune zerolatency " + outPath;


        Log.d("ssss", "wwww concat voice cmd :" + commandLine);
        String[] concatVideo = commandLine.split(" ");

        int length = concatVideo.length;

        FfmpegJni.setCallBack(new NativeCallBack() {
            @Override
            public int OnStart() {
                return 0;
            }

            @Override
            public int OnComplete(int i) {

                return 0;
            }

            @Override
            public int OnUpdate(int i) {
                return 0;
            }
        });

        FfmpegJni.ffmpegcore(length, concatVideo);


        return outPath;

    }

    /**
     * Each map holds position (int) and path (String). Each path must contain a dot, because its
     * extension is swapped for .ts and .aac and lastIndexOf returns -1 when there is none.
     */
    public void saveVideo(final String musicPath, final int cameraNumber, List<HashMap<String, Object>> vivdeoChangeData, final VideoChangeInterface videoInterface) {

        // Inserts each preset segment at its position and shifts later entries. Example: position
        // 2 with path /t/a.mp4 puts /t/a.ts at index 2 of mVideoList and /t/a.aac at index 2 of
        // mAudioList. Inserts happen in list order, so each position counts from the list as
        // earlier inserts left it.
        for (int i = 0; i < vivdeoChangeData.size(); i++) {
            HashMap<String, Object> objectHashMap = vivdeoChangeData.get(i);
            int index = (int) objectHashMap.get("position");
            String filePath = (String) objectHashMap.get("path");
            int i1 = filePath.lastIndexOf('.');
            synchronized (TemplateCameraListActivity.mVideoList) {
                TemplateCameraListActivity.mVideoList.add(index, filePath.substring(0, i1) + ".ts");
                TemplateCameraListActivity.mAudioList.add(index, filePath.substring(0, i1) + ".aac");
            }
        }

        // Stops at the first missing TS file, leaving ifExist false. With an empty list the loop
        // does not run and ifExist keeps its previous value.
        for (int i = 0; i < vivdeoChangeData.size(); i++) {
            HashMap<String, Object> objectHashMap = vivdeoChangeData.get(i);
            String filePath = (String) objectHashMap.get("path");
            ifExist = true;
            int i1 = filePath.lastIndexOf('.');
            String tsfilePath = filePath.substring(0, i1) + ".ts";
            File tsFile = new File(tsfilePath);
            if (!tsFile.exists()) {
                ifExist = false;
                break;
            }
        }

        new Thread() {
            @Override
            public void run() {
                super.run();


                // Publishes the flag under mPauseLock so readers synchronized on the same monitor
                // see it.
                synchronized (mPauseLock) {
                    if (ifExist) {
                        mVideoChangeThreadPause = true;
                    } else {
                        mVideoChangeThreadPause = false;
                        Log.d("VideoChangeFormat", "VideoChangeFormat  saveVideo: notify videoChangedFormat2 thread");

                    }
                }

                // When a preset TS file is missing, shows a progress message and waits on
                // mConcatLock until another thread calls notify on it, then hides the message.
                if (!ifExist) {

                    synchronized (mConcatLock) {

                        try {

                            videoInterface.VideoChangedRun(true, "初始化模板资源");
                            mConcatLock.wait();
                            videoInterface.VideoChangedRun(false, "");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }


                    }


                }




                synchronized (mVideoLock) {

                    // If fewer segments are complete than cameraNumber, the thread waits on
                    // mVideoLock, which lets modify jobs run meanwhile. The notifyAll in
                    // modifyVideo's completion callback wakes it.
                    if (TemplateCameraListActivity.mCompleteVideoNumber < cameraNumber) {
                        try {
                            mVideoLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Shows the saving message; the final mux callback hides it.
                    videoInterface.VideoChangedRun(true, "正在保存视频");

                    String concatPath = "";

                    // With voice recording on, the voice clips are joined in mAudioList order and
                    // mixed over the music, and the mix replaces the music as the final audio.
                    if (TemplateCameraListActivity.mRecordVoice) {

                        mConcatVoice = concatVoice(TemplateCameraListActivity.mAudioList);
                        mMixVoice = mixVoice(mConcatVoice, musicPath);

                    }


                    // Segments are joined in mVideoList order with the concat protocol and stream
                    // copy; aac_adtstoasc converts the ADTS audio taken from the TS segments for
                    // the MP4 container.
                    concatPath = PathUtil.getApplicationTempPath() + "/concat_" + System.currentTimeMillis() + ".mp4";

                    String commandLine = "fmpeg -threads 4 -y -i concat:";

                    for (int i = 0; i < TemplateCameraListActivity.mVideoList.size(); i++) {
                        if (i > 0) {
                            commandLine += "|";
                        }
                        commandLine += TemplateCameraListActivity.mVideoList.get(i);
                    }

                    commandLine += " -c copy -bsf:a aac_adtstoasc -preset ultrafast -tune zerolatency " + concatPath;
                    final String finalConcatPath = concatPath;


                    String[] concatVideo = commandLine.split(" ");

                    int length = concatVideo.length;

                    FfmpegJni.setCallBack(new NativeCallBack() {
                        @Override
                        public int OnStart() {
                            return 0;
                        }

                        // Starts the second stage. It picks a time-based name and muxes audio into
                        // the concatenated video at the user's video path. Only that mux's
                        // callback saves the cover and posts STATE_SAVE_COMPLETE.
                        @Override
                        public int OnComplete(int i) {

                            Log.d("ssss", "wwww concat complete :" + musicPath);
                            mVideoName = StringUtil.getTimeName();
                            mOutPathMusic = PathUtil.getCurrentUserVideoPath() + mVideoName + ".mp4";

                            CGEFFmpegNativeLibrary.setCallBack(new NativeCallBack() {
                                @Override
                                public int OnStart() {
                                    return 0;
                                }

                                @Override
                                public int OnComplete(int i) {
                                    // Takes a frame from the finished file and saves it as a JPEG
                                    // cover in the temp folder under the same time-based name.
                                    Bitmap imageBitmap = MediaFileUtil.getVideoFrame(mOutPathMusic, 2);
                                    mFileImageCover = MediaFileUtil.saveBitmap(imageBitmap, PathUtil.getApplicationTempPath() + "video_cover_image" + mVideoName + ".jpg");


                                    videoInterface.VideoChangedRun(false, "");
                                    postRxBus(mEventName, STATE_SAVE_COMPLETE);

                                    return 0;
                                }

                                @Override
                                public int OnUpdate(int i) {
                                    return 0;
                                }
                            });

                            // Uses the mixed voice track when voice recording is on, otherwise the
                            // music track as given.
                            if (TemplateCameraListActivity.mRecordVoice) {

                                CGEFFmpegNativeLibrary.combineVideoAndAudio(finalConcatPath, mMixVoice, mOutPathMusic);
                            } else {

                                CGEFFmpegNativeLibrary.combineVideoAndAudio(finalConcatPath, musicPath, mOutPathMusic);
                            }


                            return 0;
                        }


                        @Override
                        public int OnUpdate(int i) {
                            return 0;
                        }
                    });

                    FfmpegJni.ffmpegcore(length, concatVideo);


                    // After the concat run returns, clears the pause flag and wakes any thread
                    // waiting on mPauseLock.
                    synchronized (mPauseLock) {
                        mVideoChangeThreadPause = false;
                        mPauseLock.notifyAll();
                    }
                }
            }
        }.start();


    }

    /**
     * Muxes the video with a music track through FfmpegJni and posts STATE_SAVE_COMPLETE when the
     * run completes; saveVideo does this step with CGEFFmpegNativeLibrary instead.
     */
    void combineVideoAndAudio(final String concatPath, final String musicPath, final String outPath) {


        String commandLine = "ffmpeg -threads 4" + " -y -i " + concatPath + " -i " + musicPath + " -preset ultrafast -tune zerolatency " + outPath;
        String[] concatVideo = commandLine.toString().split(" ");

        int length = concatVideo.length;

        FfmpegJni.setCallBack(new NativeCallBack() {
            @Override
            public int OnStart() {
                return 0;
            }

            @Override
            public int OnComplete(int i) {
                Log.d("ssss", "wwww combineVideoAndAudio complete");
                postRxBus(mEventName, STATE_SAVE_COMPLETE);
                return 0;
            }

            @Override
            public int OnUpdate(int i) {
                return 0;
            }
        });

        FfmpegJni.ffmpegcore(length, concatVideo);

    }

    /**
     * The token comes back later in onServerSuccess under UPLOAD_TOKEN_VOCATIONAL_ID.
     */
    public void getUploadToken() {
        mModel.getUpLoadToken();
    }

    /**
     * Passes every field and the progress listener to the model unchanged; the result returns
     * through onServerSuccess under UPLOAD_VIDEO_VOCATIONAL_ID.
     */
    public void postUploadVideo(String bvName, String videoPath, String purcasePrice, String marketPrice, String isSale, String duration, String lastFrameImg, String labelIds, String brushStockId, ProgressRequestBody.ProgressListener progressListener) {
        mModel.postUploadVideo(bvName, videoPath, purcasePrice, marketPrice, isSale, duration, lastFrameImg, labelIds, brushStockId, progressListener);
    }

    @Override
    public void onServerSuccess(int requestCode, HashMap<String, Object> uriParams, Object response) {
        // The base class handles the response first; request codes not listed below get no view
        // call here.
        super.onServerSuccess(requestCode, uriParams, response);

        switch (requestCode) {
            // The upload token request carries the token and the upload its result. Each response
            // is cast to its bean type, so the codes must match the model's requests.
            case ServerAPI.UPLOAD_TOKEN_VOCATIONAL_ID:
                iVideoMakeView.getUploadTokenSuccess((UploadTokenBean) response);
                break;
            case ServerAPI.UPLOAD_VIDEO_VOCATIONAL_ID:
                iVideoMakeView.postVideoUploadSuccess((UploadVideoBean) response);
                break;
        }
    }
}
