/*
 * Declares the callbacks each presenter calls on its view once the model or the event bus delivers
 * data. Presenters such as VideoPresenter, MeWorksPresenter and RecommendPresenter keep a typed
 * reference to their interface next to the IBaseView they pass to BVPresenter. The parameter types
 * here must therefore match the casts those presenters make, for example UploadVideoBean for a
 * finished upload.
 */
package com.norlavio.menya.bv.presenter.contract;

import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.RecommendListBean;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.bean.VideoListBean;
import com.norlavio.menya.bv.common.bean.result.ListTemplateType;
import com.pellerel.base.mvp.presenter.IBaseView;

import java.io.File;
import java.util.List;

/**
 * View contracts for the presenters; each extends IBaseView so BVPresenter can hold any of them
 * as its view.
 */
public class BVContract {
    //BVActivity
    //1 MainView
    public interface IMainView extends IBaseView {
        void jumpToFragment(int whichFragment);

        void onCopyComplete();
    }

    //FragType
    static public interface ITypeFragmentView extends IBaseView {
        void getTemplateTypesSuccess(ListTemplateType lists);
    }

    static public interface ITypeItemFragmentView extends IBaseView {
        /**
         * TypeItemFragmentPresenter fills this with the list unwrapped from a
         * BVShootTemplateResults reply.
         */
        void getTemplatesSuccess(List<BVTemplate> templates);
    }

    //3 VideoMakeViewActivity
    public interface IVideoMakeView extends IBaseView {
        void onModifyComplete(String code);

        void onEditComplete(int ret, int progress, String videoUrl, String message);

        void getUploadTokenSuccess(UploadTokenBean uploadTokenBean);

        void postVideoUploadSuccess(UploadVideoBean uploadVideoBean);

        void onSaveComplete(String fileName, String filePath, File file);

        void onReadyToSave();

        void toFinish();
    }

    //4 ITemplateView
    public interface ITemplateView extends IBaseView {
        void getTemplateSuccess(BVTemplate data);

        void getSimilarSuccess(List<BVTemplate> datas);

        void toFinish();

    }

    public interface IVideoEditView extends IBaseView {
        void onEditProgress(int progress);

        void onEditComplete(int ret, String videoUrl);
    }

    /**
     * VideoPresenter calls all three methods: the two upload callbacks by request code, and
     * toFinish when 1000 or 1003 reaches it on the bus.
     */
    public interface IVideoUpload extends IBaseView {
        void getUploadTokenSuccess(UploadTokenBean uploadTokenBean);

        void postVideoUploadSuccess(UploadVideoBean uploadVideoBean);

        void toFinish();
    }

    //fragment
    //1 RecommendFragment
    public interface IRecommendTemplateView extends IBaseView {
        /**
         * RecommendPresenter calls this for every successful reply it receives, whatever the
         * request code.
         */
        void postRecommendTemplateSuccess(RecommendListBean bean);
    }

    //3 MeFragment
    public interface IMeUserView extends IBaseView {
        /**
         * MePresenter passes the "WORKS" count here and the "DRAFT" count to setMeDraftNumber.
         */
        void setMeWorksNumber(Integer worksNumber);

        void setMeDraftNumber(Integer draftNumber);
    }

    public interface IMeWorksVideoView extends IBaseView {
        /**
         * MeWorksPresenter passes the ME_WORKS_VIDEO_VOCATIONAL_ID reply here and the successful
         * delete reply to deleteMeWorksVideo.
         */
        void getMeWorksVideo(VideoListBean listBean);

        void deleteMeWorksVideo(UploadVideoBean uploadVideoBean);

        /** A delete failed; it answers the oldest delete still waiting. */
        void deleteMeWorksVideoFailed();
    }

    public interface ILoginAuthView extends IBaseView {
        void putLoginAuthSuccess(UserBean userBean);
    }

    public interface IFeedBackView extends IBaseView {
        void feedBackSuccess();
    }
}
