package com.norlavio.menya.bv.common.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.util.PathUtil;
import com.pellerel.base.rx.RxBus;
import com.pellerel.base.util.FirstLaunchUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import nicevideoplayer.NiceVideoPlayer;
import swipetoloadlayout.SwipeToLoadLayout;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/**
 * The template detail: opened as the recommend and type pages open it (the template's
 * model id as a long under "data"), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class TemplateActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Each test starts signed out; a user left over from another test would skip the login
        // redirect.
        BVApp.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        BVApp.getInstance().clearUser();
    }

    /** Opens the detail of this template and waits until it has loaded. */
    private static TemplateActivity open(long modelId) {
        TemplateActivity activity = Host.launch(TemplateActivity.class, new Intent().putExtra("data", modelId));
        // Waits at most 100 × 100 ms = 10 s for the title; it returns even if the template never
        // loads, so callers' asserts catch that.
        for (int i = 0; i < 100 && text(activity, R.id.tv_title).isEmpty(); i++) {
            Host.settle(100);
        }
        return activity;
    }

    /** The screen the activity goes on to, once it has (the download runs in the background). */
    private static Intent started(TemplateActivity activity) {
        // At most 200 × 100 ms = 20 s; peek leaves the intent queued and get then consumes it, so
        // a later call waits for a new start.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Host.settle(100);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(TemplateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Loads the template and its similar ones, plays the preview; a logged-out "use" goes to login. */
    @Test
    public void showsTemplateAndSimilarAndSendsLoggedOutUserToLogin() {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, new Intent().putExtra("data", 101L)).setup().get();
        // the similar list: the header plus the two templates of type 服装 (the 2 s preview still plays)
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // At most 50 × 100 ms = 5 s for the header plus two similar templates.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Host.settle(100);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue("the preview plays", ((NiceVideoPlayer) activity.findViewById(R.id.video_view)).isPlaying());
        assertEquals("T恤/上衣日韩风模板", text(activity, R.id.tv_title));
        assertEquals("服装", text(activity, R.id.tv_type));
        assertEquals("镜头：3段", text(activity, R.id.tv_fragment_count));

        activity.findViewById(R.id.tv_use).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Logged in, "use" downloads and unpacks the package, stores it and opens the draft's shots. */
    @Test
    public void useDownloadsStoresOpensDraftReusesSameUrlRefetchesOther() throws Exception {
        signIn();
        TemplateActivity activity = open(102);

        activity.findViewById(R.id.tv_use).performClick();
        Intent next = started(activity);
        assertNotNull("the shot list opens", next);
        assertEquals(TemplateCameraListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        BVTemplate draft = (BVTemplate) next.getSerializableExtra("data");
        assertEquals(1, (int) draft.getIsDraft());
        assertEquals(2, draft.getVideoFragments().size());
        BVFragment shot = draft.getVideoFragments().get(1);
        assertEquals(1, shot.getFragmentIndex());
        assertTrue("unpacked: " + shot.resourcesModel.getLocalPath(), new File(shot.resourcesModel.getLocalPath()).isFile());
        assertTrue(new File(draft.getAudio()).isFile());
        // Reads private fields by name, so renaming mSVProgressHUD or mBVTemplate breaks these
        // tests.
        Field hud = TemplateActivity.class.getDeclaredField("mSVProgressHUD");
        hud.setAccessible(true);
        assertEquals("the download's progress reached the end", 100, ((SVProgressHUD) hud.get(activity)).getProgressBar().getProgress());
        assertFalse("and the progress went away", ((SVProgressHUD) hud.get(activity)).isShowing());
        List<BVTemplate> stored = DaoUtils.getBVTemplateInstance().getTemplateByModelID(102);
        assertEquals(1, stored.size());

        // a second "use" with the same package URL reuses the stored template: no download, no second row
        File zip = new File(PathUtil.getApplicationDownloadPath(), "tpl102.zip");
        // With the zip gone, a second "use" that still finds no zip afterwards proves that nothing
        // was downloaded.
        assertTrue(zip.delete());
        activity.findViewById(R.id.tv_use).performClick();
        next = started(activity);
        assertNotNull(next);
        assertFalse(zip.exists());
        draft = (BVTemplate) next.getSerializableExtra("data");
        assertTrue("reused: " + draft.getAudio(), new File(draft.getAudio()).isFile());
        assertEquals(2, draft.getVideoFragments().size());
        assertEquals(1, DaoUtils.getBVTemplateInstance().getTemplateByModelID(102).size());

        // a stored package of another URL is stale: downloaded again, its row brought up to date
        stored.get(0).setModelResourcesUrl(Host.server.baseUrl() + "files/old/tpl102.zip");
        DaoUtils.getBVTemplateInstance().updateObject(stored.get(0));
        activity = open(102);
        activity.findViewById(R.id.tv_use).performClick();
        draft = (BVTemplate) started(activity).getSerializableExtra("data");
        assertTrue(zip.isFile());
        assertEquals(2, draft.getVideoFragments().size());
        // Three uses so far, each leaving a draft, while the template's own row stays at one.
        assertEquals(3, DaoUtils.getBVTemplateInstance().getTemplateDraft().size());
    }

    /** Effect frames are named with five digits, from 100 on too; a stored package of another file name is removed. */
    @Test
    public void framesHaveFiveDigitsAndAnOldPackageOfAnotherNameGoes() throws Exception {
        signIn();
        TemplateActivity activity = open(102);
        ((BVTemplate) loaded().get(activity)).getVideoFragments().get(0).effectModel.setFramesCount(101);
        activity.findViewById(R.id.tv_use).performClick();
        List<String> frames = ((BVTemplate) started(activity).getSerializableExtra("data")).getVideoFragments().get(0).getEffectModel().getPaths();
        assertTrue(frames.get(4), new File(frames.get(4)).isFile());
        assertTrue(frames.get(100), frames.get(100).endsWith("/effect1_00100.png"));

        BVTemplate stored = DaoUtils.getBVTemplateInstance().getTemplateByModelID(102).get(0);
        stored.setModelResourcesUrl(Host.server.baseUrl() + "files/tpl102-v1.zip");
        DaoUtils.getBVTemplateInstance().updateObject(stored);
        File old = new File(PathUtil.getApplicationModelPath("remote"), "tpl102-v1");
        // mkdirs creates the folder of the old package name; the assert below only needs it to
        // exist, and the new "use" must delete it.
        assertTrue(new File(old, "audio.m4a").mkdirs());
        activity = open(102);
        activity.findViewById(R.id.tv_use).performClick();
        assertNotNull(started(activity));
        assertFalse(old.exists());
    }

    /** A refresh before the template has loaded (this one never does), a denied permission and a failed download leave the page usable. */
    @Test
    public void refreshBeforeLoadDenialAndFailedDownloadLeaveThePageUsable() throws Exception {
        // Model id 999 never loads, so a refresh started before loading has to stop at once.
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class, new Intent().putExtra("data", 999L)).setup().get();
        SwipeToLoadLayout refresh = activity.findViewById(R.id.base_swipe_layout);
        refresh.setRefreshing(true);
        assertFalse(refresh.isRefreshing());

        activity = open(102);
        signIn();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
        View use = activity.findViewById(R.id.tv_use);
        use.performClick();
        // Robolectric does not call back after a permission request, so the denied result is
        // handed in directly.
        activity.onRequestPermissionsResult(100, both, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue("denied: use can be tapped again", use.isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        ((BVTemplate) loaded().get(activity)).setModelResourcesUrl(Host.server.baseUrl() + "files/missing.zip");
        use.performClick();
        assertTrue("failed: use can be tapped again", Host.until(use::isEnabled));
        assertEquals("模板下载失败", ShadowToast.getTextOfLatestToast());
    }

    private static void signIn() {
        UserBean user = new UserBean();
        user.setCustno("170825218088");
        BVApp.getInstance().setUser(user);
    }

    private static Field loaded() throws Exception {
        Field template = TemplateActivity.class.getDeclaredField("mBVTemplate");
        template.setAccessible(true);
        return template;
    }

    /** Events 1003 on "TEMP" close the detail; closing it leaves Main's registration on the bus. */
    @Test
    public void closesOnBusEventAndKeepsOtherScreensRegistered() throws Exception {
        // the bus as a new process has it, so that Main's registration comes first as in the app
        Field registrations = RxBus.class.getDeclaredField("sDisposables");
        registrations.setAccessible(true);
        ((List<?>) registrations.get(null)).clear();
        // Not a first launch, so Main opens without the first-launch path.
        FirstLaunchUtil.setFirstLaunch(false);
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        ActivityController<TemplateActivity> detail = Robolectric.buildActivity(TemplateActivity.class,
                new Intent().putExtra("data", 101L)).setup();

        RxBus.getInstance().post("TEMP", 1003);
        Host.settle(200);
        assertTrue(detail.get().isFinishing());
        // The detail is destroyed before the next event so that only Main can react to it.
        detail.pause().stop().destroy();

        RxBus.getInstance().post("Me", 1000);
        Host.settle(200);
        // Main opens on page 1; landing on 0 shows Main's handler still ran after the detail
        // unregistered.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());
    }
}
