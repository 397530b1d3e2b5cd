/*
 * Shows a popup at the bottom of the screen that plays a video bundled as a raw resource over a
 * blurred copy of a given bitmap. The constructor inflates the layout, sets up the player and its
 * controller, and shows the popup at once. The close icon dismisses it. Dismissal routes to
 * onDismiss(), which pauses and releases the player if it is playing and then calls
 * setIsGoing(false) on the MainActivity.
 */
package com.norlavio.menya.bv.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.module.activity.MainActivity;
import com.pellerel.base.util.BlurHelper;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.TxVideoPlayerController;

public class HelpVideoPopupWindow implements PopupWindow.OnDismissListener{
    private MainActivity mContext;
    private View mView;
    private Bitmap mBitMap;
    private ImageView mBlurImage;
    private ImageView mIvClose;
    private NiceVideoPlayer mVideoPlayer;
    private PopupWindow mPopup;


    public HelpVideoPopupWindow(MainActivity context,Bitmap bitmap) {
        this.mContext = context;
        this.mBitMap = bitmap;
        initView();
    }

    private void initView(){

        //得到视频Uri
        String url = "android.resource://" + mContext.getPackageName() + "/" + R.raw.mov;

        // Inflates and wires the layout only while mView is still unset.
        if(mView == null) {
            mView = View.inflate(mContext, R.layout.layout_help_video_popup, null);
            mVideoPlayer = (NiceVideoPlayer) mView.findViewById(R.id.video_help_video);
            mBlurImage = (ImageView)mView.findViewById(R.id.iv_background_blur);
            mIvClose = (ImageView)mView.findViewById(R.id.iv_video_close);
            if(mBitMap != null){
                mBlurImage.setImageBitmap(mBitMap);
                // Blurs the supplied bitmap with radius 25; without a bitmap the background falls
                // back to a plain resource color.
                BlurHelper.getInstance().blur(mContext,mBlurImage,25.0F);
            }else{
                mBlurImage.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_bg_lucency));
            }
            //设置视频地址
            mVideoPlayer.setPlayerType(222);
            mVideoPlayer.setUp(url, null);
            //设置Controller
            TxVideoPlayerController controller = new TxVideoPlayerController(mContext,true,true,false,true);
            // The controller is created with the activity and four fixed flags and attached before
            // any playback starts.
            mVideoPlayer.setController(controller);

        }

        // Full screen width, with the height taken from the content.
        mPopup = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setAnimationStyle(R.style.popup_anim_style);
        // With focus, outside touch and a background drawable set, touches outside the popup and
        // the back key can dismiss it.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown from within the constructor, so building the object also displays it.
        mPopup.showAtLocation(mView, Gravity.BOTTOM, 0,0);
        mPopup.setContentView(mView);
        // Every dismissal, whether from the close icon, an outside touch or the back key, ends in
        // onDismiss().
        mPopup.setOnDismissListener(this);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }

    /**
     * Only refreshes a popup that is not showing; it never shows one.
     */
    public void showPopup(){
        if (null != mPopup && !mPopup.isShowing()) {
            mPopup.update();
        }
    }

    @Override
    public void onDismiss() {
        if(!mPopup.isShowing()){
            if(mPopup == null){
                return;
            }
            // Stops the player only while it plays, so the video does not keep running after the
            // popup closes.
            if(mVideoPlayer.isPlaying()){
                mVideoPlayer.pause();
                mVideoPlayer.release();
            }
        }
        mPopup.dismiss();
        // Tells the activity the help video is over.
        mContext.setIsGoing(false);
    }
}
