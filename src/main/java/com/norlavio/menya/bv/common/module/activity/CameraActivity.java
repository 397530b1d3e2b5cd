/*
 * Records a fixed-length video clip from the camera through a filtered GL preview and passes it on
 * to the editing screen. The duration in the passed-in BVFragment sets a CountDownTimer. A tap on
 * the record button runs a three-second countdown and starts recording, and the timer's finish
 * ends the take. The end of a take, saved or cancelled, is posted to this same activity as an
 * integer over the presenter's RxBus, and accept updates the UI from it. Horizontal swipes on the
 * preview cycle the filter, and a helper thread fades out the filter name once swiping stops.
 */
package com.norlavio.menya.bv.common.module.activity;

import android.animation.ObjectAnimator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.FilterAdapter;
import com.norlavio.menya.bv.presenter.CameraPresenter;
import com.norlavio.menya.bv.util.PathUtil;
import com.github.library.bubbleview.BubbleLinearLayout;
import com.pellerel.base.common.widget.numberprogressbar.NumberProgressBar;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.view.activity.BaseActivity;
import com.pellerel.base.util.ViewUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.wysaid.nativePort.CGEFFmpegNativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.nativePort.NativeCallBack;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraActivity extends BaseActivity implements View.OnClickListener, Consumer<Integer> {
    /**
     * Event codes posted on the RxBus under TAG and read back by accept; they must match the case
     * labels there.
     */
    private final int STATE_RECORDER_COMPLETE = 100;
    private final int STATE_RECORDER_CANCEL = 200;
    /**
     * mVideoPath is the raw take; mVideoPath2 is the result of merging it with recorded voice,
     * used instead when TemplateCameraListActivity.mRecordVoice is set.
     */
    protected String mVideoPath, mVideoPath2;
    protected OrientationEventListener mOrientationListener;
    protected CameraRecordGLSurfaceView mCameraRecordGLSurfaceView;
    protected String mIndicatePath;
    protected ImageView mIvCountdown;
    protected int mOritation;
    protected BVFragment mBVFragment;
    boolean isIndicate;
    /**
     * Formats seconds with one decimal place, e.g. 10000 ms / 1000 gives "10.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");
    /**
     * X at touch-down and the latest X while moving; their difference on release decides whether a
     * swipe changes the filter.
     */
    float mPosX;
    float mCurPosX;
    /**
     * Shared between the fade thread started in fakeView and the main thread, hence volatile;
     * viewShowTime 0 means no fade thread is running.
     */
    volatile boolean isViewbreak;
    volatile int viewShowTime;
    protected AutoRelativeLayout rl_content, rl_portrait, rl_filter_tip;
    protected NumberProgressBar pb_recorder;
    protected ImageView iv_recorder, iv_back, iv_back2, iv_light, iv_cancel, iv_exchange, iv_tips, iv_filter, iv_indicate;
    private TextView tv_recorder_time, tv_tip_time, tv_filter_name;
    private TextView tv_tips;
    protected BubbleLinearLayout bl_tips;
    private RecorderCountDownTimer mRecorderCountDown;
    /**
     * Take length in milliseconds, computed once in beForeSetContentView.
     */
    private int mVideoRecorderTime;
    protected AutoLinearLayout ll_panel, ll_count_down;
    private AnimationDrawable animaition;
    /**
     * Index into both FilterAdapter.text and FilterAdapter.mFilterString, kept in range by the
     * wrap-around in the touch handler.
     */
    private int mFilterIndex = 0;
    private boolean isCameraLight;
    /**
     * Set only after a successful start callback, and cleared by the timer's finish or a cancel;
     * the cancel path checks it before stopping.
     */
    private boolean isRecording;
    private Handler mCountdownHandler = new Handler();
    /*......从assets中加载滤镜所需的图片......*/
    public CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        // Called by the native filter library, through the global registration in
        // initCameraRecord, for images that a filter config names; the file is decoded from
        // assets, and null is returned after logging if it cannot be opened.
        @Override
        public Bitmap loadImage(String filename, Object arg) {
            Log.i("wysaid", "Loading file: " + filename);
            AssetManager am = getAssets();
            try (InputStream is = am.open(filename)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                Log.e("wysaid", "Can not open file " + filename);
                return null;
            }
        }
        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("wysaid", "Loading bitmap over, you can choose to recycle or cache");
            // The bitmap is recycled as soon as the native side reports it loaded, so nothing may
            // keep a reference to it afterwards.
            bmp.recycle();
        }
    };
    /**
     * Set by accept on STATE_RECORDER_COMPLETE; it switches the record button from starting a take
     * to opening the editor.
     */
    private boolean isRecorderComplete = false;

    @Override
    protected void beForeSetContentView() {
        super.beForeSetContentView();
        // The intent must carry a BVFragment under "data"; its duration, tip image and tip text
        // are read here and in initViews.
        mBVFragment = (BVFragment) getIntentData("data");
        mVideoPath = PathUtil.getApplicationTempPath() + "/" + System.currentTimeMillis() + ".mp4";

        mIndicatePath = mBVFragment.getShootTipImg();
        /*......毫秒数 = 时长 / 25 * 1000 (25表示25帧左右的意思)......*/
        mVideoRecorderTime = mBVFragment.getDuration() / 25 * 1000;
        // The tick interval is one hundredth of the take, so onTick moves the progress bar in
        // roughly one-percent steps, e.g. every 100 ms for a 10000 ms take.
        mRecorderCountDown = new RecorderCountDownTimer(mVideoRecorderTime, mVideoRecorderTime / 100);
    }

    @Override
    protected int getTitleBarViewId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_camera;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected BasePresenter getBasePresenter() {
        return new CameraPresenter(this, TAG);
    }

    @Override
    public boolean isLandScreen() {
        return true;
    }

    @Override
    protected int getRootBottomViewId() {
        return 0;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // Runs first so the surface view is bound before the other views; it also registers the
        // RxBus consumer.
        initCameraRecord();
        mIvCountdown = (ImageView) findViewById(R.id.iv_countdown);
        rl_content = (AutoRelativeLayout) findViewById(R.id.rl_content);
        rl_portrait = (AutoRelativeLayout) findViewById(R.id.rl_portrait);
        rl_filter_tip = (AutoRelativeLayout) findViewById(R.id.rl_filter_tip);
        pb_recorder = (NumberProgressBar) findViewById(R.id.pb_recorder);
        iv_recorder = (ImageView) findViewById(R.id.iv_recorder);
        iv_filter = (ImageView) findViewById(R.id.iv_filter);
        tv_recorder_time = (TextView) findViewById(R.id.tv_recorder_time);
        tv_tip_time = (TextView) findViewById(R.id.tv_tip_time);
        iv_indicate = (ImageView) findViewById(R.id.iv_indicate);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tv_filter_name = findViewById(R.id.tv_filter_name);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back2 = (ImageView) findViewById(R.id.iv_back2);
        iv_light = (ImageView) findViewById(R.id.iv_light);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_exchange = (ImageView) findViewById(R.id.iv_exchange);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        bl_tips = (BubbleLinearLayout) findViewById(R.id.bl_tips);
        ll_count_down = (AutoLinearLayout) findViewById(R.id.ll_count_down);
        ll_panel = (AutoLinearLayout) findViewById(R.id.ll_panel);
        tv_tips.setText(mBVFragment.getTipText());
        tv_tips.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Both labels start at the full length and are reset to it on cancel.
        tv_recorder_time.setText(df.format(mVideoRecorderTime / 1000.0f));
        tv_tip_time.setText(df.format(mVideoRecorderTime / 1000.0f));
        pb_recorder.setProgress(0);
        ll_count_down.setVisibility(View.GONE);
        mIvCountdown.setBackgroundResource(R.drawable.view_camera_countdown);
        // The countdown drawable is played by onClick and stopped on cancel.
        animaition = (AnimationDrawable) mIvCountdown.getBackground();
    }

    private void initCameraRecord() {
        mCameraRecordGLSurfaceView = (CameraRecordGLSurfaceView) findViewById(R.id.filterGLSurfaceView);
        mCameraRecordGLSurfaceView.presetRecordingSize(960, 540);
        mCameraRecordGLSurfaceView.setZOrderOnTop(false);
        mCameraRecordGLSurfaceView.setZOrderMediaOverlay(true);
        mCameraRecordGLSurfaceView.setFitFullView(false);
        mCameraRecordGLSurfaceView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean success) {
                // Runs once the camera is ready: it rotates the preview by 270 degrees and applies
                // the selected filter, which is index 0 on entry.
                mCameraRecordGLSurfaceView.cameraInstance().getCameraDevice().setDisplayOrientation(270);
                mCameraRecordGLSurfaceView.setFilterWithConfig(FilterAdapter.mFilterString[mFilterIndex]);
                ViewUtil.adaptView(mCameraRecordGLSurfaceView);
                Log.e("wysaid", "mCameraRecordGLSurfaceView::" + mCameraRecordGLSurfaceView.getMeasuredWidth() + "::" + mCameraRecordGLSurfaceView.getMeasuredHeight());
            }
        });
        // Registers the asset loader above with the native library so that filter configs can load
        // their images.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        mCameraRecordGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mCurPosX = mPosX;
                        // Focus coordinates are normalized to the view size, so a touch at the
                        // centre gives (0.5, 0.5).
                        float x = event.getX() / mCameraRecordGLSurfaceView.getWidth();
                        final float y = event.getY() / mCameraRecordGLSurfaceView.getHeight();
                        mCameraRecordGLSurfaceView.focusAtPoint(x, y, new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (!success) {
                                    // If tap focus fails, the camera falls back to continuous
                                    // video focus.
                                    mCameraRecordGLSurfaceView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                            }
                        });

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // mCurPosX starts at the down position, so a tap with no move keeps the filter.
                        mCurPosX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release more than 100 px right of the touch-down selects the previous
                        // filter, and more than 100 px left selects the next; a shorter move only
                        // refocuses.
                        if (mCurPosX - mPosX > 0 && (Math.abs(mCurPosX - mPosX) > 100)) {
                            mFilterIndex--;
                        } else if (mCurPosX - mPosX < 0 && (Math.abs(mCurPosX - mPosX) > 100)) {
                            mFilterIndex++;
                        }
                        // Wraps around: with five names, moving past index 4 gives 0 and moving
                        // below 0 gives 4. mFilterString is indexed with the same value, so it
                        // needs at least as many entries as text.
                        if (mFilterIndex >= FilterAdapter.text.length) {
                            mFilterIndex = 0;
                        } else if (mFilterIndex < 0) {
                            mFilterIndex = FilterAdapter.text.length - 1;
                        }

                        // Restores full opacity, since an earlier fade leaves the name at alpha 0;
                        // fakeView fades it out again.
                        tv_filter_name.setAlpha(1);
                        tv_filter_name.setText(FilterAdapter.text[mFilterIndex]);
                        fakeView();
                        mCameraRecordGLSurfaceView.setFilterWithConfig(FilterAdapter.mFilterString[mFilterIndex]);
                        break;
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
        // accept receives the STATE_ codes posted under this TAG.
        mBasePresenter.regRxBus(TAG, Integer.class, this);
    }

    @Override
    protected void initViewSetting() {
        iv_recorder.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_tips.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        iv_light.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        iv_exchange.setOnClickListener(this);
        iv_filter.setOnClickListener(this);
        rl_filter_tip.setOnClickListener(this);
        iv_recorder.setEnabled(true);
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Angles near 90 or 270 show the recording layer, and angles below 10 or above 350
                // show the portrait layer; any other angle keeps the current visibility, e.g. 45
                // keeps whatever 90 or 0 last set.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation <= 350 && rotation >= 10) {
                    if (rotation > 80 && rotation < 100) {
                        rl_content.setVisibility(View.VISIBLE);
                        rl_portrait.setVisibility(View.INVISIBLE);
                    } else if (rotation > 260 && rotation < 280) {
                        rl_content.setVisibility(View.VISIBLE);
                        rl_portrait.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //竖屏
                    rl_content.setVisibility(View.INVISIBLE);
                    rl_portrait.setVisibility(View.VISIBLE);
                }
            }

        };
        // Disabled again in onDestroy.
        mOrientationListener.enable();
    }


    @Override
    protected void initData() {
        // The indicator image is shown only when the indicate string is non-null and non-empty.
        isIndicate = mBVFragment.getIndicate() != null && !mBVFragment.getIndicate().isEmpty();
        if (isIndicate) {
            mImageLoader.loadImage(mBVFragment.getIndicate(), iv_indicate);
        } else {
            iv_indicate.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleTxt() {
        return "";
    }

    @Override
    public void onClick(View v) {
        // The record button has two roles, chosen by isRecorderComplete. After a saved take it
        // opens VideoEditActivity with the merged file when voice recording is on, otherwise with
        // the raw take. Before that, it starts the countdown.
        if (v == iv_recorder) {
            if (isRecorderComplete) {
                Bundle bundle = new Bundle();
                if (TemplateCameraListActivity.mRecordVoice) {
                    bundle.putString("video_path", mVideoPath2);
                } else {
                    bundle.putString("video_path", mVideoPath);
                }
                bundle.putSerializable("data", mBVFragment);
                go2Activity(VideoEditActivity.class, bundle, true);
            } else {
                // Stays disabled until the take is saved or cancelled, so repeated taps cannot
                // queue more countdowns.
                this.iv_recorder.setEnabled(false);
                ll_count_down.setVisibility(View.VISIBLE);
                ll_panel.setVisibility(View.GONE);
                iv_light.setVisibility(View.GONE);
                iv_exchange.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.VISIBLE);
                //start count down
                mIvCountdown.setVisibility(View.VISIBLE);
                animaition.setOneShot(true);
                animaition.start();
                // Recording starts 3000 ms later, after the one-shot countdown animation; this
                // pending runnable is removed on cancel and in onDestroy.
                mCountdownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvCountdown.setVisibility(View.GONE);
                        startRecorder();
                    }
                }, 3000);
            }
        } else if (v == iv_back || v == iv_back2) {
            onBackPressed();
        } else if (v == iv_tips) {
            if (bl_tips.getVisibility() == View.VISIBLE) {
                this.bl_tips.setVisibility(View.GONE);
            } else {
                this.bl_tips.setVisibility(View.VISIBLE);
            }
        } else if (v == iv_light) {
            if (!isCameraLight) {
                mCameraRecordGLSurfaceView.setFlashLightMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                mCameraRecordGLSurfaceView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            // Tracks torch state locally; it starts false, meaning the torch is off.
            isCameraLight = !isCameraLight;
        } else if (v == iv_exchange) {
            mCameraRecordGLSurfaceView.switchCamera();
        } else if (v == iv_filter) {
            this.rl_filter_tip.setVisibility(View.VISIBLE);
        } else if (v == rl_filter_tip) {
            rl_filter_tip.setVisibility(View.GONE);
        } else if (v == iv_cancel) {
            isRecorderComplete = false;
            Log.d("sss", "wwwrrr iv_cancel");
            // The countdown and a take being recorded are dropped with it.
            mCountdownHandler.removeCallbacksAndMessages(null);
            animaition.stop();
            mIvCountdown.setVisibility(View.GONE);
            mRecorderCountDown.cancel();
            // Only a take that actually started is stopped, with shouldSave false; that posts
            // STATE_RECORDER_CANCEL, whose handler repeats this reset and shows a toast.
            // Cancelling during the countdown shows no toast.
            if (isRecording) {
                isRecording = false;
                stopRecording(false);
            }
            mCameraRecordGLSurfaceView.resumePreview();
            tv_recorder_time.setText(df.format(mVideoRecorderTime / 1000.0f));
            tv_tip_time.setText(df.format(mVideoRecorderTime / 1000.0f));
            pb_recorder.setProgress(0);
            iv_recorder.setEnabled(true);
            ll_count_down.setVisibility(View.GONE);
            ll_panel.setVisibility(View.VISIBLE);
            iv_cancel.setVisibility(View.GONE);
            iv_light.setVisibility(View.VISIBLE);
            iv_exchange.setVisibility(View.VISIBLE);
            iv_recorder.setImageResource(R.mipmap.cam_default);
        }
    }

    public boolean startRecorder() {
        // Each take gets a new timestamped file name, replacing the one built in
        // beForeSetContentView.
        mVideoPath = PathUtil.getApplicationTempPath() + System.currentTimeMillis() + ".mp4";
        // A translucent clear color is used while recording; stopRecording sets it back to fully
        // transparent.
        mCameraRecordGLSurfaceView.setClearColor(0, 0, 0, 0.3f);
        mCameraRecordGLSurfaceView.startRecording(mVideoPath, new CameraRecordGLSurfaceView.StartRecordingCallback() {
            @Override
            public void startRecordingOver(boolean success) {
                // The timer, and with it the progress display and the automatic stop, starts only
                // after the recorder confirms the start.
                if (success) {
                    isRecording = true;
                    mRecorderCountDown.start();
                    Log.d(TAG, "startRecording ok");
                } else {
                    Log.d(TAG, "startRecording fail");
                }
            }
        });
        // Returns true whatever the asynchronous start outcome.
        return true;
    }

    private void stopRecording(final boolean shouldSave) {
        mCameraRecordGLSurfaceView.setClearColor(0, 0, 0, 0);

        mCameraRecordGLSurfaceView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
            @Override
            public void endRecordingOK() {
                Log.e(TAG, "endRecordingOK");
                // When TemplateCameraListActivity.mRecordVoice is set, a saved take is merged with
                // the voice first; in every case the result is reported over the RxBus rather than
                // by touching views here.
                if (shouldSave) {
                    if (TemplateCameraListActivity.mRecordVoice) {
                        combinVideoAudio(mVideoPath);
                    } else {
                        onRecorderComplete();
                    }
                } else {
                    onRecorderCancel();
                }
            }
        }, shouldSave);
    }

    private void combinVideoAudio(String mVideoPath) {
        // The completion callback posts STATE_RECORDER_COMPLETE, so the editor can open with
        // mVideoPath2 only after the merge finishes.
        CGEFFmpegNativeLibrary.setCallBack(new NativeCallBack() {
            @Override
            public int OnStart() {
                return 0;
            }

            @Override
            public int OnComplete(int a) {
                onRecorderComplete();
                return 0;
            }

            @Override
            public int OnUpdate(int i) {
                return 0;
            }
        });
        mVideoPath2 = PathUtil.getApplicationTempPath() + System.currentTimeMillis() + "combinaudio.mp4";
        // Merges the take with an audio file expected at the take path plus "audio.mp4", writing a
        // new combinaudio file.
        CGEFFmpegNativeLibrary.combineVideoAndAudio(mVideoPath, mVideoPath + "audio.mp4", mVideoPath2);
    }

    private void onRecorderCancel() {
        // Delivered to accept through the RxBus registration under TAG.
        mBasePresenter.postRxBus(TAG, STATE_RECORDER_CANCEL);
    }

    private void onRecorderComplete() {
        mBasePresenter.postRxBus(TAG, STATE_RECORDER_COMPLETE);
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {
        Log.e(TAG, "onRxBusNext::" + integer);
        switch (integer) {
            case STATE_RECORDER_COMPLETE:
                // From here on, the record button opens the editor instead of starting a new take.
                isRecorderComplete = true;
                pb_recorder.setProgress(100);
                tv_recorder_time.setText("0.0");
                this.iv_recorder.setImageResource(R.mipmap.cam_finished);
                this.iv_recorder.setEnabled(true);
                break;
            case STATE_RECORDER_CANCEL:
                toastMsg("取消拍摄");
                tv_recorder_time.setText(df.format(mVideoRecorderTime / 1000.0f));
                tv_tip_time.setText(df.format(mVideoRecorderTime / 1000.0f));
                pb_recorder.setProgress(0);
                iv_recorder.setEnabled(true);
                ll_count_down.setVisibility(View.GONE);
                ll_panel.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.GONE);
                iv_light.setVisibility(View.VISIBLE);
                iv_exchange.setVisibility(View.VISIBLE);
                iv_recorder.setImageResource(R.mipmap.cam_default);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending countdown runnable keeps startRecorder from running after the
        // activity is gone.
        mOrientationListener.disable();
        mCountdownHandler.removeCallbacksAndMessages(null);
        mRecorderCountDown.cancel();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void pauseRecording() {
        mCameraRecordGLSurfaceView.pauseRecording();
    }

    /*......滤镜名称显示约1.5秒后淡出,期间再次切换则重新计时......*/
    void fakeView() {
        // A new switch while the fade timer is already running sets isViewbreak, and the running
        // thread then restarts its count from 1. The count is never 0 while the thread runs, so
        // only one timer thread exists at a time.
        isViewbreak = viewShowTime != 0;
        if (viewShowTime == 0) {
            viewShowTime = 1;
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // The thread sleeps in 50 ms steps until the count reaches 1500: starting
                        // at 1, that takes 30 steps, about 1.5 s, and then it posts to vhander.
                        while (viewShowTime < 1500) {
                            Thread.sleep(50);
                            viewShowTime = viewShowTime + 50;
                            if (isViewbreak) {
                                isViewbreak = false;
                                viewShowTime = 1;
                            }
                        }
                        // Hands the fade to the main thread through vhander; the message code is
                        // not inspected.
                        vhander.sendEmptyMessage(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and can
     * animate the view.
     */
    Handler vhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_filter_name, "alpha", 1f, 0f);
            animator.setDuration(1000);
            animator.start();
            isViewbreak = false;
            // Resetting the count to 0 lets the next swipe start a fresh fade thread.
            viewShowTime = 0;
        }
    };

    /**
     * Drives the progress bar and the remaining-time label during a take, and ends the take when
     * time runs out.
     */
    private class RecorderCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RecorderCountDownTimer(float millisInFuture, float countDownInterval) {
            super((long) millisInFuture, (long) countDownInterval);
        }

        @Override
        public void onFinish() {
            pb_recorder.setProgress(100);
            tv_recorder_time.setText("0.0");
            iv_recorder.setImageResource(R.mipmap.cam_finished);
            // Cleared before the stop so that a later cancel tap does not call stopRecording a
            // second time.
            isRecording = false;
            // The take counts as complete, and the button goes on, only once it is saved (and
            // merged with the voice); accept does that on STATE_RECORDER_COMPLETE.
            // onFinish already runs on the main thread, so this only queues stopRecording after
            // the UI updates above.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRecording(true);
                }
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: a 10000 ms take with 7500 ms left shows "7.5" and 2500 / 10000 * 100 = 25
            // percent.
            float currentTime = mVideoRecorderTime - millisUntilFinished;
            tv_recorder_time.setText(df.format(millisUntilFinished / 1000.0f));
            pb_recorder.setProgress((int) (currentTime / mVideoRecorderTime * 100));
        }
    }
}
