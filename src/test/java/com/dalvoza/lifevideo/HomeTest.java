/*
 * Exercises the home screen and what it leads to: the feed for the located city, the city picker
 * and its letter bar, the promotion dialog after a location fix, a campaign-win notice, video
 * search, channel pages and banners. A Geocoder shadow registered through @Config answers every
 * reverse lookup with the address list the test last stored. That way located(city) decides which
 * city the app resolves before main() builds the screen. main, tab and bannerOfSecondChannel build
 * MainActivity and reach into its fragments' views, and pull synthesizes the drag gestures that
 * pull-to-refresh lists react to.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.CityAddressActivity;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.SearchActivity;
import com.dalvoza.lifevideo.activity.SearchDetailActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.activity.fragment.ChannelFragment;
import com.dalvoza.lifevideo.activity.fragment.HomeFragment;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Home;
import com.dalvoza.lifevideo.view.EdmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

// Jobs 19–25: home feed, home city, promotion pop-up, campaign-win notice, video search, channels, banners.
@Config(shadows = HomeTest.PlaceNames.class)
public class HomeTest extends AppTestBase {
    /** Geocoder answering every fix with the place the test sets (Robolectric's keeps its answers per instance). */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Static, so every Geocoder instance the app creates returns the same list; located(city)
         * replaces it before the main screen starts.
         */
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Always reports a geocoder as available.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and the max count and returns the stored list as it is.
            return found;
        }
    }

    @Test
    public void job19_browseHomeFeed() throws Exception {
        MainActivity main = located("杭州市");
        View home = tab(main, HomeFragment.class);
        ListView list = ((com.pulltorefresh.library.PullToRefreshObservableListView) home.findViewById(R.id.pifa_listview)).getRefreshableView();
        waitFor("home rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        // Reads the private city field of the API client singleton by reflection. This shows the
        // located city reaches the client as well as the address label.
        assertEquals("杭州市", ReflectionHelpers.getField(ApiClient.getInstance(), "city"));
        assertTrue(texts(list).contains("看完答题赢现金"));
        View pull = home.findViewById(R.id.pifa_listview);
        OrphanScreensTest.drag(pull, 300, 0); // to the list's end
        // The one-second pause between the two drags lets the first settle before the second asks
        // for page 2, which ends in the no-more-data toast.
        advance(1000);
        OrphanScreensTest.drag(pull, 300, 0); // and up past it, for page 2
        waitFor("the end of the feed", () -> toast().equals("没有更多数据"));
        // The first feed row is video v1.
        list.getChildAt(0).performClick();
        Intent open = started(main, VideoDetailActivity.class);
        assertEquals("v1", open.getStringExtra("videoid"));
    }

    @Test
    public void job19_noNetworkShowsItsMessage() throws Exception {
        // With the active network info cleared, the app sees no connection from its first request,
        // and the home page shows its no-record view.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = located("杭州市");
        View home = tab(main, HomeFragment.class);
        waitFor("toast", () -> "亲，网络情况不太好噢，重新打开网络试试".equals(toast()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_record).getVisibility());
    }

    @Test
    public void job20_chooseHomeCity() throws Exception {
        MainActivity main = located("杭州市");
        View home = tab(main, HomeFragment.class);
        ListView feed = ((com.pulltorefresh.library.PullToRefreshObservableListView) home.findViewById(R.id.pifa_listview)).getRefreshableView();
        // Waits on a video seeded for the first city, so the final check can prove the feed was
        // replaced and not just added to.
        waitFor("杭州's own video", () -> titles(feed).contains("晨跑路线推荐"));
        home.findViewById(R.id.tv_address).performClick();
        Intent pick = started(main, CityAddressActivity.class);
        CityAddressActivity city = Robolectric.buildActivity(CityAddressActivity.class, pick).setup().get();
        AdapterView<?> hot = city.findViewById(R.id.gridview_hot_city);
        // There are three hot cities. Clicking index 1 picks 上海市, finishes the picker and sets its
        // result.
        waitFor("hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
        ListView cities = city.findViewById(R.id.city_list);
        waitFor("located there too", () -> texts(cities).contains("杭州市"));
        assertTrue(texts(cities).contains("北京"));
        shadowOf(hot).performItemClick(1);
        assertTrue(city.isFinishing());
        Intent result = shadowOf(city).getResultIntent();
        assertEquals("上海市", result.getStringExtra("CityName"));
        // The result is handed back to the main screen by hand, together with the original request
        // intent. The address label, the static HomeFragment.cityName and the feed then all switch
        // to the new city.
        shadowOf(main).receiveResult(pick, shadowOf(city).getResultCode(), result);
        assertEquals("上海市", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("上海市", HomeFragment.cityName);
        waitFor("上海's feed", () -> !titles(feed).contains("晨跑路线推荐") && titles(feed).contains("城市美食探店"));
    }

    @Test
    public void job20_letterBarJumpsToItsCities() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CityAddressActivity city = Robolectric.buildActivity(CityAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CityAddressActivity.class)).setup().get();
        View bar = city.findViewById(R.id.cityLetterListView);
        // Treats the letter bar as 26 equal bands from A to Z. 'S' - 'A' + 0.5 = 18.5, so the
        // touch lands in the middle of the S band, about 18.5 / 26 ≈ 0.71 of the bar's height.
        float y = bar.getHeight() * ('S' - 'A' + 0.5f) / 26;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        ListView cities = city.findViewById(R.id.city_list);
        // Position 1 + 9 = 10 is the first S city. Clicking it returns both the city name and its
        // code.
        int first = 1 + 9; // the header, then 北京 B .. 青岛 Q
        assertEquals(first, cities.getSelectedItemPosition());
        shadowOf(cities).performItemClick(first);
        assertEquals("上海", shadowOf(city).getResultIntent().getStringExtra("CityName"));
        assertEquals("021", shadowOf(city).getResultIntent().getStringExtra("CityCode"));
    }

    @Test
    public void job21_promotionAfterLocationFix() throws Exception {
        MainActivity main = located("杭州市");
        // The promotion dialog comes up after the location fix, so the test waits for it. Tapping
        // its image must close it and open video v1.
        waitFor("edm", () -> ShadowDialog.getLatestDialog() instanceof EdmDialog);
        EdmDialog edm = (EdmDialog) ShadowDialog.getLatestDialog();
        edm.root.findViewById(R.id.iv_edm).performClick();
        assertFalse(edm.isShowing());
        assertEquals("v1", started(main, VideoDetailActivity.class).getStringExtra("videoid"));
    }

    @Test
    public void job22_campaignWinNoticeWhenHomeOpens() throws Exception {
        loggedIn("13800000022", "abc123");
        // Plays, completes and correctly answers v4 through the API alone. It then moves the
        // server clock eight days ahead so the campaign has a result for this user.
        String playid = ask("action/video/play", "{\"videoid\":\"v4\",\"actionid\":\"act1\"}").getString("playid");
        ask("video/play/complete", "{\"videoid\":\"v4\",\"playid\":\"" + playid + "\"}");
        ask("video/answer", "{\"videoid\":\"v4\",\"playid\":\"" + playid + "\",\"status\":1,\"qids\":[\"q41\"],\"answerids\":[\"a411\"],\"types\":[2]}");
        dev("POST", "/dev/clock?add=" + 8 * 86400);
        MainActivity main = main();
        Intent[] notice = new Intent[1];
        // The one-element array carries the intent out of the lambda, because a lambda can only
        // capture effectively final locals.
        waitFor("win notice", () -> (notice[0] = started(main, DialogActivityResultActivity.class)) != null);
        // Opening the notice marks the win as seen, so the server's list of unseen wins drains to
        // empty.
        waitFor("seen", () -> ask("action/wins", "{}").optJSONArray("pvlist").length() == 0);
        DialogActivityResultActivity dialog = Robolectric.buildActivity(DialogActivityResultActivity.class, notice[0]).setup().get();
        String shown = texts(dialog.getWindow().getDecorView());
        // The notice must name the campaign, first place and the 10.00 prize. Its OK button then
        // opens that campaign's detail.
        assertTrue(shown, shown.contains("春日摄影挑战赛") && shown.contains("第1名") && shown.contains("¥10.00"));
        dialog.findViewById(R.id.tv_result_ok).performClick();
        assertEquals("act1", started(dialog, VideoActivityDetailActivity.class).getStringExtra("actionid"));
    }

    @Test
    public void job23_searchVideos() throws Exception {
        MainActivity main = main();
        tab(main, HomeFragment.class).findViewById(R.id.iv_search).performClick();
        Intent open = started(main, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.et_home_search);
        input.setText("美食");
        // enter submits the query. Exactly one result is expected, and opening it starts video v1.
        enter(search, input);
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, started(search, SearchDetailActivity.class)).setup().get();
        waitFor("results", () -> detail.findViewById(R.id.product_gv) != null
                && ((AdapterView<?>) detail.findViewById(R.id.product_gv)).getCount() == 1);
        AdapterView<?> cards = detail.findViewById(R.id.product_gv);
        assertTrue(texts(cards).contains("城市美食探店"));
        shadowOf(cards).performItemClick(0);
        assertEquals("v1", started(detail, VideoDetailActivity.class).getStringExtra("videoid"));
        // A new search screen built from the same intent must list the earlier query in its
        // history.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertTrue(texts(again.findViewById(R.id.product_nlv)).contains("美食"));
    }

    @Test
    public void job23_emptyOrRefusedSearchShowsItsMessage() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.et_home_search);
        // Submitting empty input only toasts. Input with an unsupported character gets its own
        // toast, and neither case starts the results screen.
        enter(search, input);
        assertEquals("请输入要搜索的内容", toast());
        input.setText("美食\uD83D\uDE00");
        enter(search, input);
        assertEquals("不支持该字符", toast());
        assertNull(started(search, SearchDetailActivity.class));
    }

    @Test
    public void job24_browseChannels() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rb_channel).performClick();
        View channel = tab(main, ChannelFragment.class);
        ViewPager pager = channel.findViewById(R.id.viewpager);
        // Two channel pages are expected, and their tab titles sit in the indicator.
        waitFor("channels", () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        String tabs = texts(channel.findViewById(R.id.indicator));
        assertTrue(tabs, tabs.contains("推荐") && tabs.contains("生活"));
        // The indicator's first child holds the tab views, so child 1 is the second tab; clicking
        // it must move the pager to page 1.
        ViewGroup strip = (ViewGroup) ((ViewGroup) channel.findViewById(R.id.indicator)).getChildAt(0);
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        com.pulltorefresh.library.PullToRefreshListView refresh = pager.getChildAt(1).findViewById(R.id.pifa_listview);
        ListView list = refresh.getRefreshableView();
        waitFor("videos", () -> texts(list).contains("周末手作课"));
        // The count is the header rows plus one video. A 400-pixel downward pull refreshes the
        // list and must reload the same single row.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        pull(refresh, 400);
        assertTrue(refresh.isRefreshing());
        waitFor("reloaded", () -> !refresh.isRefreshing());
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        assertEquals("v2", started(main, VideoDetailActivity.class).getStringExtra("videoid"));
        // Scrolls to the last row first, so the upward pull asks for more. There is no further
        // page, which ends in the no-more-data toast.
        list.setSelection(list.getCount() - 1);
        advance(100);
        pull(refresh, -400);
        waitFor("end of list", () -> "没有更多数据".equals(toast()));
    }

    @Test
    public void job25_openBannerPage() throws Exception {
        loggedIn("13800000025", "abc123");
        MainActivity main = main();
        // The banner is the first slide of the second channel page, and this one needs a logged-in
        // user to open its page.
        View banner = bannerOfSecondChannel(main);
        banner.performClick();
        Intent[] open = new Intent[1];
        waitFor("banner page", () -> (open[0] = started(main, BannerActivity.class)) != null);
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, open[0]).setup().get();
        assertEquals("登录领好礼", ((TextView) page.findViewById(R.id.tv_header_text)).getText().toString());
        WebView web = page.findViewById(R.id.wv_adDetail);
        // The page must load the banner URL carrying its gift parameter. A download started inside
        // it must be handed on as an ACTION_VIEW intent.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/static/page/banner.html?gift=b2"));
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/a.apk", "", "", "application/octet-stream", 1);
        assertEquals(Intent.ACTION_VIEW, nextStarted(page).getAction());
    }

    @Test
    public void job25_bannerThatNeedsLoginAsksForIt() throws Exception {
        MainActivity main = main();
        // While logged out, the same banner sends the user to LoginActivity instead.
        bannerOfSecondChannel(main).performClick();
        assertNotNull(started(main, LoginActivity.class));
    }

    // ---- helpers ----

    /** Puts a location fix with that city on it and opens the main screen. */
    static MainActivity located(String city) {
        // Puts the location fix in place, then stores the address the shadow will return. Both
        // happen before main() so the first lookup already finds the city.
        located();
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("浙江省");
        a.setLocality(city);
        PlaceNames.found = Collections.singletonList(a);
        return main();
    }

    /** The titles of the videos the home feed holds. */
    static String titles(ListView feed) {
        StringBuilder sb = new StringBuilder();
        // Rechecks the adapter on every pass, so a null adapter gives an empty string. Items that
        // are not Home are skipped.
        for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
            if (feed.getAdapter().getItem(i) instanceof Home) {
                sb.append(((Home) feed.getAdapter().getItem(i)).getVideotitle()).append('\n');
            }
        }
        return sb.toString();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static View tab(MainActivity main, Class<? extends Fragment> type) {
        return fragment(main, type).getView();
    }

    static View bannerOfSecondChannel(MainActivity main) {
        View channel = tab(main, ChannelFragment.class);
        ViewPager pager = channel.findViewById(R.id.viewpager);
        // Waits for both channel pages, then for the second page's slide pager to fill, and
        // returns its first slide.
        waitFor("channels", () -> pager.getChildCount() == 2);
        ViewPager slides = pager.getChildAt(1).findViewById(R.id.viewPager);
        waitFor("banner", () -> slides.getAdapter() != null && slides.getChildCount() > 0);
        return slides.getChildAt(0);
    }

    /** Drags a pull-to-refresh view by dy pixels (down > 0 refreshes, up < 0 loads more). */
    static void pull(View view, float dy) {
        // Sends one gesture at the view's vertical middle, 50 ms apart: down, a move halfway, a
        // move to the full offset, and up. A pull of 400 therefore moves 200 pixels and then 400.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
