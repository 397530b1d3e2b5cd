/*
 * Drives MainActivity's Me page under Robolectric against the app's server and database. Each test
 * first sets a user, either directly through BVApp, through the WeChat login screen, or after
 * registering over the API. It then opens Main and switches to the me tab, and finds
 * MeWorksFragment and MeDraftFragment among MeFragment's child fragments to read their lists and
 * the count views. Tests act on rows (play, share, delete, open a draft) and check that list,
 * counts and database agree. Two tests pause and resume one ActivityController to show Me
 * reloading for a changed user. The last test checks MePresenter's count routing alone.
 */
package com.norlavio.menya.bv.common.module.fragment;

import static com.norlavio.menya.bv.Host.texts;
import static com.norlavio.menya.bv.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavio.menya.bv.BVApp;
import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.bean.BVFragment;
import com.norlavio.menya.bv.common.bean.BVResources;
import com.norlavio.menya.bv.common.bean.BVTemplate;
import com.norlavio.menya.bv.common.bean.UploadTokenBean;
import com.norlavio.menya.bv.common.bean.UploadVideoBean;
import com.norlavio.menya.bv.common.bean.UserBean;
import com.norlavio.menya.bv.common.module.activity.LoginActivity;
import com.norlavio.menya.bv.common.module.activity.MainActivity;
import com.norlavio.menya.bv.common.module.activity.TemplateCameraListActivity;
import com.norlavio.menya.bv.common.module.fragment.works.MeDraftFragment;
import com.norlavio.menya.bv.common.module.fragment.works.MeWorksFragment;
import com.norlavio.menya.bv.model.api.BVAPIUtil;
import com.norlavio.menya.bv.model.db.greendao.DaoUtils;
import com.norlavio.menya.bv.model.db.greendao.manager.BaseDao;
import com.norlavio.menya.bv.presenter.activity.VideoPresenter;
import com.norlavio.menya.bv.presenter.contract.BVContract;
import com.norlavio.menya.bv.presenter.fragment.MePresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nicevideoplayer.NiceVideoPlayer;
import nicevideoplayer.NiceVideoPlayerManager;
import standin.host.ShadowFfmpegMediaMetadataRetriever;
import standin.host.ShadowFfmpegMediaPlayer;

