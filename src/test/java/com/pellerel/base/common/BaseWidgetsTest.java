/*
 * Each test builds the base library's widgets inside the plain activity from setUp, or inside
 * SettingActivity for the lifecycle test. It drives them with direct calls, a measured layout,
 * fake drags, clicks and touch events, and calls Host.settle so that posted work and async loads
 * can complete. The tests then assert on what is visible: text, colours, visibility and drawables.
 * The analytics calls are checked through the list recorded in MobclickAgent.CALLS.
 */
package com.pellerel.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.module.activity.SettingActivity;
import com.norlavio.menya.bv.common.module.fragment.TemplateListFragment;
import com.norlavio.menya.bv.model.api.parameter.StringParams;
import com.pellerel.base.common.image.GlideImageLoader;
import com.pellerel.base.common.pager.ViewPagerAdapter;
import com.pellerel.base.common.widget.CustomViewPager;
import com.pellerel.base.common.widget.LoadingDialog;
import com.pellerel.base.common.widget.indicator.MagicIndicator;
import com.pellerel.base.common.widget.indicator.navigator.PagerNavigator;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The base library's widgets and helpers as the screens use them, and a base
 * activity hosting a base list fragment through create, resume, pause and destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    /**
     * Opaque black and white, so a half-way blend lands near 0x7F or 0x80 in each channel.
     */
    private static final int NORMAL = 0xFF000000;
    private static final int SELECTED = 0xFFFFFFFF;

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // setup runs create, start and resume, so the content frame exists for views to be added
        // to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The tab strip titles each page, colours the selected one and blends both while the pager is dragged. */
    @Test
    public void tabStripFollowsThePager() {
        List<TextView> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            pages.add(new TextView(activity));
        }
        ViewPagerAdapter<TextView> adapter = new ViewPagerAdapter<>(pages);
        // A one-element array, so the lambda can write the clicked position back.
        final int[] clicked = {-1};
        adapter.setItemClickListener((parent, position, view) -> clicked[0] = position);
        CustomViewPager pager = new CustomViewPager(activity);
        pager.setAdapter(adapter);
        MagicIndicator indicator = new MagicIndicator(activity);
        PagerNavigator navigator = new PagerNavigator(activity);
        navigator.setNormalColor(NORMAL);
        navigator.setSelectedColor(SELECTED);
        // Binding to the pager is what makes the strip build one title per adapter page.
        navigator.bind(indicator, pager);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(pager);
        // A 1000 px wide pager makes fake-drag distances easy to read: 500 px is half a page.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 200);

        ViewGroup strip = (ViewGroup) navigator.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // Titles are the page indexes as text, so the second tab reads "1".
        assertEquals("1", title(strip, 1).getText().toString());
        assertEquals(SELECTED, title(strip, 0).getCurrentTextColor());
        assertEquals(NORMAL, title(strip, 1).getCurrentTextColor());

        pager.beginFakeDrag();
        pager.fakeDragBy(-500);
        // Dragging 500 px left on a 1000 px page moves half a page, so tab 0 has faded to 0x7F per
        // channel and tab 1 has risen to 0x80.
        assertEquals(0xFF7F7F7F, title(strip, 0).getCurrentTextColor());
        assertEquals(0xFF808080, title(strip, 1).getCurrentTextColor());
        pager.endFakeDrag();

        // Clicking a title selects its page and moves the selected colour to that tab.
        title(strip, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(SELECTED, title(strip, 2).getCurrentTextColor());
        assertEquals(NORMAL, title(strip, 0).getCurrentTextColor());
        assertEquals(NORMAL, title(strip, 1).getCurrentTextColor());
        // Clicking the page view itself reports its position through the adapter's listener.
        pages.get(2).performClick();
        assertEquals(2, clicked[0]);
    }

    private static TextView title(ViewGroup strip, int index) {
        return (TextView) strip.getChildAt(index);
    }

    /** With paging off the pager neither takes nor intercepts touches. */
    @Test
    public void pagerWithPagingOffLeavesTouchesAlone() {
        CustomViewPager pager = new CustomViewPager(activity);
        pager.setAdapter(new ViewPagerAdapter<>(Arrays.asList(new View(activity), new View(activity))));
        // The same down event is used for all three calls.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // With paging on, the pager takes the touch.
        assertTrue(pager.onTouchEvent(down));
        pager.setPagingEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }

    /** A success text closes the dialog after its time and reports code and status; a later plain close reports status 0. */
    @Test
    public void loadingDialogClosesItselfAndReports() throws Exception {
        LoadingDialog dialog = new LoadingDialog(activity);
        final List<String> results = new ArrayList<>();
        dialog.setDismissCallback((code, status) -> results.add(code + "/" + status));
        // The result code set here comes back in every dismiss report, across shows.
        dialog.setResultCode(7);
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.common_loading_msg);
        assertEquals("正在加载...", message.getText().toString());

        // Shows the text in place of the loading message, hides the progress bar and starts a 100
        // ms timer to close.
        dialog.showSuccess("保存成功", 100);
        assertEquals("保存成功", message.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.common_loading_probar).getVisibility());
        // Sleeping 300 ms passes the 100 ms timer; settling then runs the posted dismissal.
        Thread.sleep(300);
        Host.settle(200);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("7/" + LoadingDialog.STATUS_SUCCESS), results);

        // Showing again restores the default message and the progress bar.
        dialog.show();
        assertEquals("正在加载...", message.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.common_loading_probar).getVisibility());
        dialog.dismiss();
        Host.settle(100);
        // A plain dismiss reports status 0 with the same code 7, so the callback now holds two
        // entries.
        assertEquals(Arrays.asList("7/" + LoadingDialog.STATUS_SUCCESS, "7/0"), results);
    }

    /** The screens' image loader (Glide through GlideUtil) shows a local picture. */
    @Test
    public void imageLoaderShowsALocalPicture() throws Exception {
        // The asset is copied into a real file because the loader is given a file path.
        File png = new File(activity.getCacheDir(), "heart.png");
        try (InputStream in = activity.getAssets().open("stickers/heart/heart.png"); FileOutputStream out = new FileOutputStream(png)) {
            in.transferTo(out);
        }
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, 100, 100);
        new GlideImageLoader(activity).loadLocalImage(png.getPath(), view);
        // Image loading runs asynchronously, so two seconds are given for decoding and delivery.
        Host.settle(2000);
        // On failure the message shows which drawable was set instead.
        assertTrue(String.valueOf(view.getDrawable()), view.getDrawable() instanceof BitmapDrawable);
    }

    /** A base activity hosting a base list fragment: the list is built, pages are reported shown and left. */
    @Test
    public void baseScreensGoThroughTheirLifecycle() {
        // CALLS is static, so earlier tests' calls are cleared before this one counts.
        MobclickAgent.CALLS.clear();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        Fragment list = TemplateListFragment.newInstance(1L);
        // commitNow builds the fragment's view at once, so it can be read on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.swipe_target);
        assertEquals("a header and ten rows", 11, rows.getAdapter().getItemCount());
        // Pausing, stopping and destroying is what fires the onPageEnd calls.
        controller.pause().stop().destroy();
        // containsAll checks that each call is present, not the order in which they came.
        assertTrue(MobclickAgent.CALLS.toString(), MobclickAgent.CALLS.containsAll(Arrays.asList(
                "onPageStart SettingActivity", "onPageStart TemplateListFragment",
                "onPageEnd TemplateListFragment", "onPageEnd SettingActivity")));
    }

    /** Request parameters are joined as key, value split, value, item split. */
    @Test
    public void stringParamsJoinPairs() {
        StringParams params = new StringParams();
        // With no pairs the result is the empty string, not null.
        assertEquals("", params.getParams());
        params.addParameter("a", "1");
        params.addParameter("b", "2");
        assertEquals("a=1&b=2", params.getParams());
        // clean drops a and b; with ':' as the key split, the single pair reads "c:3", and the ','
        // item split does not show with only one pair.
        params.clean().updateSplitChar(',', ':').addParameter("c", "3");
        assertEquals("c:3", params.getParams());
    }
}
