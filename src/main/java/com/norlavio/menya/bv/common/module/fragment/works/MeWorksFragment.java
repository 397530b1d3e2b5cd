/*
 * Shows the signed-in user's uploaded videos as a paged list with inline players, and handles
 * deleting and sharing each video. On resume, refresh and load-more, the fragment requests a page
 * through MeWorksPresenter.getMeWorksVideo, but only while BVApp has a user. The presenter answers
 * through the IMeWorksVideoView callbacks getMeWorksVideo, deleteMeWorksVideo and
 * deleteMeWorksVideoFailed. Deletes are confirmed in a dialog, and their ids are queued in
 * mDeleting so that each reply removes the right row. Sharing opens one reused popup whose buttons
 * either build a web link from the video key and send it through ShareAction or copy the link to
 * the clipboard.
 */
package com.norlavio.menya.bv.common.module.fragment.works;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.VideoListBean;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.MeWorksPresenter;
import com.pellerel.base.common.widget.indicator.SpacingItemDecoration;
import com.pellerel.base.mvp.view.fragment.BaseRecyclerFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import nicevideoplayer.TxVideoPlayerController;

public class MeWorksFragment extends BaseRecyclerFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BVContract.IMeWorksVideoView {
    /**
     * Backing list of the adapter; loads and deletes edit it in place and then notify
     * mBaseAdapter.
     */
    private ArrayList<VideoListBean.VideoItemBean.VideoBean> mVideoList = new ArrayList<>();
    private MeWorksPresenter mPresenter;
    /**
     * First-in, first-out queue of video ids whose delete request is still pending; each delete
     * reply or failure takes the oldest entry.
     */
    private ArrayList<Integer> mDeleting = new ArrayList<>();
    /**
     * Server total from the last non-empty load, decremented on each confirmed delete so the host
     * count stays in step without a reload.
     */
    private int mWorksCount;
    private PopupWindow mPopWindow;
    /**
     * Content view of the share popup, also passed as the anchor to showAtLocation.
     */
    private View view;
    private SVProgressHUD mSVProgressHUD;
    private LinearLayout mLayoutWX, mLayoutQQ, mLayoutXL, mLayoutPYQ, mLayoutQQZone, mLayoutCopyLink;
    private EditText mEtShareTitle;
    private TextView mTvCancel;
    private OnMeWorksNumberListener mMeWorksListener;
    /**
     * Player of the row bound most recently; convert overwrites it for every row it binds.
     */
    NiceVideoPlayer videoPlayer;

    @Override
    public void fetchData() {
        // Without a signed-in user no page is requested.
        if (BVApp.getInstance().getUserBean() != null) {
            super.fetchData();
        }
    }

