/*
 * Exercises screens that are reached outside the main flows: the city picker, the award and
 * new-product detail pages, a web page that saves an address, the two market fragments, the
 * no-login home screen, and the address screen's back prompt. `start` builds an activity from any
 * intent and runs its pending main-looper work, and `host` puts a fragment into a bare
 * `FragmentActivity`. `touch` and `drag` synthesize finger gestures, and the tests then read the
 * screen, the result intent, started intents or the server's data.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.dalvoza.lifevideo.activity.AddressActivity;
import com.dalvoza.lifevideo.activity.AwardDetailActivity;
import com.dalvoza.lifevideo.activity.NewProductDetailActivity;
import com.dalvoza.lifevideo.activity.NoLogin_HomePageActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.ShopActivity;
import com.dalvoza.lifevideo.activity.TextWeb;
import com.dalvoza.lifevideo.activity.fragment.MarketFragment;
import com.dalvoza.lifevideo.activity.fragment.MarketFragment2;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.image.ImageLoader2;
import com.dalvoza.lifevideo.view.SlideDetailsLayout;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class OrphanScreensTest extends AppTestBase {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // `setClass` replaces any component the intent names, so a bare `Intent` or one captured
        // from `nextStarted` both work. Idling the main looper runs work posted during setup
        // before the test reads the screen.
        T a = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A host activity showing the fragment, as a test does. */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` attaches the fragment synchronously into the content frame, so its views
        // exist when this returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void touch(View v, int action, float y) {
        // The event lands at the view's horizontal center and the given height, with meta state 0.
        // It is recycled after dispatch because `obtain` takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags a finger over the view from one height to another. */
    static void drag(View v, float fromY, float toY) {
        // Down, a move a quarter of the way, a move to the end, then up. For example, 300 to 0
        // moves through 225 to 0.
        touch(v, MotionEvent.ACTION_DOWN, fromY);
        touch(v, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) / 4);
        touch(v, MotionEvent.ACTION_MOVE, toY);
        touch(v, MotionEvent.ACTION_UP, toY);
    }

    /** The app user's delivery addresses as the server holds them. */
    static JSONArray addresses() {
        // `optJSONArray` gives null instead of throwing when the response has no `list`.
        return ask("address/list", "{}").optJSONArray("list");
    }

    @Test
    public void job66_addressPickerReturnsChosenCity() {
        AddressActivity a = start(AddressActivity.class, new Intent());
        ListView list = a.findViewById(R.id.city_list);
        // The city list holds 16 entries.
        assertEquals(16, list.getAdapter().getCount());
        assertTrue(texts(list).contains("北京"));

        View bar = a.findViewById(R.id.cityLetterListView);
        // With 26 equal slots, 2.5/26 of the height is the middle of the third slot. For a
        // 520-pixel bar that is y=50, inside slot 40–60.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 2.5f / 26); // on C, the third of 26 letters
        shadowOf(Looper.getMainLooper()).idle();
        // Touching that letter scrolls the list so that entry 1 is at the top.
        assertEquals(1, list.getFirstVisiblePosition());

        list.performItemClick(list.getChildAt(0), 1, 1);
        // Picking a city sets result code 8 and returns name and code as `CityName` and `CityCode`
        // extras, then the picker finishes.
        assertEquals(8, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("重庆 023", result.getStringExtra("CityName") + " " + result.getStringExtra("CityCode"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void job67_awardDetailPutsAwardInCart() throws Exception {
        // Mounted external storage gives the image loader somewhere to save the prize picture that
        // is awaited below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject award = ask("action/detail", "{\"actionid\":\"act1\"}").getJSONArray("awards").getJSONObject(0);
        // The first award from the server's detail is mapped to `Goods` with Gson and passed as
        // the `product` extra.
        Goods goods = new Gson().fromJson(award.toString(), Goods.class);
        AwardDetailActivity a = start(AwardDetailActivity.class, new Intent().putExtra("product", goods));
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("现金奖励") && shown.contains("10.00"));
        waitFor("prize image saved", () -> ImageLoader2.getCachedImagePath(goods.getImg()) != null);

        a.findViewById(R.id.home_ShoppingCart).performClick();
        // The cart button puts the award into the `ShoppingCart` singleton's award list and closes
        // the screen.
        assertEquals("r1", ShoppingCart.getInstance().getCartAwardlist().get(0).getAwardid());
        assertTrue(a.isFinishing());
    }

    @Test
    public void job68_newProductDetailShowsServerPage() throws Exception {
        NewProductDetailActivity a = start(NewProductDetailActivity.class, new Intent());
        // The lower page of the sliding layout is a `WebView`, and its last loaded URL must be the
        // one in the string resource.
        String url = shadowOf((WebView) a.findViewById(R.id.slidedetails_behind)).getLastLoadedUrl();
        assertEquals(a.getString(R.string.new_product_page_url), url);
        // Fetching that URL's path from the test server returns the page content shown.
        assertTrue(dev("GET", Uri.parse(url).getPath()).contains("新品详情"));

        SlideDetailsLayout slide = a.findViewById(R.id.slidedetails);
        // An upward drag from 80% to 20% of the height, e.g. 800→650→200 on a 1000-pixel layout.
        // After the animation, `scrollY` equal to the height means the lower page fills the view.
        drag(slide, slide.getHeight() * 0.8f, slide.getHeight() * 0.2f);
        advance(500);
        assertEquals(slide.getHeight(), slide.getScrollY());
    }

    @Test
    public void job69_textWebSavesAddress() throws Exception {
        loggedIn("13800000069", "123456");
        TextWeb a = start(TextWeb.class, new Intent());
        a.findViewById(R.id.btn).performClick();
        // The save happens in the background, so the test polls the server until an address
        // appears.
        waitFor("address saved", () -> addresses().length() > 0);
        JSONObject address = addresses().getJSONObject(0);
        assertEquals("示例省示例市示例县示例路", address.getString("addressprovince") + address.getString("addresscity")
                + address.getString("addressarea") + address.getString("addressdetail"));
    }

    @Test
    public void job70_marketGridOpensProductAndCart() throws Exception {
        FragmentActivity a = host(new MarketFragment());
        PullToRefreshGridView<?> pull = a.findViewById(R.id.pull_refresh_grid);
        GridView grid = pull.getRefreshableView();
        // The market grid has loaded once its adapter holds the three points products.
        waitFor("points products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping item 1 opens the product detail with the tapped row's `Shopping` entry as
        // `product`.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = nextStarted(a);
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        Shopping product = (Shopping) open.getSerializableExtra("product");
        assertTrue(texts(grid.getChildAt(1)).contains(product.getPname()));
        ProductDetailActivity detail = start(ProductDetailActivity.class, open);
        waitFor("product detail", () -> texts(detail.getWindow().getDecorView()).contains(product.getPname()));

        // The cart icon on the market page opens the shop screen.
        a.findViewById(R.id.iv_shoppingcar).performClick();
        assertEquals(ShopActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void job70_secondMarketAndNoLoginHomeStart() throws Exception {
        MarketFragment2 f = new MarketFragment2();
        FragmentActivity a = host(f);
        assertTrue(texts(a.findViewById(android.R.id.content)).contains("商城"));
        assertNotNull(a.findViewById(R.id.indicator));
        // No view exposes the loaded products, so the private `shopResult` field is read by
        // reflection. An empty toast afterwards means no error message was shown.
        waitFor("points products", () -> ReflectionHelpers.getField(f, "shopResult") != null);
        assertEquals("", toast());

        // The no-login home screen must not finish itself right after starting.
        assertFalse(start(NoLogin_HomePageActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void market_pullUpPastLastPageSaysNoMoreAndTapStillOpensItsProduct() {
        FragmentActivity a = host(new MarketFragment());
        PullToRefreshGridView<?> pull = a.findViewById(R.id.pull_refresh_grid);
        GridView grid = pull.getRefreshableView();
        waitFor("points products", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();

        // The first drag scrolls to the grid's end, and the pause lets that scroll settle before
        // the second drag pulls past it.
        drag(pull, 300, 0); // to the grid's end
        advance(1000);
        drag(pull, 300, 0); // and up past it
        // Pulling up with no further page shows "没有更多数据" and leaves the view out of its refreshing
        // state.
        waitFor("no more", () -> toast().equals("没有更多数据"));
        assertFalse(pull.isRefreshing());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // After that failed load the grid still opens the tapped item's product, compared by
        // `pid`.
        assertEquals(((Shopping) grid.getAdapter().getItem(2)).getPid(),
                ((Shopping) nextStarted(a).getSerializableExtra("product")).getPid());
    }

    @Test
    public void address_backAsksBeforeLeaving() {
        AddressActivity a = start(AddressActivity.class, new Intent());
        // Back opens a confirmation dialog instead of finishing, and only its OK button closes the
        // screen.
        a.onBackPressed();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信息尚未保存，确定返回？"));
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(a.isFinishing());
    }
}