/** Me: user header, works from the server and drafts from the database, each with its count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class MeFragmentTest {
    // Returned by Host.prepare before each test; every intent, cache file and application shadow
    // in the tests is built from it.
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.prepare();
    }

    /** The seeded member of the stand-in server, who has one work ("门牙BV"). */
    private static void logIn() {
        UserBean user = new UserBean();
        // Only the custno and the nickname are set; the first test reads this nickname back from
        // the header.
        user.setCustno("170825218088");
        user.setNickName("门牙小编");
        BVApp.getInstance().setUser(user);
    }

    /** A draft as TemplateActivity stores one: a template row with isDraft 1 and its shot rows. */
    private static void storeDraft(String name) {
        BVTemplate draft = new BVTemplate();
        draft.setName(name);
        draft.setCoverIcon("/sdcard/MenYaBV/model/remote/tpl102/cover.png");
        // isDraft 1 is what marks the row as a draft; the draft count and the getTemplateDraft
        // check at the end of the first test depend on it.
        draft.setIsDraft(1);
        draft.setDraftCreatTime(System.currentTimeMillis());
        // insertObject returns the new row id, which links the shot to this template; the
        // resources row is inserted first for the same reason, so the shot can carry its id.
        long id = DaoUtils.getBVTemplateInstance().insertObject(draft);
        BVResources resources = new BVResources();
        resources.setLocalPath("/sdcard/MenYaBV/model/remote/tpl102/fragment1/shot.mp4");
        BVFragment shot = new BVFragment();
        shot.setTemplateId(id);
        shot.setResourcesModelId(new BaseDao<BVResources>().insertObject(resources));
        // A single shot, so the shot list opened from this draft receives exactly one video
        // fragment.
        DaoUtils.getBVFragmentInstance().insertObject(shot);
    }

    /** WelcomeActivity opens Main with a plain intent; the me tab shows this page. */
    private MainActivity openMe() {
        // setup() takes the activity through create, start and resume before Me is opened.
        return openMe(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup());
    }

    private MainActivity openMe(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // Waits for R.id.layout_me_worksx to exist in Main's layout before tapping the me tab;
        // until returns whether the condition came true in time, hence the assert.
        assertTrue(until(() -> main.findViewById(R.id.layout_me_worksx) != null));
        main.findViewById(R.id.layout_tab_me).performClick();
        // Gives the tab switch and the first loads of works and drafts time on the looper.
        Host.settle(500);
        return main;
    }

    // Looks only inside MeFragment's child manager, returning the first child of the asked type;
    // an AssertionError naming the type fails the test when the tab is absent.
    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MeFragment) {
                for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(tab)) {
                        return type.cast(tab);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        // Both the works and the draft tabs hold their list under the id swipe_target.
        return tab.getView().findViewById(R.id.swipe_target);
    }

    // Reads any TextView's text; used for the counts and for the user name.
    private static String number(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWorksAndDraftsAndActsOnThem() {
        // The user and the draft exist before Main is built, so the first load of both tabs
        // already sees them.
        logIn();
        storeDraft("衬衫简约模板");
        MainActivity main = openMe();
        assertEquals("门牙小编", number(main, R.id.tv_me_name));
        RecyclerView works = list(child(main, MeWorksFragment.class));
        // Other tests in this sandbox may have uploaded works for this member too; the seeded
        // work is the oldest, so the last.
        assertTrue(until(() -> works.getAdapter().getItemCount() > 0));
        // The header total is compared with what the adapter holds, taken after at least one work
        // has arrived.
        int count = works.getAdapter().getItemCount();
        assertEquals(String.valueOf(count), number(main, R.id.tv_me_works_number));
        // One draft was stored above, so the draft header reads "1".
        assertEquals("1", number(main, R.id.tv_me_draft_number));
        // Only laid-out rows have views, so the list is scrolled to the last position before
        // findViewByPosition asks for it.
        works.scrollToPosition(count - 1);
        Host.settle(300);
        View work = works.getLayoutManager().findViewByPosition(count - 1);
        assertTrue(texts(work).contains("门牙BV"));

        // The click goes to the first child of the player's first child, which starts playback;
        // the test then waits for isPlaying.
        NiceVideoPlayer player = work.findViewById(R.id.vp_me_works_video);
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        assertTrue("the work plays", until(player::isPlaying));

        work.findViewById(R.id.iv_me_works_share).performClick();
        // The share icon opens a popup window; the latest one registered with the application is
        // taken and its WeChat entry tapped.
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.layout_wx_share).performClick();
        // The share success text is searched for anywhere in Main's window.
        assertTrue(until(() -> texts(main.getWindow().getDecorView()).contains("分享成功")));

        // Delete asks for confirmation in an AlertDialog; its positive button confirms, after
        // which the list and the header must both drop by one, e.g. 3 works become 2.
        work.findViewById(R.id.iv_me_works_del).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> works.getAdapter().getItemCount() == count - 1));
        assertEquals(String.valueOf(count - 1), number(main, R.id.tv_me_works_number));

        // Tapping the draft header switches to the draft tab.
        main.findViewById(R.id.layout_me_draft).performClick();
        RecyclerView drafts = list(child(main, MeDraftFragment.class));
        Host.settle(300);
        // The one stored draft is the list's only row.
        View draft = drafts.getChildAt(0);
        assertTrue(texts(draft).contains("衬衫简约模板"));
        draft.performClick();
        // Tapping a draft starts TemplateCameraListActivity with the template as the Serializable
        // extra "data", carrying the one stored shot.
        Intent shots = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateCameraListActivity.class.getName(), shots.getComponent().getClassName());
        assertEquals(1, ((BVTemplate) shots.getSerializableExtra("data")).getVideoFragments().size());

        // Deleting a draft must clear its row, set the header to "0" and leave no draft template
        // in the database.
        draft.findViewById(R.id.iv_delete).performClick();
        Host.settle(300);
        assertEquals(0, drafts.getChildCount());
        assertEquals("0", number(main, R.id.tv_me_draft_number));
        assertEquals(0, DaoUtils.getBVTemplateInstance().getTemplateDraft().size());
    }

    @Test
    public void onReturnTheWorksFollowUploadsAndLogOut() throws Exception {
        // A new WeChat user signs in, so the works are only those this test makes.
        File profile = new File(app.getCacheDir(), "profiles.properties");
        // A fresh random id as both openid and unionid makes each run sign in as a new account
        // with no works.
        String id = UUID.randomUUID().toString();
        // The profile file is found through the system property umeng.profiles, which is set only
        // around the login tap and cleared once login finishes, so later code never reads it.
        Files.write(profile.toPath(), ("WEIXIN.openid=" + id + "\nWEIXIN.unionid=" + id
                + "\nWEIXIN.name=Lin\nWEIXIN.iconurl=http://127.0.0.1/avatar/lin.png\n").getBytes());
        System.setProperty("umeng.profiles", profile.getPath());
        LoginActivity login = Host.launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        login.findViewById(R.id.layout_wx_login).performClick();
        // The login screen finishing marks a completed login; the new custno is then read from
        // BVApp.
        assertTrue(until(login::isFinishing));
        System.clearProperty("umeng.profiles");
        String custno = BVApp.getInstance().getUserBean().getCustno();

        // The controller is kept so the same Main can be paused, stopped and brought back later in
        // the test.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = openMe(controller);
        RecyclerView works = list(child(main, MeWorksFragment.class));
        // A new account has no works, so the list is empty on the first show.
        assertEquals(0, works.getAdapter().getItemCount());

        // The shot list's upload records the work with the upload screens' presenter and opens
        // Save/Share over Main; Me is shown again when the user comes back.
        controller.pause().stop();
        File cover = new File(app.getCacheDir(), "cover.jpg");
        // Three bytes give the upload a cover file to send.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // A one-element array lets the anonymous callback set a flag the test then polls.
        boolean[] recorded = {false};
        // Only postVideoUploadSuccess matters here; the other callbacks are left empty.
        new VideoPresenter(new BVContract.IVideoUpload() {
            public void getUploadTokenSuccess(UploadTokenBean bean) {
            }

            public void postVideoUploadSuccess(UploadVideoBean bean) {
                recorded[0] = true;
            }

            public void toFinish() {
            }

            public void toastMsg(String msg) {
            }
        }, "Upload").postUploadVideo(custno, "", cover.getPath(), "work-2.mp4", "衬衫简约模板",
                "Lin", "400", "200", "服装", (written, total) -> { });
        assertTrue(until(() -> recorded[0]));
        // Coming back to Main must reload the works, so the new upload shows as the only row and
        // the count reads "1".
        controller.restart().start().resume();

        assertTrue(until(() -> works.getAdapter().getItemCount() == 1));
        assertTrue(texts(works.getChildAt(0)).contains("衬衫简约模板"));
        assertEquals("1", number(main, R.id.tv_me_works_number));

        // Logged out in Settings: back on Me, no works and no name stay; the portrait asks to log in.
        controller.pause().stop();
        // The user is cleared while Main is stopped, as logging out in Settings does.
        BVApp.getInstance().clearUser();
        controller.restart().start().resume();
        Host.settle(300);
        // With no user the name falls back to its placeholder text, and the count and list empty.
        assertEquals("昵称~", number(main, R.id.tv_me_name));
        assertEquals("0", number(main, R.id.tv_me_works_number));
        assertEquals(0, works.getAdapter().getItemCount());
        // With no user, tapping the portrait starts LoginActivity.
        main.findViewById(R.id.view_me_portrait).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** More works than a page: two deletes at once, the first of the playing work, each drop their own row and one from the total. */
    @Test
    public void deletesDropTheirOwnRowsAndOneFromTheTotal() throws Exception {
        // A random id registers a fresh account, so the works are only the twelve uploaded below.
        String id = UUID.randomUUID().toString();
        // putLoginAuth is called directly and blockingFirst waits for the raw reply string.
        String reply = new BVAPIUtil().putLoginAuth("", id, "WX", "WEIXIN", id, "Ann", "", "").blockingFirst();
        // The custno digits are cut from the reply's JSON; the reply is the failure message if
        // none is found.
        Matcher custno = Pattern.compile("\"custno\":\"(\\d+)\"").matcher(reply);
        assertTrue(reply, custno.find());
        File cover = new File(app.getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        // Twelve uploads, more than the first page of ten that the list loads.
        for (int i = 0; i < 12; i++) {
            // id plus the index gives each upload a distinct file name; titles run from index 0 to
            // 11.
            new BVAPIUtil().postUploadVideo(custno.group(1), "", cover.getPath(), id + i, "作品" + i, "", "400", "200",
                    "服装", (written, total) -> { }).blockingFirst();
        }
        UserBean user = new UserBean();
        user.setCustno(custno.group(1));
        BVApp.getInstance().setUser(user);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = openMe(controller);
        RecyclerView works = list(child(main, MeWorksFragment.class));
        // The list holds the first page of ten while the header shows the server's total of
        // twelve.
        assertTrue(until(() -> works.getAdapter().getItemCount() == 10));
        assertEquals("12", number(main, R.id.tv_me_works_number));
        NiceVideoPlayer player = works.getChildAt(0).findViewById(R.id.vp_me_works_video);
        ((ViewGroup) player.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(until(player::isPlaying));

        // Rows 0 and 1 are deleted back to back, each confirmed in its own dialog; row 0 is the
        // playing work.
        for (int row = 0; row < 2; row++) {
            works.getChildAt(row).findViewById(R.id.iv_me_works_del).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // After both deletes 10 − 2 = 8 rows remain and the header reads 12 − 2 = 10; with titles
        // 11 and 10 gone, row 0 shows title 9.
        assertTrue(until(() -> works.getAdapter().getItemCount() == 8));
        Host.settle(1000);
        assertTrue(texts(works.getChildAt(0)).contains("作品9"));
        assertEquals("10", number(main, R.id.tv_me_works_number));
        // Deleting the playing work must also release it from NiceVideoPlayerManager.
        assertNull("the deleted work stops playing", NiceVideoPlayerManager.instance().getCurrentPlayer());

        // Another member, with no works, signs in: back on Me none of these stay.
        controller.pause().stop();
        // A custno with no works; returning to Main must drop the previous user's rows.
        UserBean other = new UserBean();
        other.setCustno("170800000001");
        BVApp.getInstance().setUser(other);
        controller.restart().start().resume();
        assertTrue(until(() -> works.getAdapter().getItemCount() == 0));
        assertEquals("0", number(main, R.id.tv_me_works_number));
    }

    /** The works count reaches the works setter only, the draft count the draft setter only. */
    @Test
    public void eachCountReachesItsOwnSetter() {
        // Records each setter call in order, so a count sent to the wrong setter shows up in the
        // list.
        List<String> set = new ArrayList<>();
        MePresenter presenter = new MePresenter(new BVContract.IMeUserView() {
            public void setMeWorksNumber(Integer number) {
                set.add("works " + number);
            }

            public void setMeDraftNumber(Integer number) {
                set.add("draft " + number);
            }

            public void toastMsg(String msg) {
            }
        });
        // One count is posted under each key; settle lets both be delivered before the presenter
        // is torn down.
        presenter.postRxBus("WORKS", 3);
        presenter.postRxBus("DRAFT", 1);
        Host.settle(100);
        presenter.onActivityDestroy();
        assertEquals(Arrays.asList("works 3", "draft 1"), set);
    }
}
