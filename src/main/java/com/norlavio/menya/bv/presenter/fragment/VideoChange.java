/*
 * Finds the camera fragments of a template that still need conversion and starts one
 * VideoChangeFormat over their files, with the fixed arguments 960 and 540. A fragment counts when
 * getCanEdit() is 0 and no file with the same name but a .ts extension sits beside its source; for
 * /a/clip.mp4 the check is /a/clip.ts. changeInnerCameraFormat reads fragments and resources from
 * the template object, while changeInnerCameraFormat2 loads both from the database. exit wakes
 * threads paused on VideoMakePresenter.mPauseLock and stops the last converter started.
 */
package com.norlavio.menya.bv.presenter.fragment;

import android.content.Context;
import android.util.Log;

import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.VideoChangeFormat;
import com.norlavio.menya.bv.presenter.VideoMakePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//把相机获得的视频文件转换成视频剪切合并
public class VideoChange {
    VideoChangeFormat mVideoChangeFormat;
    Context mContext;

    public VideoChange(Context context) {
        mContext = context;
    }

    /**
     * Wakes every thread waiting on VideoMakePresenter.mPauseLock, then pauses 2 ms before stopping
     * the converter, whose exit wakes a paused conversion again so that it sees the exit.
     */
    public void exit() {
        // Nothing happens when no converter was ever started.
        if (mVideoChangeFormat != null) {
            synchronized (VideoMakePresenter.mPauseLock) {
                VideoMakePresenter.mPauseLock.notifyAll();
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mVideoChangeFormat.exit();
        }
    }

    public VideoChangeFormat changeInnerCameraFormat(BVTemplate template) {
        List<String> paths = new ArrayList<>();
        List<BVFragment> fragments = template.getVideoFragments();
        for (BVFragment fragment : fragments) {
            if (fragment.getCanEdit() == 0) {
                Log.e("kwan", "changeInnerCameraFormat:" + fragment.resourcesModel.getLocalPath());
                // A local path without a dot makes lastIndexOf return -1, and substring then
                // throws StringIndexOutOfBoundsException.
                String processPath = fragment.resourcesModel.getLocalPath().substring(0, fragment.resourcesModel.getLocalPath().lastIndexOf('.')) + ".ts";
                File file = new File(processPath);
                // Only sources with no .ts beside them are queued; if every fragment has one, no
                // converter starts.
                if (!file.exists()) {
                    paths.add(fragment.resourcesModel.getLocalPath());
                }

            }
        }
        if (paths.size() > 0) {
            mVideoChangeFormat = new VideoChangeFormat(mContext, paths, 960, 540);
            mVideoChangeFormat.start();
        }
        // When nothing was queued, this returns the converter kept from an earlier call, or null
        // if there was none.
        return mVideoChangeFormat;
    }

    public VideoChangeFormat changeInnerCameraFormat2(final BVTemplate template) {
        List<String> paths = new ArrayList<>();
        List<BVFragment> fragments = DaoUtils.getBVTemplateInstance().getTemplateFragment(template);
        for (BVFragment fragment : fragments) {
            if (fragment.getCanEdit() == 0) {
                // Unlike the first variant, the resource is read from the database by its id
                // instead of from fragment.resourcesModel.
                BVResources resources = new BaseDao<BVResources>().QueryById(fragment.getResourcesModelId(), BVResources.class);
                String fragmentPath = resources.getLocalPath();

                String processPath = fragmentPath.substring(0, fragmentPath.lastIndexOf('.')) + ".ts";
                File file = new File(processPath);
                if (!file.exists()) {
                    paths.add(fragmentPath);
                }

            }
        }
        if (paths.size() > 0) {
            mVideoChangeFormat = new VideoChangeFormat(mContext, paths, 960, 540);
            mVideoChangeFormat.start();
        }
        return mVideoChangeFormat;
    }
}
