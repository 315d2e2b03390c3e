/*
 * Robolectric tests that drive the account screens as a user would: typing into fields, clicking
 * views and following the intent each screen starts. They then check the outcome in the app's
 * preferences and on the server through api and ask. Helpers here combine those steps: meTab opens
 * the Me tab, checked and newPassword cover the two halves of a password reset, signedIn stores a
 * login as the app does, and canLogIn asks the server directly. SmsInbox plays the phone's SMS
 * provider so the auto-filled code can be tested.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.AgeActivity;
import com.dalvoza.lifevideo.activity.BoundPhoneActivity;
import com.dalvoza.lifevideo.activity.ChangeBoundPhoneActivity;
import com.dalvoza.lifevideo.activity.ChangeUserNameActivity;
import com.dalvoza.lifevideo.activity.CodeLoginActivity;
import com.dalvoza.lifevideo.activity.DialogActivity;
import com.dalvoza.lifevideo.activity.FamilyActivity;
import com.dalvoza.lifevideo.activity.ForgetPwdActivity;
import com.dalvoza.lifevideo.activity.ForgetPwdnewActivity;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.PersonProfileActivity;
import com.dalvoza.lifevideo.activity.RegistActivity;
import com.dalvoza.lifevideo.activity.ResetPwdActivity;
import com.dalvoza.lifevideo.activity.SetPwdActivity;
import com.dalvoza.lifevideo.activity.SettingActivity;
import com.dalvoza.lifevideo.activity.UserAgreementActivity;
import com.dalvoza.lifevideo.activity.fragment.EmailPwdFagment;
import com.dalvoza.lifevideo.activity.fragment.EmailRFagment;
import com.dalvoza.lifevideo.activity.fragment.PRFragment;
import com.dalvoza.lifevideo.activity.fragment.PRPwdFragment;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.wxapi.WXEntryActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// Jobs 7-18: logging in, registering, passwords, the bound phone, the profile and logging out.
public class AccountTest extends AppTestBase {
    /**
     * PHONE2 is used only as the new number in job16. MAIL is the account in the email register
     * and reset tests.
     */
    static final String PHONE = "13800000001", PHONE2 = "13900000002", MAIL = "ming@mail.example", PWD = "secret88";

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The Me tab of the main screen, shown. */
    static MainActivity meTab() {
        // setup takes the activity through create, start and resume before the Me tab's radio
        // button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        advance(100);
        return main;
    }

    /**
     * Sets text directly, which still runs any TextWatcher on the field, so screens that enable
     * buttons as text changes react as they would to typing.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view of one page (fragment) of a paged screen. */
    static View page(FragmentActivity a, Class<? extends Fragment> cls) {
        return fragment(a, cls).getView();
    }

    /** Asks the code for the account on a forgotten-password form, enters it and opens the reset screen it leads to. */
    static ResetPwdActivity checked(Activity forget, View form, String account) {
        // Works on any form holding et_phone, btn_conform_smscode, et_smscode and btn_next. That
        // may be a page of ForgetPwdnewActivity or the whole ForgetPwdActivity root, and the phone
        // field takes an email address too.
        type(form, R.id.et_phone, account);
        click(form, R.id.btn_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        type(form, R.id.et_smscode, code(account));
        click(form, R.id.btn_next);
        // The forget screen finishing shows the code was accepted; only then is its last started
        // intent opened as the reset screen.
        waitFor("the reset screen", () -> forget.isFinishing());
        return open(ResetPwdActivity.class, nextStarted(forget));
    }

    static void newPassword(ResetPwdActivity reset, String pwd) {
        type(root(reset), R.id.et_pwd, pwd);
        type(root(reset), R.id.et_confirmpwd, pwd);
        click(root(reset), R.id.btn_next);
        // Waits for the reset screen to finish, which is how success shows. Callers then check the
        // toast or log in with the new password.
        waitFor("reset", () -> reset.isFinishing());
    }

    /** Logs in on the server and saves the login as the app does. */
    static String signedIn(JSONObject result, int type) {
        // Writes token, userid and login type, the same three preferences the tests read back
        // after a login through the screens.
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "token", result.optString("token"));
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "userid", result.optString("userid"));
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "type", type);
        return result.optString("userid");
    }

    static boolean canLogIn(String account, String pwd) throws Exception {
        // Logs in against the server without the app and counts a succ value of "0" as success.
        return new JSONObject(api("user/login", "{\"register\":\"" + account + "\",\"password\":\"" + pwd + "\"}"))
                .getString("succ").equals("0");
    }

    @Test
    public void job07_logInWithPassword() throws Exception {
        String userid = registered(PHONE, PWD).getString("userid");
        // A guest play record is stored under the temporary user id before login; the last
        // assertion checks that logging in moved it to the real user.
        PrefsUtil.put(app(), "tempuserid", "temp_guest");
        PlayCache play = new PlayCache();
        play.setPlayid("p1");
        play.setUserid("temp_guest");
        play.setStatus(1);
        DbUtils.create(app(), "play").saveOrUpdate(play);

        MainActivity main = meTab();
        click(root(main), R.id.tv_login);
        LoginActivity login = open(LoginActivity.class, nextStarted(main));
        TextView number = login.findViewById(R.id.et_number), pwd = login.findViewById(R.id.et_pwd);
        View button = login.findViewById(R.id.btn_login);
        number.setText(PHONE);
        // The login button stays disabled with only the number filled and turns on once the
        // password is typed. The password field is made the activity's current focus before its
        // text is set.
        assertFalse(button.isEnabled());
        pwd.requestFocus();
        shadowOf(login).setCurrentFocus(pwd);
        pwd.setText(PWD);
        assertTrue(button.isEnabled());
        button.performClick();
        // Login shows first in the saved userid, then in the still-open main screen's Me tab,
        // which names the user after that id.
        waitFor("login", () -> userid.equals(PrefsUtil.get(app(), "userid", "")));
        waitFor("the Me tab", () -> texts(main.findViewById(R.id.meLinearLayout)).contains("用户" + userid));
        assertTrue(login.isFinishing());
        PlayCache moved = DbUtils.create(app(), "play").findFirst(Selector.from(PlayCache.class).where("playid", "=", "p1"));
        assertEquals(userid, moved.getUserid());
    }

    @Test
    public void job08_logInWithWeChat() throws Exception {
        String first = null;
        // Two WeChat logins in a row: userid is cleared each time so the wait sees the new login,
        // and the first id is kept to compare with the second.
        for (int i = 0; i < 2; i++) {
            PrefsUtil.remove(app(), "userid");
            Thread.sleep(1000); // ClickThrottle drops a second tap within a second
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(root(login), R.id.iv_wxlogin);
            open(WXEntryActivity.class, nextStarted(login));
            waitFor("WeChat login", () -> !"".equals(PrefsUtil.get(app(), "userid", "")));
            advance(200);
            assertTrue(login.isFinishing());
            assertEquals("登录成功", toast());
            first = first == null ? (String) PrefsUtil.get(app(), "userid", "") : first;
        }
        assertEquals("the same WeChat user signs in to the same account", first, PrefsUtil.get(app(), "userid", ""));
        // Type 2 marks a WeChat login, the value signedIn is given in the WeChat-based tests
        // below. New WeChat users get a name starting with 微信用户.
        assertEquals(2, PrefsUtil.get(app(), "type", 0));
        assertTrue(ask("user/info", "{}").getString("name").startsWith("微信用户"));
    }

    @Test
    public void job09_logInWithSmsCode() throws Exception {
        String userid = registered(PHONE, PWD).getString("userid");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.tv_login);
        CodeLoginActivity screen = open(CodeLoginActivity.class, nextStarted(login));
        TextView agree = screen.findViewById(R.id.userAgree);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        assertFalse(open(UserAgreementActivity.class, nextStarted(screen)).isFinishing());
        type(root(screen), R.id.et_phone, PHONE);
        click(root(screen), R.id.tv_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        // The value code(PHONE) returns is typed as the SMS code.
        type(root(screen), R.id.et_smscode, code(PHONE));
        click(root(screen), R.id.btn_login);
        waitFor("login", () -> userid.equals(PrefsUtil.get(app(), "userid", "")));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void job10_registerWithPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.iv_share_tv);
        RegistActivity reg = open(RegistActivity.class, nextStarted(login));
        View form = page(reg, PRFragment.class);
        TextView agree = form.findViewById(R.id.userAgree);
        ((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
        open(UserAgreementActivity.class, nextStarted(reg));

        type(form, R.id.et_phone, PHONE);
        click(form, R.id.tv_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        type(form, R.id.et_pwd, PWD);
        type(form, R.id.et_confirmpwd, PWD);
        type(form, R.id.et_smscode, code(PHONE));
        click(form, R.id.btn_register);
        waitFor("register", () -> !"".equals(PrefsUtil.get(app(), "userid", "")));
        // Registration success starts a DialogActivity; its text and the server's avaiintegral
        // both confirm the 100-point award.
        DialogActivity award = open(DialogActivity.class, nextStarted(reg));
        assertTrue(texts(root(award)).contains("注册成功，恭喜您获得100积分"));
        JSONObject me = ask("user/info", "{}");
        assertEquals(PHONE, me.getString("phone"));
        assertEquals(100, me.getInt("avaiintegral"));
    }

    @Test
    public void job11_registerWithEmail() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // title_register switches the register screen to its email page before that page's view is
        // read.
        click(root(reg), R.id.title_register);
        advance(500);
        View form = page(reg, EmailRFagment.class);
        type(form, R.id.et_email, MAIL);
        click(form, R.id.tv_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        type(form, R.id.et_pwd, PWD);
        type(form, R.id.et_confirmpwd, PWD);
        type(form, R.id.et_code, code(MAIL));
        click(form, R.id.btn_register);
        waitFor("register", () -> !"".equals(PrefsUtil.get(app(), "userid", "")));
        // Type 3 marks an email registration, and the server must then accept the email and
        // password for login.
        assertEquals(3, PrefsUtil.get(app(), "type", 0));
        assertEquals(MAIL, ask("user/info", "{}").getString("email"));
        assertTrue(canLogIn(MAIL, PWD));
    }

    @Test
    public void job12_resetPasswordByPhone() throws Exception {
        registered(PHONE, PWD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(root(login), R.id.tv_forgetpwd);
        ForgetPwdnewActivity forget = open(ForgetPwdnewActivity.class, nextStarted(login));
        View form = page(forget, PRPwdFragment.class);
        // The reset runs through the phone page of the newer forget screen; afterwards only the
        // new password logs in.
        newPassword(checked(forget, form, PHONE), "newpass99");
        assertEquals("密码重置成功", toast());
        assertTrue(canLogIn(PHONE, "newpass99"));
        assertFalse(canLogIn(PHONE, PWD));
    }

    @Test
    public void job13_resetPasswordByEmail() throws Exception {
        registered(MAIL, PWD);
        ForgetPwdnewActivity forget = Robolectric.buildActivity(ForgetPwdnewActivity.class).setup().get();
        // The same title_register switch selects the email page of the forget screen.
        click(root(forget), R.id.title_register);
        advance(500);
        View form = page(forget, EmailPwdFagment.class);
        newPassword(checked(forget, form, MAIL), "newpass99");
        assertTrue(canLogIn(MAIL, "newpass99"));
    }

    @Test
    public void job14_changePassword() throws Exception {
        loggedIn(PHONE, PWD);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app(), SettingActivity.class).putExtra("ishaspwd", 1).putExtra("phone", PHONE)).setup().get();
        click(root(settings), R.id.rl_setting_setpwd);
        SetPwdActivity screen = open(SetPwdActivity.class, nextStarted(settings));
        type(root(screen), R.id.et_oldpwd, PWD);
        type(root(screen), R.id.et_pwd, "newpass99");
        type(root(screen), R.id.et_confirmpwd, "newpass99");
        assertTrue(screen.findViewById(R.id.btn_register).isEnabled());
        click(root(screen), R.id.btn_register);
        waitFor("change", () -> screen.isFinishing());
        assertEquals("密码修改成功", toast());
        assertTrue(canLogIn(PHONE, "newpass99"));
    }

    @Test
    public void job15_bindPhoneWithCodeFromSms() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // Signs in through the WeChat endpoint with a fixed openid, storing type 2, before a phone
        // is bound.
        signedIn(new JSONObject(api("user/wechat", "{\"openid\":\"wx_a\"}")).getJSONObject("result"), 2);
        BoundPhoneActivity screen = Robolectric.buildActivity(BoundPhoneActivity.class).setup().get();
        type(root(screen), R.id.et_phone, PHONE);
        click(root(screen), R.id.btn_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        String code = code(PHONE);
        ContentValues sms = new ContentValues();
        sms.put("address", "106901234");
        // The code sits inside other text in the message. The screen must pick it out of the
        // inserted inbox row and fill et_smscode by itself, with no typing.
        sms.put("body", "您的验证码为" + code + "，5分钟内有效");
        sms.put("read", 0);
        app().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        waitFor("the code from the SMS", () -> ((TextView) screen.findViewById(R.id.et_smscode)).getText().toString().equals(code));
        click(root(screen), R.id.btn_next);
        waitFor("bind", () -> screen.isFinishing());
        assertEquals(PHONE, ask("user/info", "{}").getString("phone"));
    }

    @Test
    public void job16_changeBoundPhone() throws Exception {
        loggedIn(PHONE, PWD);
        ChangeBoundPhoneActivity old = Robolectric.buildActivity(ChangeBoundPhoneActivity.class,
                new Intent(app(), ChangeBoundPhoneActivity.class).putExtra("phone", PHONE)).setup().get();
        // The old number is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", ((TextView) old.findViewById(R.id.et_phone)).getText().toString());
        // The first step proves the old number with a code sent to it; the second, on
        // BoundPhoneActivity, binds PHONE2 with its own code.
        click(root(old), R.id.btn_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        type(root(old), R.id.et_smscode, code(PHONE));
        click(root(old), R.id.btn_next);
        waitFor("old phone checked", () -> old.isFinishing());
        BoundPhoneActivity screen = open(BoundPhoneActivity.class, nextStarted(old));
        type(root(screen), R.id.et_phone, PHONE2);
        click(root(screen), R.id.btn_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        type(root(screen), R.id.et_smscode, code(PHONE2));
        click(root(screen), R.id.btn_next);
        waitFor("change", () -> screen.isFinishing());
        assertEquals(PHONE2, ask("user/info", "{}").getString("phone"));
    }

    @Test
    public void job17_editProfile() throws Exception {
        loggedIn(PHONE, PWD);
        PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_profile_name);
        waitFor("the profile", () -> name.getText().toString().startsWith("用户"));
        click(root(profile), R.id.rl_profile_name);
        ChangeUserNameActivity edit = open(ChangeUserNameActivity.class, nextStarted(profile));
        type(root(edit), R.id.et_username, "小明");
        click(root(edit), R.id.iv_share_tv);
        waitFor("saved", () -> edit.isFinishing());
        // The edit screen's result is handed to the profile with receiveResult. The profile must
        // then show the new name, and the server must hold it.
        shadowOf(profile).receiveResult(new Intent(app(), ChangeUserNameActivity.class), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小明", name.getText().toString());
        assertEquals("小明", ask("user/info", "{}").getString("name"));

        click(root(profile), R.id.rl_profile_age);
        AgeActivity age = open(AgeActivity.class, nextStarted(profile));
        type(root(age), R.id.et_userage, "30");
        click(root(age), R.id.iv_share_tv);
        shadowOf(profile).receiveResult(new Intent(app(), AgeActivity.class), shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());
        assertEquals("30", ((TextView) profile.findViewById(R.id.tv_profile_age)).getText().toString());
        // The age shows on the profile at once but may reach the server later, so it is waited for
        // rather than asserted.
        waitFor("age saved", () -> "30".equals(ask("user/info", "{}").optString("age")));

        click(root(profile), R.id.rl_profile_family);
        FamilyActivity family = open(FamilyActivity.class, nextStarted(profile));
        // The family screen must not contain the username field, which sets it apart from the name
        // editor.
        assertNull(family.findViewById(R.id.et_username));
        type(root(family), R.id.et_userfamily, "三口之家");
        click(root(family), R.id.iv_share_tv);
        shadowOf(profile).receiveResult(new Intent(app(), FamilyActivity.class), shadowOf(family).getResultCode(), shadowOf(family).getResultIntent());
        // A newly built profile must load the family value, so it was saved and not only shown.
        PersonProfileActivity reopened = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        waitFor("reopened", () -> "三口之家".equals(((TextView) reopened.findViewById(R.id.tv_profile_family)).getText().toString()));
    }

    @Test
    public void job18_logOut() throws Exception {
        loggedIn(PHONE, PWD);
        String token = (String) PrefsUtil.get(app(), "token", "");
        // Adds a dummy cart item that logout must clear from the shared ShoppingCart.
        ShoppingCart.getInstance().getCartProductlist().add(new Shopping());
        MainActivity main = meTab();
        waitFor("the Me tab", () -> texts(main.findViewById(R.id.meLinearLayout)).contains("用户"));
        click(root(main), R.id.iv_setting);
        SettingActivity settings = open(SettingActivity.class, nextStarted(main));
        click(root(settings), R.id.btn_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("退出当前账号？"));
        // Confirming must clear userid and token, finish settings, empty the cart and switch the
        // Me tab to its logged-out layout.
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
        advance(100);
        assertEquals("", PrefsUtil.get(app(), "userid", ""));
        assertEquals("", PrefsUtil.get(app(), "token", ""));
        assertTrue(settings.isFinishing());
        assertTrue(ShoppingCart.getInstance().getCartProductlist().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_noLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.meLinearLayout).getVisibility());
        // The old token is put back only to ask the server, which must now answer code 401, so
        // logout also ended the session on the server.
        PrefsUtil.put(app(), "token", token);
        waitFor("the server drops the token", () -> "401".equals(ask("user/info", "{}").optString("code")));
    }

    @Test
    public void job09_loginRefusesUnknownPhoneWrongCodeAndWrongPassword() throws Exception {
        CodeLoginActivity screen = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(root(screen), R.id.et_phone, PHONE);
        click(root(screen), R.id.tv_conform_smscode);
        waitFor("the refusal", () -> "该账号未注册".equals(toast()));
        // After the refusal, the code button offers to resend.
        assertEquals("重新发送", ((TextView) screen.findViewById(R.id.tv_conform_smscode)).getText().toString());

        registered(PHONE, PWD);
        click(root(screen), R.id.tv_conform_smscode);
        waitFor("the code", () -> "获取验证码成功".equals(toast()));
        // Picks a code that cannot match the real one: 000000, or 111111 when the real code is
        // 000000.
        type(root(screen), R.id.et_smscode, "000000".equals(code(PHONE)) ? "111111" : "000000");
        click(root(screen), R.id.btn_login);
        waitFor("the refusal", () -> "验证码错误或已过期".equals(toast()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(root(login), R.id.et_number, PHONE);
        type(root(login), R.id.et_pwd, "wrongpass");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.et_pwd));
        click(root(login), R.id.btn_login);
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
        // A refused password login must leave userid empty.
        assertEquals("", PrefsUtil.get(app(), "userid", ""));
    }

    @Test
    public void job10_shortPasswordIsRefusedAndRegisteredPhoneGoesToCodeLogin() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View form = page(reg, PRFragment.class);
        type(form, R.id.et_phone, PHONE);
        type(form, R.id.et_pwd, "12345");
        type(form, R.id.et_confirmpwd, "12345");
        type(form, R.id.et_smscode, "123456");
        click(form, R.id.btn_register);
        // Five characters is below the 6 to 16 range. The toast is checked without waiting, so the
        // screen itself must refuse before any server reply.
        assertEquals("密码长度为6-16位!", toast());

        registered(PHONE, PWD);
        click(form, R.id.tv_conform_smscode);
        // For an already registered phone, asking for a code shows the refusal and moves to
        // CodeLoginActivity with the phone filled in.
        waitFor("the refusal", () -> "该账号已注册，请直接登录".equals(toast()));
        CodeLoginActivity screen = open(CodeLoginActivity.class, nextStarted(reg));
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void job12_olderForgetScreenSendsCodeAndOpensReset() throws Exception {
        registered(PHONE, PWD);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // The older forget screen holds the form in its root view and passes the phone on to
        // ResetPwdActivity as the phonenumber extra.
        assertEquals(PHONE, checked(forget, root(forget), PHONE).getIntent().getStringExtra("phonenumber"));
    }

    @Test
    public void job14_weChatUserSetsAFirstPassword() throws Exception {
        signedIn(new JSONObject(api("user/wechat", "{\"openid\":\"wx_a\"}")).getJSONObject("result"), 2);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app(), SettingActivity.class).putExtra("ishaspwd", 0)).setup().get();
        // ishaspwd 0 labels the row as setting a first password, and SetPwdActivity then hides the
        // old-password field.
        assertEquals("设置登录密码", ((TextView) settings.findViewById(R.id.tv_setpwd)).getText().toString());
        click(root(settings), R.id.rl_setting_setpwd);
        SetPwdActivity screen = open(SetPwdActivity.class, nextStarted(settings));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_oldpwd).getVisibility());
        click(root(screen), R.id.tv_bandphone);
        // The bind-phone link must start BoundPhoneActivity, while the test stays on
        // SetPwdActivity to finish setting the password.
        assertEquals(BoundPhoneActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        type(root(screen), R.id.et_pwd, "newpass99");
        type(root(screen), R.id.et_confirmpwd, "newpass99");
        click(root(screen), R.id.btn_register);
        waitFor("set", () -> screen.isFinishing());
        assertEquals("密码设置成功", toast());
        // ispasswd 1 on the server confirms the account now has a password.
        assertEquals(1, ask("user/info", "{}").getInt("ispasswd"));
    }

    /** The phone's SMS inbox, as the SMS app's provider holds it. */
    public static class SmsInbox extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database with the default cursor factory, so each
            // provider setup starts with an empty inbox.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table sms (_id integer primary key, address text, body text, read integer, date integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, so the inbox and any other sms path read the same table.
            return db.query("sms", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stamps the insert time and notifies observers of the URI, which lets a screen
            // watching the inbox react to a new message.
            values.put("date", System.currentTimeMillis());
            long id = db.insert("sms", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates and deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