    /**
     * 分享接口回调
     **/
    private UMShareListener shareListener = new UMShareListener() {
        // onStart shows nothing; result, error and cancel each show a message in the HUD created
        // in onCreate.
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_error));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mSVProgressHUD.showInfoWithStatus(getString(R.string.str_share_cancel));
        }
    };

    public static MeWorksFragment newInstance() {
        MeWorksFragment fragment = new MeWorksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MeWorksPresenter(this);
        mBaseAdapter.setOnItemChildClickListener(this);
        // The count is reported as zero until the first page arrives in getMeWorksVideo.
        mPresenter.onUploadWorksNumber(0);
        mSVProgressHUD = new SVProgressHUD(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BVApp.getInstance().getUserBean() != null) {
            // Each resume reloads using the current pageSize and pageIndex; getMeWorksVideo then
            // appends or replaces depending on isLoadMore.
            mPresenter.getMeWorksVideo(BVApp.getInstance().getUserBean().getCustno(), pageSize, pageIndex);
        } else {
            // With no user, the videos already in the list are cleared so they are no longer
            // shown.
            mVideoList.clear();
            mBaseAdapter.notifyDataSetChanged();
            closeSwipeRefresh();
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        if (BVApp.getInstance().getUserBean() != null) {
            mPresenter.getMeWorksVideo(BVApp.getInstance().getUserBean().getCustno(), pageSize, pageIndex);
        } else {
            // Without a user there is nothing to load, so only the refresh indicator is closed.
            closeSwipeRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (BVApp.getInstance().getUserBean() != null) {
            mPresenter.getMeWorksVideo(BVApp.getInstance().getUserBean().getCustno(), pageSize, pageIndex);
        } else {
            closeSwipeRefresh();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpacingItemDecoration(20, false);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // getAdapter also installs the recycler listener, so mRecyclerView must already exist when
        // it is called.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The shared player is released only when the recycled holder's player is the one
                // currently playing.
                if (holder.itemView.findViewById(R.id.vp_me_works_video) == NiceVideoPlayerManager.instance().getCurrentPlayer()) {
                    NiceVideoPlayerManager.instance().releasePlayer();
                }
            }
        });
        return new BaseQuickAdapter<VideoListBean.VideoItemBean.VideoBean, BaseViewHolder>(R.layout.fragment_list_works_item, mVideoList) {
            @Override
            protected void convert(BaseViewHolder helper, VideoListBean.VideoItemBean.VideoBean item) {
                helper.addOnClickListener(R.id.iv_me_works_del);
                helper.addOnClickListener(R.id.iv_me_works_share);
                helper.setText(R.id.tv_me_works_name, item.getVideo_title());
                helper.setText(R.id.tv_me_works_time, item.getAdd_time());

                videoPlayer = (NiceVideoPlayer) helper.getView(R.id.vp_me_works_video);
                ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
                // The player fills the screen width less 40 px at a 16:9 ratio; on a 1080 px wide
                // screen it is 1040 px wide and 1040 * 9 / 16 = 585 px high.
                params.width = getResources().getDisplayMetrics().widthPixels
                        - 40;
                // 16:9
                params.height = (int) (params.width * 9f / 16f);
                videoPlayer.setLayoutParams(params);

                videoPlayer.setPlayerType(222);

                videoPlayer.setUp(item.getVideo_url(), null);

                // A new controller is made on each bind, so the cover image loaded next belongs to
                // this row's video.
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext, true, true);
                //封面图
                mImageLoader.loadImage(item.getVideo_img(), controller.imageView());
                videoPlayer.setController(controller);
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_me_works_share:
                // The window is dimmed while the popup is shown; the popup's dismiss listener sets
                // alpha back to 1.
                setBackgroundAlpha(0.1f);
                showSharePopup(mVideoList.get(position).getVideo_key(), mVideoList.get(position).getVideo_img());
                break;
            case R.id.iv_me_works_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // Deletion asks for confirmation first; the negative button only dismisses the
                // dialog, so nothing is queued or sent.
                builder.setMessage("确定删除该作品吗?");
                builder.setTitle("温馨提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The video id is queued so the asynchronous deleteMeWorksVideo callback
                        // knows which row to drop, even after a reload or a second delete.
                        mDeleting.add(mVideoList.get(position).getVideo_id());
                        mPresenter.deleteMeWorksVideo(mVideoList.get(position).getVideo_id(), mVideoList.get(position).getCust_no());
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void getMeWorksVideo(VideoListBean videoListBean) {
        closeSwipeRefresh();
        // An empty page of a load-more turns off load-more and leaves the current list untouched.
        // A refresh always replaces the list and reports the count, even when it is empty.
        if (isLoadMore && videoListBean.getVideoItems().getVideoItem().size() == 0) {
            swipeRefreshLayout.setLoadMoreEnabled(false);
            closeSwipeRefresh();
        } else {
            // The reported number is the server's total count, not the number of items loaded so
            // far. After a delete the listener is given that total minus one.
            mWorksCount = videoListBean.getCount();
            mPresenter.onUploadWorksNumber(videoListBean.getCount());
            if (mMeWorksListener != null) mMeWorksListener.setMeWorksNumber(videoListBean.getCount());
            // A refresh, or a load-more that brought items, turns load-more back on.
            swipeRefreshLayout.setLoadMoreEnabled(true);
            if (isLoadMore) {
                // Load-more appends the new page; any other load replaces the whole list with it.
                mVideoList.addAll(videoListBean.getVideoItems().getVideoItem());
            } else {
                mVideoList.clear();
                mVideoList.addAll(videoListBean.getVideoItems().getVideoItem());
            }
            mBaseAdapter.notifyDataSetChanged();
            closeSwipeRefresh();
        }
    }

    @Override
    public void deleteMeWorksVideo(UploadVideoBean uploadVideoBean) {
        Toast.makeText(mContext, uploadVideoBean.getMessage(), Toast.LENGTH_LONG).show();
        // The reply names no video: it answers the oldest delete still waiting. Its row is looked
        // up by id, since the list may have been reloaded since; a reload without it already
        // counts it out.
        int videoId = mDeleting.remove(0);
        for (int i = 0; i < mVideoList.size(); i++) {
            // Only the first row with the matching id is removed and the count decremented; e.g.
            // with mWorksCount 12 the listener gets 11. If the id is no longer in the list,
            // neither the list nor the count changes.
            if (mVideoList.get(i).getVideo_id() == videoId) {
                mVideoList.remove(i);
                if (mMeWorksListener != null) mMeWorksListener.setMeWorksNumber(--mWorksCount);
                mBaseAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void deleteMeWorksVideoFailed() {
        // A failed delete still drops the oldest queued id, so later replies stay matched to their
        // own requests.
        mDeleting.remove(0);
    }

    public void setmMeWorksListener(OnMeWorksNumberListener meWorksListener) {
        mMeWorksListener = meWorksListener;
    }

    /**
     * The host implements this interface to display the works count. It receives the server total
     * after a load and that total minus one after a delete.
     */
    public interface OnMeWorksNumberListener {
        void setMeWorksNumber(int worksNumber);
    }

    /**
     * 分享界面
     **/
    private void showSharePopup(final String videoKey, final String videoImg) {
        // The popup and its views are created once and reused; each call rebinds every click
        // listener so that they capture this video's key and image.
        if (mPopWindow == null) {
            view = View.inflate(mBaseActivity, R.layout.layout_share_popup, null);
            mLayoutWX = ((LinearLayout) view.findViewById(R.id.layout_wx_share));
            mLayoutPYQ = ((LinearLayout) view.findViewById(R.id.layout_pyq_share));
            mLayoutXL = ((LinearLayout) view.findViewById(R.id.layout_xl_share));
            mLayoutQQ = ((LinearLayout) view.findViewById(R.id.layout_qq_share));
            mLayoutQQZone = ((LinearLayout) view.findViewById(R.id.layout_qq_zone_share));
            mLayoutCopyLink = ((LinearLayout) view.findViewById(R.id.layout_copy_link_share));
            mEtShareTitle = ((EditText) view.findViewById(R.id.et_share_title));
            mTvCancel = ((TextView) view.findViewById(R.id.tv_cancel));
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These popup settings are applied again on every show, for the new and the reused popup
        // alike.
        mEtShareTitle.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setAnimationStyle(R.style.popup_anim_style);
        // The transparent background drawable works with setOutsideTouchable so that a touch
        // outside closes the popup.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mPopWindow.setContentView(view);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mLayoutWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare(SHARE_MEDIA.WEIXIN, videoKey, videoImg);
            }
        });

        mLayoutPYQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare(SHARE_MEDIA.WEIXIN_CIRCLE, videoKey, videoImg);
            }
        });

        mLayoutXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare(SHARE_MEDIA.SINA, videoKey, videoImg);
            }
        });


        mLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare(SHARE_MEDIA.QQ, videoKey, videoImg);
            }
        });

        mLayoutQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShare(SHARE_MEDIA.QZONE, videoKey, videoImg);
            }
        });

        mLayoutCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link is str_share_url followed by the video key, the same link that
                // initShare sends.
                cmb.setText(getString(R.string.str_share_url) + videoKey);
                mPopWindow.dismiss();
                Toast.makeText(mContext, "复制链接成功", Toast.LENGTH_LONG).show();
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window dimmed in onItemChildClick, whether the popup was closed by
                // cancel, a share, a copy or an outside touch.
                setBackgroundAlpha(1f);
                mPopWindow.dismiss();
            }
        });

    }

    private void isShare(SHARE_MEDIA platform, String videoKey, String videoImg) {
        String title = mEtShareTitle.getText().toString();
        // A blank or whitespace-only title falls back to the field's hint; e.g. "  " gives the
        // hint, while " a " is kept as typed, spaces included.
        String shareTitle = title.trim().equals("") || title.isEmpty() ? mEtShareTitle.getHint().toString() : title;
        initShare(platform, shareTitle, videoKey, videoImg);
    }

    private void initShare(SHARE_MEDIA platform, String title, String videoKey, String videoImg) {

        // The shared page is str_share_url followed by the video key, with the video image as its
        // thumbnail.
        UMWeb web = new UMWeb(getString(R.string.str_share_url) + videoKey);
        web.setThumb(new UMImage(mBaseActivity, videoImg));
        // Every listed platform gets the typed title; SINA gets its own description and the other
        // four share one.
        switch (platform) {
            case WEIXIN:
                web.setTitle(title);
                web.setDescription(getString(R.string.str_share_description));
                break;
            case WEIXIN_CIRCLE:
                web.setTitle(title);
                web.setDescription(getString(R.string.str_share_description));
                break;
            case SINA:
                web.setTitle(title);
                web.setDescription(getString(R.string.str_share_sina_description));
                break;
            case QZONE:
                web.setTitle(title);
                web.setDescription(getString(R.string.str_share_description));
                break;
            case QQ:
                web.setTitle(title);
                web.setDescription(getString(R.string.str_share_description));
                break;
        }

        new ShareAction(mBaseActivity).withMedia(web)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
        // The popup closes as soon as the share is started; the outcome arrives later in
        // shareListener.
        mPopWindow.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops playback by releasing the shared player, whichever row it was
        // playing in.
        NiceVideoPlayerManager.instance().releasePlayer();
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Writes to the host activity's window, so the fragment must be attached; alpha runs from
        // 0 to 1, and 0.1 dims the screen behind the popup.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
}
