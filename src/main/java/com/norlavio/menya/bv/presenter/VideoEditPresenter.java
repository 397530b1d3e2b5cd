/*
 * Edits one recorded fragment on a background thread. When stickers are given, the CGE ffmpeg
 * library renders gif frames and word images onto the fragment. When voice recording is on, the
 * fragment's audio is extracted. Before doing either, it sets
 * VideoMakePresenter.mVideoChangeThreadPause so that VideoChangeFormat waits before its next clip,
 * and it takes mVideoLock so editing never overlaps a clip conversion. Completion is posted on the
 * RxBus under mEventName as STATE_EDIT_COMPLETE, and accept turns it into onEditComplete(mIndex,
 * mOutPath) on the view. These results sit in static fields, so the most recent editVideo call on
 * any instance decides what accept reports. The view must also be a Context, because the image
 * loader casts it to reach the assets.
 */
package com.norlavio.menya.bv.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.util.ImageUtil;
import com.norlavio.menya.bv.util.PathUtil;
import com.norlavio.menya.controller.FfmpegJni;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.wysaid.nativePort.BitmapCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.nativePort.NativeCallBack;

public class VideoEditPresenter extends BVPresenter implements Consumer<Integer> {

    /**
     * The RxBus value posted when an edit is done; accept acts on no other value.
     */
    private final int STATE_EDIT_COMPLETE = 100;
    private BVContract.IVideoEditView iVideoEditView;
    /**
     * Position of the edited fragment among editable fragments, from getIndex.
     */
    public static int mIndex;
    public static int mIndex2;
    /**
     * Output of the latest edit: the sticker video's temp path, or the original path when there
     * are no stickers.
     */
    public static String mOutPath;
    /**
     * The .aac beside the edited clip, which ExtractAudio fills when voice recording is on.
     */
    public static String mAudioPath;
    private String mEventName;

