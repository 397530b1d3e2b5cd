/*
 * Robolectric tests for the shot list of a downloaded template: recording order, previews, joining
 * the shots with music, saving, uploading and re-recording. shotListIntent builds the list's
 * intent the way the app does. It stores stickers through MainPresenter.copyTemplate, signs in a
 * user, opens template 101's detail and taps "use". open builds every activity through Robolectric
 * and records its controller in the shared static list opened. tearDown destroys all of them
 * through closeAll. record clicks a list view, then drives Camera (start, wait, stop) and Edit
 * (first sticker, complete) until Edit finishes. The segments that result are read from
 * TemplateCameraListActivity's static mVideoList.
 */
package com.norlavio.menya.bv.common.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.presenter.activity.MainPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.qiniu.android.storage.UploadManager;

import nicevideoplayer.NiceVideoPlayer;
import standin.host.Ffmpeg;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/** A downloaded template's shots, recorded in order and joined with its music; a shot's preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class ShotListTest {
    // Controllers of every activity built by open in the current test; static so the static
    // helpers can add to it, and emptied after each test.
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.prepare();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Pause, stop, destroy follows the lifecycle order from a resumed activity.
            c.pause().stop().destroy();
        }
        // Clearing keeps one test's controllers from being torn down again by the next.
        opened.clear();
    }

    /** Stickers stored as Main stores them, a signed-in user, then "use" on the template's detail. */
    static Intent shotListIntent(long modelId) {
        // One-element array, so the anonymous view can set the flag from its callback while the
        // lambda below reads it.
        boolean[] copied = {false};
        new MainPresenter(new BVContract.IMainView() {
            public void jumpToFragment(int which) {
            }

            public void onCopyComplete() {
                copied[0] = true;
            }

            public void toastMsg(String msg) {
            }
        }, "Main").copyTemplate();
        // Up to 10 s for onCopyComplete; the stickers must be stored before the shot list can use
        // them.
        assertTrue("stickers stored", until(() -> copied[0], 10000));
        UserBean user = new UserBean();
        user.setCustno("170825218088");
        user.setNickName("门牙小编");
        BVApp.getInstance().setUser(user);
        // The detail expects the model id as a long under "data", as the detail test opens it.
        TemplateActivity detail = open(TemplateActivity.class, new Intent().putExtra("data", modelId));
        detail.findViewById(R.id.tv_use).performClick();
        // peek leaves the intent queued so getNextStartedActivity can take it; if nothing starts
        // within 20 s, next stays null and the assertion fails.
        Intent next = until(() -> shadowOf(detail).peekNextStartedActivity() != null, 20000)
                ? shadowOf(detail).getNextStartedActivity() : null;
        assertNotNull("no shot list", next);
        return next;
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity up to resumed; the extra second of settling lets its first loads
        // finish.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        Host.settle(1000);
        return c.get();
    }

    static boolean until(BooleanSupplier done, long millis) {
        // Polls in 200 ms steps; with 10000 ms that is at most 50 settles, and the final check
        // still counts a condition met in the last step.
        for (long spent = 0; spent < millis && !done.getAsBoolean(); spent += 200) {
            Host.settle(200);
        }
        return done.getAsBoolean();
    }

    static View item(android.app.Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // The qualifiers give 360 dp × 3 = 1080 px by 640 dp × 3 = 1920 px. Laying the list out at
        // that size creates the view holders, without which findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Records the shot at this list position through Camera and Edit, with the first sticker. */
    static void recordShot(TemplateCameraListActivity list, int position) {
        record(list, item(list, position));
    }

    /** Records a shot through Camera and Edit, starting with a click on this view of the list. */
    static void record(TemplateCameraListActivity list, View start) {
        start.performClick();
        // The list's click started the camera; its queued intent opens CameraActivity.
        CameraActivity camera = open(CameraActivity.class, shadowOf(list).getNextStartedActivity());
        camera.findViewById(R.id.iv_recorder).performClick();
        // 5.5 s of settling between the two recorder clicks keeps the camera recording.
        Host.settle(3000 + 2500);
        camera.findViewById(R.id.iv_recorder).performClick();
        VideoEditActivity edit = open(VideoEditActivity.class, shadowOf(camera).getNextStartedActivity());
        item(edit, 0).performClick();
        Host.settle(500);
        edit.findViewById(R.id.tv_complete).performClick();
        // Edit finishing is taken as the shot being handed back to the list, up to 20 s.
        assertTrue("edit not done", until(edit::isFinishing, 20000));
    }

    static String started(android.app.Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // Takes the next started intent and strips everything up to the last dot, so
        // ".common.module.activity.VideoPreviewActivity" becomes "VideoPreviewActivity"; null when
        // nothing was started.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void shotsRecordedInOrderThenJoinedWithMusicAndUploaded() {
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(101));
        BVTemplate draft = (BVTemplate) list.getIntent().getSerializableExtra("data");
        TextView commit = list.findViewById(R.id.tv_commit);
        // the inner shot only previews; the third shot waits for the second
        item(list, 0).performClick();
        // Position 0 is the inner shot, which only opens a preview.
        assertEquals("VideoPreviewActivity", started(list));
        item(list, 2).performClick();
        assertEquals(null, started(list));
        assertEquals("前面的分段还没有编辑！", ShadowToast.getTextOfLatestToast());
        commit.performClick();
        // Before any recording, commit points to fragment index 1, the first shot to record.
        assertEquals(1, ((BVFragment) shadowOf(list).getNextStartedActivity().getSerializableExtra("data")).getFragmentIndex());

        recordShot(list, 1);
        item(list, 1).performClick();
        assertEquals("VideoPreviewActivity", started(list));
        recordShot(list, 2);
        // Commit turns to "生成预览" and becomes enabled only once both shots are recorded, up to 30
        // s.
        assertTrue("not ready", until(() -> "生成预览".contentEquals(commit.getText()) && commit.isEnabled(), 30000));
        // mVideoList is static and holds one .ts file per recorded shot, here 2.
        assertEquals(2, TemplateCameraListActivity.mVideoList.size());
        for (String segment : TemplateCameraListActivity.mVideoList) {
            assertTrue(segment, segment.endsWith(".ts") && new File(segment).length() > 0);
        }

        commit.performClick();
        assertTrue("no save popup", until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 60000));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first broadcast of the application carries the joined video's file as its data URI.
        String video = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData().getPath();
        // The probe reports the duration in milliseconds, with 200 ms allowed either way around
        // 6000.
        assertEquals("three shots of 2 s", 6000, Integer.parseInt(Ffmpeg.probe(video).get("duration")), 200);
        NiceVideoPlayer player = popup.getContentView().findViewById(R.id.view_preview_video);
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        Host.settle(500);
        assertTrue("popup plays the video", player.isPlaying());
        popup.getContentView().findViewById(R.id.tv_save_video).performClick();
        // The toast is the saved file's path, a newline, then the success text.
        assertEquals(video + "\n保存成功", ShadowToast.getTextOfLatestToast());

        // upload: token, cloud, server record, then Save/Share; the draft is gone
        popup.getContentView().findViewById(R.id.tv_upload_video).performClick();
        // Upload ends by starting the next screen, polled for up to 20 s.
        assertTrue("not uploaded", until(() -> shadowOf(list).peekNextStartedActivity() != null, 20000));
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoSaveActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video, share.getStringExtra("video_path"));
        assertTrue(new File(share.getStringExtra("video_cover")).length() > 0);
        assertTrue(new File(UploadManager.uploadDir(), share.getStringExtra("video_token")).length() > 0);
        // After the upload the draft's row is gone from the template table.
        assertNull(DaoUtils.getBVTemplateInstance().QueryById(draft.get_id(), BVTemplate.class));
    }

    @Test
    public void reRecordingAShotLeavesCommitOnTheNextShot() {
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(101));
        recordShot(list, 1);
        // Clicking the recorded shot's refresh icon records it again through Camera and Edit.
        record(list, item(list, 1).findViewById(R.id.iv_refresh));
        TextView commit = list.findViewById(R.id.tv_commit);
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Re-recording shot 1 leaves commit on index 2, the next shot still to record.
        assertEquals(2, ((BVFragment) shadowOf(list).getNextStartedActivity().getSerializableExtra("data")).getFragmentIndex());
    }

    @Test
    public void aSecondListOfARecordedDraftHoldsOnlyItsOwnSegments() {
        Intent intent = shotListIntent(101);
        for (BVFragment shot : ((BVTemplate) intent.getSerializableExtra("data")).getVideoFragments()) {
            // Marking every shot complete with path "<index>.ts" lets the list treat the draft as
            // recorded without any camera run.
            shot.setIsComplete(1);
            shot.setVideoModifyPath(shot.getFragmentIndex() + ".ts");
        }
        open(TemplateCameraListActivity.class, intent);
        open(TemplateCameraListActivity.class, intent);
        // Two lists opened from one intent leave the static list with one entry per shot, not a
        // second copy.
        assertEquals(java.util.Arrays.asList("1.ts", "2.ts"), TemplateCameraListActivity.mVideoList);
    }

    @Test
    public void aFailedUploadSaysSo() throws Exception {
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(101));
        File cover = File.createTempFile("cover", ".jpg");
        // Calls the save callback directly with a video path under a name that was never created,
        // so the upload that follows fails.
        list.onSaveComplete("gone", cover.getPath() + ".deleted.mp4", cover);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_upload_video).performClick();
        assertTrue(until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure the upload progress area is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.layout_upload_progress).getVisibility());
    }

    @Test
    public void previewPlaysTheShotsClip() {
        TemplateCameraListActivity list = open(TemplateCameraListActivity.class, shotListIntent(101));
        item(list, 0).performClick();
        // Opens the preview with the intent the list started for position 0.
        VideoPreviewActivity preview = open(VideoPreviewActivity.class, shadowOf(list).getNextStartedActivity());
        NiceVideoPlayer player = preview.findViewById(R.id.video_preview);
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        // Gives the tap on the player's first inner view 500 ms to start playback.
        Host.settle(500);
        assertTrue("the inner shot's clip plays", player.isPlaying());
    }
}
