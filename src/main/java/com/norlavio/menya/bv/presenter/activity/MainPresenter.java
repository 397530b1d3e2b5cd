/*
 * Seeds local data for the main screen. copyTemplate copies bundled sticker and voice assets onto
 * storage off the main thread, stores one sticker row per sticker folder, then signals the view on
 * the main thread. The parallel tables below describe three built-in templates, and
 * makeLocalTemplate turns one column of them into a stored template with its fragments, resources,
 * effects and sticker links. The sticker ids gathered by copyTemplate are the state both share, so
 * copying must finish first for any links to exist. Integer codes posted on the event bus under
 * the given name arrive in accept.
 */
package com.norlavio.menya.bv.presenter.activity;

import android.util.Log;

import com.norlavio.menya.bv.common.bean.BVEffect;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.model.db.greendao.FragmentJoinSticker;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.BVPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.util.PathUtil;
import com.pellerel.base.BaseApplication;
import com.pellerel.base.util.FileUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class MainPresenter extends BVPresenter implements Consumer<Integer> {

    /**
     * Filled by copyTemplate and read by makeLocalTemplate, where each id becomes one join row per
     * fragment; calling copyTemplate again appends a further set.
     */
    private ArrayList<Long> stickersId = new ArrayList<>();
    private BVContract.IMainView iMainView;
    private String mEventName;
    /**
     * The tables from here on are parallel: index i picks one template in every array, and each
     * inner row holds one entry per fragment, so row lengths must equal fgcount[i] (5, 7 and 6).
     */
    int fgcount[] = {5, 7, 6};
    /**
     * Folder names under model/ used to build clip, cover and effect frame paths.
     */
    String filename[] = {"fuzhuang", "shenghuosm", "yundong"};
    String camfilename[] = {"fuzhuang_anim", "shenghuosm_anim", "ydanimation"};
    String names[] = {"T恤/上衣日韩风模板", "居家电器/数码类产品模板", "跑步鞋/登山鞋专用酷炫模板 "};
    String tips[][] = {
            {"主题品牌镜头这个镜头可以选择一个主题贴纸或者上次您的品牌标志",
                    "模特街拍镜头：这个镜头主要表现衣服正面特写效果，模特可以用点小道具比如手提小包，显得轻松自然",
                    "模特街拍镜头：这个镜头主要展现上衣跟裤子（裙子）搭配的整体效果，模特为往前行走动作，全景构图。模特动作以轻松自然状态为佳。",
                    "模特街拍镜头：这个镜头为特写转身效果。模特以轻松自然状态为佳。",
                    "模特街拍镜头：这个镜头主要展现半身效果，构图为大腿以上部分。模特可以辅助一些小转身之类的动作，以轻松自然状态为佳。"
            },
            {"开场标题",
                    "产品展示镜头：需要用户按照参考视频来子完成拍摄，可以按照样片中物品的摆放位置摆放，并完成虚实转换的拍摄方案，也可以只摆放产品，简单拍摄。这个镜头主要用来展示产品的全貌。",
                    "产品展示镜头：需要用户按照参考视频的样子完成拍摄，主要用来展示产品的配件。",
                    "产品展示镜头：用户可自由选择场地，要求用户完成产品摆放的动作。",
                    "产品展示镜头：还在同一个场景内，但不要在重复的角度拍摄，展示产品的使用状态。",
                    "产品展示镜头：选择其它场地，要求用户完成产品摆放的动作。",
                    "产品展示镜头：还在同一个场景内，但不要在重复的角度拍摄，展示产品的使用状态。",},
            {"固定内置镜头",
                    "产品展示镜头：这个镜头主要表现鞋子的款式，主要为前面部分鞋面的特写。拍摄的时候可以横向略有平移，注意速度要平稳。",
                    "固定内置镜头",
                    "产品展示镜头：这个镜头主要表现鞋子的底部，主要体现鞋底防滑设计。如果能拍摄出变焦效果更佳。",
                    "产品展示镜头：这个镜头主要表现鞋子的整体样子，拍摄镜头略作往上或者往下的运动，会让画面变得生动。",
                    "固定内置镜头"
            }};
    String descriptions[] = {"明快靓丽的色彩充满少女青春的活力感、水流流动的动画转场效果更加突显出轻快又时尚的日韩风格。适用于女T恤上衣类产品，总长度15秒5个镜头，第一个镜头可以放置主题贴纸或品牌logo。后面四个镜头从不同的街拍角度和景别来呈现产品效果。", "大面积应用设计图纸元素，营造设计感和科技感。设置了开场标题，转场，字幕标签，视频框，按照模版时间线套用即可，轻松打造精致短视频。", "强烈的户外运动主题的动感模板，适合跑步鞋、登山鞋等户外运动鞋类产品使用，在画面中交错布置的十字加号视觉元素带来一种科幻的感觉，整个视频15秒6组镜头，其中3个镜头可以替换成您的产品，其它3组镜头为固定内置镜头。"};
    String videos[] = { "model/fuzhuang/fuzhuang.mp4", "model/shenghuosm/shenghuosm.mp4", "model/yundong/yundong.mp4"};
    String audios[] = { "model/fuzhuang/fuzhuang.mp3","model/shenghuosm/shenghuosm.mp3", "model/yundong/yundong.mp3"};
    String covers[] = { "model/fuzhuang/fuzhuang0.jpg","model/shenghuosm/shenghuosm0.jpg", "model/yundong/yundong0.jpg"};
    /**
     * Number of effect frame images per fragment; every value is below 100, so every frame name
     * gets five digits.
     */
    int[][] fframeCounts = {{63, 86, 85, 70, 66}, {63, 87, 75, 36, 50, 37, 50}, {56, 77, 36, 77, 77, 47}};
    /**
     * Each entry is 40 times the frame count beside it, e.g. 63 frames give 2520.
     */
    int[][] fdura = {{2520, 3440, 3400, 2800, 2640}, {2520, 3480, 3000, 1440, 2000, 1480, 2000}, {2240, 3080, 1440, 3080, 3080, 1880}};
    /**
     * 0 marks a fragment that gets no effect frames; exactly those positions carry a clip path in
     * innerCamPath, e.g. fragments 0, 2 and 5 of the third template.
     */
    int[][] fcanEdit = {{0, 1, 1, 1, 1}, {0, 1, 1, 1, 1, 1, 1}, {0,1,0,1,1,0}};
    /**
     * Absolute paths under the application root for the built-in clips; every other fragment gets
     * an empty string.
     */
    String innerCamPath[][] = {{PathUtil.getApplicationRootPath() + "model/fuzhuang/fuzhuang_c0.mp4", "", "", "", ""}, {PathUtil.getApplicationRootPath() + "model/shenghuosm/shenghuosm_c0.mp4", "", "", "", "", "", ""}, {PathUtil.getApplicationRootPath() + "model/yundong/yundong_c0.mp4", "", PathUtil.getApplicationRootPath() + "model/yundong/yundong_c2.mp4", "", "", PathUtil.getApplicationRootPath() + "model/yundong/yundong_c5.mp4"}};

    public MainPresenter(BVContract.IMainView iMainView, String mEventName) {
        super(iMainView);
        this.iMainView = iMainView;
        this.mEventName = mEventName;
        // Passes this presenter as the Integer consumer for events under mEventName, so those
        // codes reach accept.
        regRxBus(this.mEventName, Integer.class, this);
    }

    public void copyTemplate() {
        // The whole body runs in subscribeActual, which subscribeOn moves to an IO thread; it
        // emits one item and never calls onComplete.
        new Flowable<String>() {
            @Override
            protected void subscribeActual(Subscriber<? super String> subscriber) {
                // Assets are copied before the folder scan below, which reads what was just
                // written.
                FileUtil.copyAssetsDicToSDCard(BaseApplication.getInstance().getResources(), "stickers", PathUtil.getApplicationRootPath() + "model/stickers");
                FileUtil.copyAssetsDicToSDCard(BaseApplication.getInstance().getResources(), "voice", PathUtil.getApplicationRootPath());
                File stickerspathfa = new File(PathUtil.getApplicationModelPath("stickers"));
                // Each sticker folder becomes one BVSticker: the file named after the folder plus
                // .png is the cover and every other file is a frame path, e.g. folder a holding
                // a.png and a1.png gives cover a.png and paths [a1.png].
                for (File file : stickerspathfa.listFiles()) {
                    BVSticker sticker = new BVSticker();
                    sticker.setName(file.getName());
                    ArrayList<String> paths = new ArrayList<>();
                    for (File file2 : file.listFiles()) {
                        if (file2.getName().equals(file.getName().concat(".png")))
                            sticker.setCover(file2.getPath());
                        else
                            paths.add(file2.getPath());
                        Log.e("kwan", "sticker:" + file2.getName() + "  " + file.getName());
                    }
                    sticker.setPaths(paths);
                    BaseDao stickerSql = new BaseDao<>();
                    // The returned row id is kept so fragments can be linked to this sticker
                    // later.
                    Long stickerid = stickerSql.insertObject(sticker);
                    stickersId.add(stickerid);
                }
                // Sent only after every folder is stored, so the view is told once all ids are in
                // stickersId.
                subscriber.onNext("完成");
            }
        }.subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        Log.e("kwan", "accept doOnNext");
                        Log.e("kwan", Thread.currentThread().getName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<String>() {
                    @Override
                    public void onSubscribe(@NonNull Subscription subscription) {
                        subscription.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(String s) {
                        iMainView.onCopyComplete();
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    private List<BVTemplate> getLocalTemplates() {
        List<BVTemplate> list = new ArrayList<>();
        // Builds one template per entry of names, taking the same index from each parallel table;
        // each call also writes rows to the database.
        for (int i = 0; i < names.length; i++) {
            BVTemplate template = makeLocalTemplate(filename[i], camfilename[i], names[i], fgcount[i], descriptions[i], tips[i], videos[i], audios[i], covers[i], fcanEdit[i], fframeCounts[i], fdura[i], innerCamPath[i]);
            list.add(template);
        }
        return list;
    }

    private BVTemplate makeLocalTemplate(String filename,String camfilename, String name, int fgcount, String description, String[] tips,String videos, String audios, String covers, int[] canEdit, int[] frameCounts, int[] fduras, String[] innerCamPaths) {
        BVTemplate template = new BVTemplate();
        template.setDescriptionText(description);
        // Fixed values shared by all three built-in templates; only the name, media paths,
        // description and fragment count vary.
        template.setVideoSize("960*540");
        template.setName(name);
        template.setType("服装");
        template.setModelID(12L);
        template.setFragmentCount(fgcount);
        template.setDuration(15000);
        template.setAudio(audios);
        template.setVideo(videos);
        template.setCoverIcon(covers);
        BaseDao templateService = new BaseDao<>();
        // Stored before its fragments so the returned id can be set as each fragment's template
        // id.
        Long templateId = templateService.insertObject(template);
        List<BVFragment> fragments = new ArrayList<>();

        // One list per fragment, left empty where canEdit is 0, so effects.get(fIndex) lines up
        // with the fragment loop below.
        List<List<String>> effects = new ArrayList<>();
        for (int fgIndex = 0; fgIndex < fgcount; fgIndex++) {
            List<String> curEffects=new ArrayList<>();
            if(canEdit[fgIndex]==0){
                effects.add(curEffects);
                continue;
            }
            for (int effectIndex = 0; effectIndex < frameCounts[fgIndex]; effectIndex++) {
                //效果
                String filePrePath = "model/" + filename + "/" + camfilename + fgIndex + "/" + camfilename + fgIndex + "_";
                String fileName = effectIndex < 10 ? "0000" + effectIndex : "000" + effectIndex;
                curEffects.add(filePrePath + fileName + ".png");
            }
            effects.add(curEffects);
        }
        for (int fIndex = 0; fIndex < fgcount; fIndex++) {
            //片段
            BVFragment fragment = new BVFragment();
            fragment.setFragmentIndex(fIndex);
            fragment.setInnerPath(innerCamPaths[fIndex]);
            fragment.setCanEdit(canEdit[fIndex]);
            fragment.setTipText(tips[fIndex]);
            fragment.setStartTime("1000");
            // The index followed by the digit 1, e.g. fragment 2 gives a value ending in 21.
            fragment.setVideoModelID("镜头" + fIndex + "1");
            fragment.setDuration(frameCounts[fIndex]);
            fragment.setIsIncludedResource(1);

            BVResources resources = new BVResources();
            // Clip path follows filename_cN.mp4, e.g. model/yundong/yundong_c2.mp4 for fragment 2
            // of the third template.
            resources.setSourcesName("model/" + filename + "/" + filename + "_c" + fIndex + ".mp4");
            BaseDao rescourcesService = new BaseDao<>();
            // Resource and effect rows are inserted first so their ids can be set on the fragment
            // before it is stored.
            Long rescourcesId = rescourcesService.insertObject(resources);
            fragment.setResourcesModelId(rescourcesId);
            fragment.setResourcesModel(resources);

            //效果
            BVEffect bveffect = new BVEffect();
            bveffect.setPaths(effects.get(fIndex));
            BaseDao effectService = new BaseDao<>();
            Long effectid = effectService.insertObject(bveffect);
            fragment.setEffectModelId(effectid);
            fragment.setEffectModel(bveffect);

            fragment.setStickerModel(null);

            fragment.setFragmentCover("model/" + filename + "/" + filename + fIndex + ".jpg");
            fragment.setFragmentIndex(fIndex);

            fragment.setTemplateId(templateId);
            //保存数据库
            BaseDao fragmentSql = new BaseDao<>();
            // The fragment's own row id is needed for the sticker join rows that follow.
            Long fid = fragmentSql.insertObject(fragment);
            //添加本地默认贴纸
            List<FragmentJoinSticker> fjs = new ArrayList<>();
            // Every stored sticker is linked to every fragment; with an empty stickersId the batch
            // is empty and no links exist.
            for (Long stickerid : stickersId) {
                FragmentJoinSticker jionsticker = new FragmentJoinSticker(null, fid, stickerid);
                fjs.add(jionsticker);
            }
            BaseDao jsticker = new BaseDao<>();
            jsticker.insertMultObject(fjs);

            fragments.add(fragment);
        }
        template.setVideoFragments(fragments);
        return template;
    }

    @Override
    public void accept(@NonNull Integer integer) throws Exception {
        // Only code 1000 acts, moving the view to its first fragment; other codes are ignored.
        switch (integer) {
            case 1000:
                iMainView.jumpToFragment(0);
                break;
            default:
                break;
        }
    }
}
