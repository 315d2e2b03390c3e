package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Jobs 7-18: logging in, registering, passwords, the bound phone, the profile and logging out.
public class AccountTest extends AppTestBase {
    static final String PHONE = "13800000001", PWD = "secret88";

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user the server holds, while the app is still logged out. */
    static String registered(String phone, String pwd) throws Exception {
        api("user/authcode", "{\"phonenumber\":\"" + phone + "\",\"type\":1}");
        String code = new JSONObject(dev("GET", "/dev/lastcode?target=" + phone)).getString("code");
        return new JSONObject(api("user/register", "{\"register\":\"" + phone + "\",\"password\":\"" + pwd
                + "\",\"authcode\":\"" + code + "\",\"registertype\":1}")).getJSONObject("result").getString("userid");
    }

    /** The text of the latest toast, the plain ones and ColorToast's own view alike. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = lastToast();
        return plain != null ? plain : texts(t.getView()).trim();
    }

    /** The Me tab of the main screen, shown. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        advance(100);
        return main;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void job07_logInWithPassword() throws Exception {
        String userid = registered(PHONE, PWD);
        PrefsUtil.put(app(), "tempuserid", "temp_guest");
        PlayCache play = new PlayCache();
        play.setPlayid("p1");
        play.setUserid("temp_guest");
        play.setStatus(1);
        DbUtils.create(app(), "play").saveOrUpdate(play);

        MainActivity main = meTab();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = open(LoginActivity.class, nextStarted(main));
        TextView number = login.findViewById(R.id.et_number), pwd = login.findViewById(R.id.et_pwd);
        View button = login.findViewById(R.id.btn_login);
        number.setText(PHONE);
        assertFalse(button.isEnabled());
        pwd.requestFocus();
        shadowOf(login).setCurrentFocus(pwd);
        pwd.setText(PWD);
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor("login", () -> userid.equals(PrefsUtil.get(app(), "userid", "")));
        waitFor("the Me tab", () -> texts(main.findViewById(R.id.meLinearLayout)).contains("用户" + userid));
        assertTrue(login.isFinishing());
        PlayCache moved = DbUtils.create(app(), "play").findFirst(Selector.from(PlayCache.class).where("playid", "=", "p1"));
        assertEquals(userid, moved.getUserid());
    }
}
