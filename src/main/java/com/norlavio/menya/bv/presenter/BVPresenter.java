/*
 * Downloads a template's resource archive through the base presenter's download, unpacks it into
 * the "remote" model folder, and turns the template's and each fragment's relative file names into
 * absolute paths under the unpacked folder. The template, its fragments and each fragment's
 * resources and effect are then written through BaseDao. Progress, completion and errors go to the
 * optional OnDownLoadTemplateListener, which is read when each callback fires, so it must be set
 * before progress starts to be seen. getBaseModel creates the BVModel kept in mModel for
 * subclasses.
 */
package com.norlavio.menya.bv.presenter;

import android.util.Log;

import okhttp3.ResponseBody;

import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.api.BVModel;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.util.PathUtil;
import com.pellerel.base.api.download.DownloadCallBack;
import com.pellerel.base.mvp.model.BaseModel;
import com.pellerel.base.mvp.presenter.BasePresenter;
import com.pellerel.base.mvp.presenter.IBaseView;
import com.pellerel.base.util.MediaFileUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BVPresenter extends BasePresenter {

    /**
     * Assigned only inside getBaseModel and null until that runs.
     */
    protected BVModel mModel;

    public BVPresenter(IBaseView mRootView) {
        super(mRootView);
    }

    @Override
    public BaseModel getBaseModel() {
        mModel = new BVModel(this);
        return mModel;
    }

    OnDownLoadTemplateListener downLoadTemplateListener;

    private DecimalFormat df = new DecimalFormat("######0.0");

    public void setDownLoadTemplateListener(OnDownLoadTemplateListener downLoadTemplateListener) {
        this.downLoadTemplateListener = downLoadTemplateListener;
    }

    /**
     * The archive is saved at the application download path plus savePath and unpacked in
     * onCompleted. bVTemplate is changed in place: its audio, cover and video names become
     * absolute paths, so the same object should not be passed through twice.
     */
    public void downloadTemplate(BVTemplate bVTemplate, String savePath) {

        super.download(bVTemplate.getModelResourcesUrl(), new DownloadCallBack<ResponseBody>(PathUtil.getApplicationDownloadPath(), savePath) {
            @Override
            public void onSuccess(ResponseBody af) {

            }

            @Override
            public void onProgress(long progress, long total, boolean done) {
                if (downLoadTemplateListener != null) {
                    // Percent done as an int, worked in float: 512 of 2048 bytes gives 100 * 512 /
                    // 2048 = 25.
                    downLoadTemplateListener.onProgress((int) (100.0F * progress / total), done);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

                Log.e("kwan", "saveFile ok : " + savePath);

                // Unpacks into the shared "remote" folder. preUrl assumes that the archive holds a
                // folder named as PathUtil.getFileName gives for the resource URL.
                MediaFileUtil.unZip(PathUtil.getApplicationDownloadPath() + savePath, PathUtil.getApplicationModelPath("remote"));
                String preUrl = PathUtil.getApplicationModelPath("remote") + PathUtil.getFileName(bVTemplate.getModelResourcesUrl()) + "/";
                // Until this point these hold names relative to the unpacked folder. Afterwards
                // they are absolute paths.
                bVTemplate.setAudio(preUrl + bVTemplate.getAudio());
                bVTemplate.setCoverIcon(preUrl + bVTemplate.getCoverIcon());
                bVTemplate.setVideo(preUrl + bVTemplate.getVideo());

                //插入model
                BaseDao<BVTemplate> bVTemplateBaseDao = new BaseDao<>();
                // Either branch leaves templateId set to the id that the fragments below will
                // point to.
                Long templateId = bVTemplate.get_id();
                // A template without an id is new and its generated id is used for the fragments;
                // an existing one is updated in place and its old fragments give way to the new.
                if (templateId == null) {
                    templateId = bVTemplateBaseDao.insertObject(bVTemplate);
                } else {
                    bVTemplateBaseDao.updateObject(bVTemplate);
                    // Runs before the loop, so the fragment lookup sees only the rows stored
                    // before this download and not the ones inserted next.
                    DaoUtils.getBVFragmentInstance().deleteFragment(DaoUtils.getBVTemplateInstance().getTemplateFragment(bVTemplate));
                }

                //fragment数据
                int index = 1;
                // index counts from 1 to name the folders fragment1, fragment2 and so on. It is
                // stored 0-based as fragmentIndex below.
                for (BVFragment bVFragment : bVTemplate.getVideoFragments()) {
                    String fragmentPath = preUrl + "fragment" + index + "/";

                    // Every fragment is expected to carry a resources model and an effect model; a
                    // missing one stops the loop with an exception.
                    BVResources bvResources = bVFragment.resourcesModel;
                    bvResources.setLocalPath(fragmentPath + bvResources.getSourcesName());
                    BaseDao<BVResources> bvResourcesBaseDao = new BaseDao<>();
                    // Resources, effects and fragments are always inserted, never updated; the old
                    // resources and effects stay for the drafts that share them.
                    Long bvResourcesId = bvResourcesBaseDao.insertObject(bvResources);
                    bVFragment.setResourcesModelId(bvResourcesId);
                    bVFragment.setResourcesModel(bvResources);

                    BVEffect bvEffect = bVFragment.effectModel;
                    int framesCount = bvEffect.getFramesCount();
                    String eoList = bvEffect.getName();
                    // Example: with effect name "glow" in the second fragment, the frames are
                    // preUrl + "fragment2/glow/glow_" followed by the five-digit number. A
                    // framesCount of 0 leaves the path list empty.
                    String pre = fragmentPath + eoList + "/" + eoList + "_";

                    //填充所有图片绝对路径
                    List<String> paths = new ArrayList<>();
                    // Frame names are five digits: frame 3 gives "00003.png", frame 12 gives
                    // "00012.png" and frame 100 gives "00100.png".
                    for (int i = 0; i < framesCount; i++) {
                        String num = String.format(Locale.US, "%05d", i);
                        paths.add(pre + num + ".png");
                    }

                    bvEffect.setPaths(paths);

                    BaseDao<BVEffect> bvEffectBaseDao = new BaseDao<>();
                    Long effectId = bvEffectBaseDao.insertObject(bvEffect);
                    bVFragment.setEffectModelId(effectId);
                    bVFragment.setEffectModel(bvEffect);

                    // The tip image path is rewritten only when a name is given; otherwise
                    // indicate keeps whatever it already held.
                    if (bVFragment.getShootTipImg() != null && !bVFragment.getShootTipImg().isEmpty()) {
                        bVFragment.setIndicate(fragmentPath + bVFragment.getShootTipImg());
                    }

                    bVFragment.setFragmentCover(fragmentPath + bVFragment.getFragmentCover());

                    bVFragment.setTemplateId(templateId);
                    // The fragment is linked to its template and to the resource and effect rows
                    // inserted above before it is saved.
                    bVFragment.setFragmentIndex(index - 1);

                    BaseDao<BVFragment> bvFragmentBaseDao = new BaseDao<>();
                    bvFragmentBaseDao.insertObject(bVFragment);

                    index++;
                }

                // Fires only after every database write, and passes the same template object with
                // its rewritten paths.
                if (downLoadTemplateListener != null) {
                    downLoadTemplateListener.onCompleted(bVTemplate);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (downLoadTemplateListener != null) {
                    downLoadTemplateListener.onError(e);
                }
            }
        });

    }

    /**
     * Receives a download's progress as a 0 to 100 percent with a done flag, the stored template
     * on success, or the error.
     */
    public interface OnDownLoadTemplateListener {
        void onProgress(int progress, boolean done);

        void onCompleted(BVTemplate bVTemplate);

        /** The download failed; called on the download's thread. */
        void onError(Throwable e);
    }

    public void testAll() {
        Log.d("kwan", "test all");
    }

}
