package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.SearchProductActivity;
import com.dalvoza.lifevideo.activity.SearchProductDetailActivity;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Jobs 40-45: browse the shop, search goods, product detail, spec, cart to order, pay.
public class ShopTest extends AppTestBase {

    @Before
    public void emptyCart() throws Exception {
        // ColorToast makes its one toast with null text, which a device takes and Robolectric's shadow does not.
        Field made = ColorToast.class.getDeclaredField("toast");
        made.setAccessible(true);
        made.set(null, Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
        ShoppingCart.getInstance().getCartProductlist().clear();
        ShoppingCart.getInstance().getCartAwardlist().clear();
        ShoppingCart.getInstance().setAddressid(null);
        ShoppingCart.getInstance().setComment(null);
    }

    @Test
    public void job40_browseTagsSortAndQuickAddToCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shop).performClick();
        View root = main.getWindow().getDecorView();
        waitFor("the first tag's goods", () -> item(root, "手工竹编收纳篮") != null);
        assertTrue(texts(root).contains("家居\n食品"));
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        loggedIn("13800000040", "secret40");
        watch("v1");
        View page = item(root, "手工竹编收纳篮");
        while (page.findViewById(R.id.ll_order) == null) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.ll_order).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sort.getContentView().findViewById(R.id.tv_order_low).performClick();
        waitFor("goods sorted by price", () -> item(root, "陶瓷马克杯") != null
                && texts(root).indexOf("陶瓷马克杯") < texts(root).indexOf("手工竹编收纳篮"));
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_count)).getText().toString());
        item(root, "手工竹编收纳篮").findViewById(R.id.gouwuche_LinearLayout).performClick();
        assertEquals("已达购买上限", toast());
        assertEquals(1, ShoppingCart.getInstance().getNumById("p1"));
    }

    @Test
    public void job41_searchGoodsKeepsRecentKeywords() throws Exception {
        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class, new Intent()).setup().get();
        EditText input = search.findViewById(R.id.et_home_search);
        shadowOf(search).setCurrentFocus(input);
        input.setText("蜂蜜");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent sent = nextStarted(search);
        assertEquals("蜂蜜", sent.getStringExtra("editext"));
        SearchProductDetailActivity result = Robolectric.buildActivity(SearchProductDetailActivity.class, sent).setup().get();
        View root = result.getWindow().getDecorView();
        waitFor("the goods found", () -> item(root, "山茶花蜂蜜") != null);
        assertTrue(!texts(root).contains("手工竹编收纳篮"));

        SearchProductActivity again = Robolectric.buildActivity(SearchProductActivity.class, new Intent()).setup().get();
        assertTrue(texts(again.findViewById(R.id.product_nlv)).contains("蜂蜜"));
    }

    /** The text of the latest toast, plain or one of ColorToast's own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() != null ? texts(t.getView()).trim() : lastToast();
    }

    /** The grid item showing the product's name, if a grid shows it. */
    static View item(View v, String name) {
        if (v instanceof GridView) {
            GridView g = (GridView) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (texts(g.getChildAt(i)).contains(name)) {
                    return g.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = item(((ViewGroup) v).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays the video to its end on the server as the logged-in user. */
    static void watch(String videoid) throws Exception {
        String playid = new JSONObject(user("video/play/start", "{\"videoid\":\"" + videoid + "\"}")).getJSONObject("result").getString("playid");
        user("video/play/complete", "{\"videoid\":\"" + videoid + "\",\"playid\":\"" + playid + "\"}");
    }

    /** POSTs to the server as the logged-in user. */
    static String user(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("X-Token", (String) PrefsUtil.get(RuntimeEnvironment.getApplication(), "token", ""));
        c.getOutputStream().write(json.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
