/*
 * Launches MainActivity after Host.prepare, with first launch turned off, and checks two pages
 * against server data. The recommend tab's fixed image slots must show the banners. TypeFragment's
 * pager must hold one tab of templates per type. Helpers reach into the pager's adapter for each
 * TypeItemFragment and its SwipeToLoadLayout and RecyclerView. Taps are checked through the next
 * started activity, which must be TemplateActivity with a Long template id in "data". The local
 * until only polls and never fails, so a condition that never holds shows up at the assertions
 * after it.
 */
package com.norlavio.menya.bv.common.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavio.menya.bv.Host;
import com.norlavio.menya.bv.R;
import com.norlavio.menya.bv.common.module.activity.MainActivity;
import com.norlavio.menya.bv.common.module.activity.TemplateActivity;
import com.pellerel.base.common.widget.indicator.MagicIndicator;
import com.pellerel.base.util.FirstLaunchUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.host.ShadowFfmpegMediaMetadataRetriever;
import swipetoloadlayout.SwipeToLoadLayout;
import standin.host.ShadowFfmpegMediaPlayer;

/**
 * The recommend and type pages as Main shows them (a later launch, so the bundled
 * assets are not copied again), against the stand-in server's banners, types and templates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFfmpegMediaPlayer.class, ShadowFfmpegMediaMetadataRetriever.class})
public class RecommendTypeTest {

    // Launched anew in setUp for each test.
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        // Set before the launch so Main takes this as a later launch.
        FirstLaunchUtil.setFirstLaunch(false);
        main = Host.launch(MainActivity.class, new Intent());
    }

    private static long openedTemplate(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        // The "data" extra is a Long, unboxed here so it compares with 103L.
        return (Long) next.getExtras().get("data");
    }

    /** The recommend tab shows the server's three banners in the first slots; a tap opens its template. */
    @Test
    public void recommendShowsBannersAndOpensTemplate() {
        main.findViewById(R.id.layout_tab_recommend).performClick();
        until(() -> main.findViewById(R.id.iv_recommend_1).getVisibility() == View.VISIBLE);

        // Three banners fill slots 1 to 3, so slot 3 shows and slot 4 stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_recommend_3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_recommend_4).getVisibility());
        main.findViewById(R.id.iv_recommend_2).performClick();
        assertEquals(103L, openedTemplate(main));
    }

    /** One tab per type; a tab lists its templates (refresh, load-more to an empty page); a tap opens one. */
    @Test
    public void typeTabsListTemplatesPagedAndOpenTemplate() {
        // The type page is found among Main's own fragments, not inside another page.
        TypeFragment type = (TypeFragment) find(main.getSupportFragmentManager().getFragments(), TypeFragment.class);
        // Waits until the pager has its adapter and the first tab has loaded its two templates.
        until(() -> ((ViewPager) type.getView().findViewById(R.id.base_view_pager)).getAdapter() != null
                && list(type, 0).getAdapter().getItemCount() == 2);
        // The indicator's first child's first child holds one title view per type, three in all,
        // the first being the type 服装.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((MagicIndicator) type.getView().findViewById(R.id.base_magic_indicator)).getChildAt(0)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("服装", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("2 templates of 服装", 2, list(type, 0).getAdapter().getItemCount());

        // Tapping the second title must move the pager to index 1.
        strip.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) type.getView().findViewById(R.id.base_view_pager)).getCurrentItem());
        TypeItemFragment life = item(type, 1);
        RecyclerView lifeList = list(type, 1);
        until(() -> lifeList.getAdapter().getItemCount() > 0);
        assertEquals(1, lifeList.getAdapter().getItemCount());

        // Load-more asks for the next page; the server has none, so a no-more-data toast shows and
        // the count stays 1.
        swipe(life).setLoadingMore(true);
        Host.settle(1500);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lifeList.getAdapter().getItemCount());
        // Refresh reloads the first page, replacing rather than adding, so the count is still 1.
        swipe(life).setRefreshing(true);
        Host.settle(1500);
        assertEquals(1, lifeList.getAdapter().getItemCount());

        // Measured and laid out by hand so the list creates its row views before getChildAt(0).
        lifeList.measure(1080, 1920);
        lifeList.layout(0, 0, 1080, 1920);
        lifeList.getChildAt(0).performClick();
        assertEquals(103L, openedTemplate(main));
    }

    // Polls at most 100 times with 100 ms of settle each, about ten seconds.
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Host.settle(100);
        }
    }

    private static TypeItemFragment item(TypeFragment type, int index) {
        ViewPager pager = (ViewPager) type.getView().findViewById(R.id.base_view_pager);
        // Takes the fragment from the pager adapter's getItem for the index.
        return (TypeItemFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static SwipeToLoadLayout swipe(TypeItemFragment fragment) {
        return (SwipeToLoadLayout) fragment.getView().findViewById(R.id.base_swipe_layout);
    }

    private static RecyclerView list(TypeFragment type, int index) {
        RecyclerView list = (RecyclerView) item(type, index).getView().findViewById(R.id.swipe_target);
        // Fails here when the tab's view has no list.
        assertTrue(list != null);
        return list;
    }

    // Returns the first fragment of the given type, or fails naming it.
    private static Fragment find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