    public VideoEditPresenter(BVContract.IVideoEditView mRootView, String eventName) {
        super(mRootView);
        iVideoEditView = mRootView;
        mEventName = eventName;
        // Registers this presenter as the RxBus consumer of Integer events under the event name.
        // The same name is used when posting, so each presenter receives its own completions.
        regRxBus(mEventName, Integer.class, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    /**
     * Counts the editable fragments (canEdit not 0) whose fragmentIndex is below the given
     * fragment's. Example: indices 0, 1, 2, 3 with canEdit 1, 0, 1, 1 give 2 for fragment 3. The
     * given fragment need not be in the list.
     */
    public int getIndex(BVTemplate bvTemplate, BVFragment fragment) {
        int index = 0;
        List<BVFragment> list = bvTemplate.getVideoFragments();
        for (int i = 0; i < list.size(); i++) {
            BVFragment bvFragment = list.get(i);
            if (bvFragment.getCanEdit() != 0 && bvFragment.getFragmentIndex() < fragment.getFragmentIndex()) {
                index++;
            }
        }
        return index;
    }

    //抽取音频
    public void ExtractAudio(String inputPath, String outputPath) {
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
        String mMuxingCommand;
        // Runs synchronously on the calling thread, which is why callers run it inside their
        // background thread. Example: "/rec/clip1.mp4" to "/rec/clip1.aac". No path may contain a
        // space.
        mMuxingCommand = "ffmpeg -threads 4" + " -y -i " + inputPath + " " + outputPath;
        String[] orderstring = mMuxingCommand.split(" ");
        Integer cmdlen = orderstring.length;
        FfmpegJni.ffmpegcore(cmdlen, orderstring);
    }

    //视频添加gif特效
    int gifNumber;
    /**
     * Sticker counts for the current edit. They are passed to setBitmapCallBack.
     */
    int wordNumber;
    private int mBitmapArrayLength = 5;
    /**
     * Five-slot frame buffers, refilled on each request and recycled by the release callbacks.
     */
    private Bitmap[] mBitmapArray = new Bitmap[mBitmapArrayLength];
    private int mWordArrayLength = 5;
    private Bitmap[] mWordArray = new Bitmap[mWordArrayLength];

    public void editVideo(BVTemplate template, BVFragment fragment, final String path, final List<List<String>> stickPaths,
                          final int x, final int y, final int width, final int height, final VideoChangeInterface videoInterface) {
        mIndex = getIndex(template, fragment);
        mIndex2 = fragment.getFragmentIndex();
        Log.d("wwww", "ggggtt:" + mIndex);
        // Temp file that the sticker render writes to. The no-sticker branch replaces mOutPath
        // with the input path.
        final String outPath = mOutPath = PathUtil.getApplicationTempPath() + "record_out_addgif_" + System.currentTimeMillis() + ".mp4";
        mAudioPath = path.substring(0, path.lastIndexOf('.')) + ".aac";
        // No stickers means an empty list, a single empty list, or two empty lists. Example: [[],
        // []] has none, while [[], [w.png]] has stickers. Any other shape, including three or more
        // lists, goes to the sticker branch.
        if (stickPaths.size() == 0 || stickPaths.size() == 1 && stickPaths.get(0).size() == 0 || stickPaths.size() == 2 && stickPaths.get(0).size() == 0 && stickPaths.get(1).size() == 0) {
            mOutPath = path;
            // With voice on, audio is extracted on a new thread before completion is posted.
            // Without it, completion is posted straight away on the calling thread.
            if (TemplateCameraListActivity.mRecordVoice) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        synchronized (VideoMakePresenter.mPauseLock) {
                            VideoMakePresenter.mVideoChangeThreadPause = true;
                        }
                        // If a clip is being converted, the view is told to show a busy message.
                        // The thread then blocks on mVideoLock until that clip is done and clears
                        // the message.
                        if (VideoChangeFormat.mRun) {

                            videoInterface.VideoChangedRun(true, "正在初始化模板资源 ");
                        }
                        synchronized (VideoMakePresenter.mVideoLock) {
                            videoInterface.VideoChangedRun(false, "");
                            final String audioPath = path.substring(0, path.lastIndexOf('.')) + ".aac";
                            ExtractAudio(path, audioPath);
                            postRxBus(mEventName, STATE_EDIT_COMPLETE);
                        }
                    }
                }.start();
            } else {
                postRxBus(mEventName, STATE_EDIT_COMPLETE);
            }

        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (VideoMakePresenter.mPauseLock) {
                        VideoMakePresenter.mVideoChangeThreadPause = true;
                    }
                    if (VideoChangeFormat.mRun) {
                        videoInterface.VideoChangedRun(true, "正在初始化模板资源 ");
                    }
                    synchronized (VideoMakePresenter.mVideoLock) {
                        videoInterface.VideoChangedRun(false, "");
                        if (TemplateCameraListActivity.mRecordVoice) {
                            // Progress is reset to 0 only when audio extraction runs first.
                            iVideoEditView.onEditProgress(0);
                            final String audioPath = path.substring(0, path.lastIndexOf('.')) + ".aac";
                            ExtractAudio(path, audioPath);
                        }

                        // Each init flag is 1 when its list has frames. Example: [[g1, g2], []]
                        // gives init(1, 0) with gifNumber 2 and wordNumber 0.
                        if (stickPaths.size() >= 2) {
                            List<String> stickPathsGif = stickPaths.get(0);
                            gifNumber = stickPathsGif.size();
                            List<String> stickPathsWord = stickPaths.get(1);
                            wordNumber = stickPathsWord.size();
                            CGEFFmpegNativeLibrary.init(gifNumber > 0 ? 1 : 0, wordNumber > 0 ? 1 : 0);
                        } else if (stickPaths.size() >= 1) {
                            List<String> stickPathsGif = stickPaths.get(0);
                            gifNumber = stickPathsGif.size();
                            CGEFFmpegNativeLibrary.init(gifNumber > 0 ? 1 : 0, 0);
                        }

                        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {

                            @Override
                            public Bitmap loadImage(String name, Object arg) {
                                // Images are loaded by name from the app's assets. A name that
                                // cannot be opened gives null.
                                AssetManager am = ((Context) iVideoEditView).getAssets();

                                InputStream is = null;

                                try {
                                    is = am.open(name);
                                } catch (IOException e) {
                                    return null;
                                }

                                final Bitmap img = BitmapFactory.decodeStream(is);
                                try {
                                    is.close();
                                } catch (IOException e) {
                                }

                                return img;

                            }

                            @Override
                            public void loadImageOK(Bitmap img, Object arg) {
                                // The native side hands the bitmap back here once it has used it,
                                // and the bitmap is freed at once.
                                img.recycle();
                            }
                        }, null);
                        CGEFFmpegNativeLibrary.setCallBack(new NativeCallBack() {
                            @Override
                            public int OnStart() {
                                return 0;
                            }

                            @Override
                            public int OnComplete(int result) {
                                // Completion of the native render goes through the RxBus to
                                // accept, which reports mOutPath, here the sticker video.
                                postRxBus(mEventName, STATE_EDIT_COMPLETE);
                                return 0;
                            }

                            @Override
                            public int OnUpdate(int result) {
                                iVideoEditView.onEditProgress(result);
                                return 0;
                            }
                        });
                        CGEFFmpegNativeLibrary.setBitmapCallBack(new BitmapCallback() {
                            @Override
                            public int requestBitmap(int index) {
                                // Fills all five slots from the gif list, starting at index and
                                // wrapping. Example: with 3 frames and index 2, the slots take
                                // frames 2, 0, 1, 2, 0, and 0 is returned. The list must not be
                                // empty, or the wrap divides by zero.
                                int picIndex = 0;
                                if (stickPaths.size() >= 1) {
                                    List<String> picPath = stickPaths.get(0);
                                    for (int i = 0; i < mBitmapArrayLength; i++) {
                                        // wrap around to the start of the frame list
                                        picIndex = i + index;
                                        if (picIndex >= picPath.size()) {
                                            picIndex %= picPath.size();
                                        }
                                        String path = picPath.get(picIndex);
                                        try {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                            mBitmapArray[i] = ImageUtil.ScaleBitmap(BitmapFactory.decodeFile(path, options), 960, 540, 0);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    // Every frame is scaled to 960x540, which is the size sent to
                                    // the native side; a failed decode leaves its slot empty.
                                    CGEFFmpegNativeLibrary.setGifBitmapArray(0, 0, 960, 540, mBitmapArray);

                                }
                                return picIndex;
                            }

                            @Override
                            public int requestWord(int index) {
                                int picIndex = 0;
                                if (stickPaths.size() >= 2) {
                                    List<String> picPath = stickPaths.get(1);
                                    for (int i = 0; i < mWordArrayLength; i++) {
                                        // wrap around to the start of the frame list
                                        picIndex = i + index;
                                        if (picIndex >= picPath.size()) {
                                            picIndex %= picPath.size();
                                        }
                                        String path = picPath.get(picIndex);
                                        try {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                            // Word images are scaled to the width and height given
                                            // to editVideo and placed at x, y.
                                            mWordArray[i] = ImageUtil.ScaleBitmap(BitmapFactory.decodeFile(path, options), width, height, 0);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    CGEFFmpegNativeLibrary.setWordBitmapArray(x, y, width, height, mWordArray);

                                }
                                return picIndex;
                            }

                            @Override
                            public int releaseGif(int i) {
                                // Recycles and clears every slot, so the next request decodes
                                // fresh bitmaps.
                                for (int j = 0; j < mBitmapArrayLength; j++) {
                                    if (mBitmapArray[j] != null) {
                                        mBitmapArray[j].recycle();
                                        mBitmapArray[j] = null;
                                    }
                                }
                                return 0;
                            }

                            @Override
                            public int releaseWord(int i) {
                                for (int j = 0; j < mWordArrayLength; j++) {
                                    if (mWordArray[j] != null) {
                                        mWordArray[j].recycle();
                                        mWordArray[j] = null;
                                    }
                                }
                                return 0;
                            }
                        }, gifNumber, wordNumber);

                        // Stickers are shown from 0 to 3000 ms of the fragment.
                        CGEFFmpegNativeLibrary.nativeSetStickStartEndTimeMs(0, 3000);
                        // Renders path into outPath with the stickers. The result arrives through
                        // the OnComplete callback set above.
                        CGEFFmpegNativeLibrary.nativeGenerateVideo(outPath, path, false, 0);
                    }
                }
            }.start();
        }
    }

    @Override
    public void accept(@NonNull Integer state) throws Exception {
        Log.e("kwan", "VideoEditPresenter:" + mEventName + ":accept::" + state);
        switch (state) {
            case STATE_EDIT_COMPLETE:
                // Uses the static mIndex and mOutPath as they stand when the event arrives.
                iVideoEditView.onEditComplete(mIndex, mOutPath);
                break;
        }
    }
}
