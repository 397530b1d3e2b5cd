/*
 * Robolectric tests for the welcome screen and MainActivity. The first test launches the app as
 * the launcher does and fires the intro's surface callback by hand. It expects Main to start only
 * after the intro has played, and a later launch to skip the intro. The second holds back storage
 * permission, then grants it through the result callback. It checks that each sticker folder in
 * the assets becomes one database row, and it walks the three tabs, their titles and the help
 * popup. The third launches twice, checks that the sticker rows stay the same, then leaves through
 * two back presses within 2 s.
 */
package com.norlavio.menya.bv.common.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVSticker;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.util.PathUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.List;

import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class WelcomeMainTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    @Test
    public void welcomePlaysIntroOnFirstLaunchOnlyThenOpensMain() {
        // The launcher intent of the package makes this a first start from the home screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        TextureView screen = (TextureView) shadowOf(welcome).getContentView();
        // Robolectric gives the TextureView no surface, so the callback is fired by hand with a
        // 1080 × 1920 size.
        screen.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Host.settle(1000);
        // One second in, the intro has not finished, so no screen has been started yet.
        assertNull("Main opens only when the 2 s intro has played", shadowOf(welcome).getNextStartedActivity());
        Host.settle(1500);
        // By 2.5 s in all, Main has been started and Welcome is finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // On the second launch Main starts at once, and no TextureView is set as the content.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(again).getContentView() instanceof TextureView);
    }

    @Test
    public void mainAsksPermissionsCopiesStickersThenShowsPagesAndHelpPopup() {
        // Storage is denied before launch, so Main must ask for it first.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Host.launch(MainActivity.class, new Intent(app, MainActivity.class));
        ViewPager pager = main.findViewById(R.id.vp_content);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNull("no pages before storage may be written", pager.getAdapter());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant only reaches Main through its result callback, called here by hand.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        awaitPages(pager);
        // Read from the module's asset sources, so the count matches the app's own sticker
        // folders.
        String[] folders = new File("src/main/assets/stickers").list();
        List<BVSticker> stickers = new BaseDao<BVSticker>().QueryAll(BVSticker.class);
        assertEquals(folders.length, stickers.size());
        for (BVSticker sticker : stickers) {
            String[] files = new File("src/main/assets/stickers", sticker.getName()).list();
            assertTrue(sticker.getCover().endsWith(sticker.getName() + "/" + sticker.getName() + ".png"));
            assertTrue(new File(sticker.getCover()).isFile());
            // One file of each folder is the cover "<name>/<name>.png"; the rest become the
            // sticker's paths, hence files minus one.
            assertEquals(files.length - 1, sticker.getPaths().size());
        }
        assertTrue(new File(PathUtil.getApplicationRootPath(), "null.aac").isFile());

        EditText title = main.findViewById(R.id.et_title);
        // Three pages, starting on index 1, the types page, with its title.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("分类模板", title.getText().toString());
        main.findViewById(R.id.layout_tab_me).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("个人中心", title.getText().toString());
        main.findViewById(R.id.layout_tab_recommend).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("推荐模板", title.getText().toString());
        // Switching tabs shows no popup; tapping the tab already shown, below, opens the help
        // popup.
        assertNull(shadowOf(app).getLatestPopupWindow());

        main.findViewById(R.id.layout_tab_recommend).performClick();
        PopupWindow help = shadowOf(app).getLatestPopupWindow();
        assertTrue(help.isShowing());
        ImageView blur = help.getContentView().findViewById(R.id.iv_background_blur);
        assertEquals(main.getWindow().getDecorView().getWidth(),
                ((BitmapDrawable) blur.getDrawable()).getBitmap().getWidth());
        main.findViewById(R.id.layout_tab_recommend).performClick();
        // A tap while the help is open returns the same popup rather than a new one.
        assertSame("no second popup over an open one", help, shadowOf(app).getLatestPopupWindow());
        help.getContentView().findViewById(R.id.iv_video_close).performClick();
        assertFalse(help.isShowing());
        main.findViewById(R.id.layout_tab_recommend).performClick();
        // Once closed, the next tap opens a new popup.
        assertNotSame(help, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void laterLaunchSkipsTheCopyAndTwoBackPressesWithin2sLeave() throws Exception {
        // The first launch does the sticker copy; waiting for its pages makes the row count final
        // before the second launch.
        awaitPages((ViewPager) Host.launch(MainActivity.class, new Intent(app, MainActivity.class)).findViewById(R.id.vp_content));
        int rows = new BaseDao<BVSticker>().QueryAll(BVSticker.class).size();
        MainActivity main = Host.launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(rows > 0);
        assertEquals(rows, new BaseDao<BVSticker>().QueryAll(BVSticker.class).size());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2.3 s is past the 2 s window, so the next press counts as a first press again.
        Thread.sleep(2300);
        // Resetting the toasts makes sure the text checked next comes from the second press.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("a press after 2 s asks again", "再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Only exit is blocked: checkPermission allows everything else, and checkExit turns
        // System.exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("a second press within 2 s leaves the app");
        } catch (SecurityException left) {
            assertEquals("exit 0", left.getMessage());
        } finally {
            // Removing the manager restores normal exits for the rest of the run.
            System.setSecurityManager(null);
        }
    }

    /** The copy runs on the io thread and the pages come when it is done. */
    private static void awaitPages(ViewPager pager) {
        // Polls once a second for up to 60 s until the pager has an adapter.
        for (int waited = 0; waited < 60000 && pager.getAdapter() == null; waited += 1000) {
            Host.settle(1000);
        }
    }
}
