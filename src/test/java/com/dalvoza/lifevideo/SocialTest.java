/*
 * Drives the app's social screens through Robolectric against a live test server, checking both
 * what each screen shows and what the server then holds. Each test logs one user in, registers
 * others with user(), links them with befriend() or raw friend calls, opens screens from the "me"
 * page and follows the intents each tap starts. Server state is read back with call() and
 * friendsOf() to prove that actions such as deleting or agreeing reach both sides. Contacts stands
 * in for the device phone book so the contacts screen has fixed rows to match against registered
 * users.
 */
package com.dalvoza.lifevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvoza.lifevideo.activity.AddFriendActivity;
import com.dalvoza.lifevideo.activity.FriendCicleActivity;
import com.dalvoza.lifevideo.activity.IntegralActivity;
import com.dalvoza.lifevideo.activity.MessageCentryActivity;
import com.dalvoza.lifevideo.activity.MessageFriendActivity;
import com.dalvoza.lifevideo.activity.MyFriendActivity;
import com.dalvoza.lifevideo.activity.PhoneAddActivity;
import com.dalvoza.lifevideo.activity.SearchAddFriendActivity;
import com.dalvoza.lifevideo.activity.SearchFriendActivity;
import com.dalvoza.lifevideo.activity.SearchPhoneFriendActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.view.shortlistview.FriendItem;
import com.dalvoza.lifevideo.view.shortlistview.SideBar;
import com.dalvoza.lifevideo.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Jobs 54-60: friends, friend requests, friend circle, messages, app invitation.
public class SocialTest extends AppTestBase {
    /**
     * Every user in these tests shares this password, so registering or logging in only needs a
     * phone number.
     */
    static final String PWD = "abc123";

    /** Registers another user on the server with the given nickname; returns {userid, token}. */
    static String[] user(String phone, String name) throws Exception {
        // The returned JSON gives both the userid and the token; the token authenticates the
        // profile call and is also returned so tests can act as this user.
        JSONObject r = registered(phone, PWD);
        call(r.getString("token"), "user/profile", "{\"adid\":1,\"phone\":\"" + name + "\"}");
        return new String[]{r.getString("userid"), r.getString("token")};
    }

    static void befriend(String[] other, String myId) throws Exception {
        // The other user sends the request and the logged-in user, acting through token(), agrees
        // to it; job57 shows that an agreed request puts each side in the other's friend list.
        call(other[1], "friend/add", "{\"userid\":\"" + myId + "\"}");
        call(token(), "friend/agree", "{\"userid\":\"" + other[0] + "\"}");
    }

    /** The user ids in the friend list the server holds for the token's user. */
    static String friendsOf(String token) throws Exception {
        // The array comes back as its JSON text, so callers test membership with a substring check
        // on a user id.
        return call(token, "friend/list", "{}").getJSONObject("result").getJSONArray("verifylist").toString();
    }

    /** The phone book the test puts on the device. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; there is nothing to set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The arguments are ignored, so every query, whatever its projection or selection, gets
         * the same two rows under the phone display-name and number columns.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The spaces are deliberate: job56 expects this row shown as 13800000003, matched to
            // the user registered with that phone and offered for adding.
            c.addRow(new Object[]{"Zoe", "138 0000 0003"});
            // No user registers this number, so job56 expects it to be offered for an SMS invite
            // instead.
            c.addRow(new Object[]{"Amy", "13900000009"});
            return c;
        }
        /**
         * Only reads are needed; writes and type lookups do nothing and report no result.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Friends are added as 张三, Zoe, then Bob, yet the list must come out grouped by letter, with
     * Bob under B and both 张三 and Zoe under Z.
     */
    @Test
    public void job54_myFriendsListLetterBarFilterDeleteAndCircle() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] bob = user("13800000002", "Bob"), zoe = user("13800000003", "Zoe"), zhang = user("13800000004", "张三");
        befriend(zhang, me);
        befriend(zoe, me);
        befriend(bob, me);

        MyFriendActivity friends = open(MyFriendActivity.class, fromMe(R.id.rl_mine_friend));
        ListView list = friends.findViewById(R.id.lv_friend);
        waitFor("friend list", () -> list.getAdapter() != null);
        // Each row's delete button adds a line of 删除 text; it is stripped so the check sees only
        // letter headers and names, one per line.
        String shown = texts(list).replace("删除\n", "");
        assertTrue(shown, shown.endsWith("B\nBob\nZ\n张三\nZoe\n"));

        // the letter bar brings the first friend of the letter to the top
        SideBar bar = friends.findViewById(R.id.sidebar);
        // The touch lands halfway down the 26th of 27 equal bands of the bar; for a bar 540 high,
        // y = 540 × 25.5 / 27 = 510. The test expects that band to select the group holding 张三.
        float y = bar.getHeight() * 25.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        advance(50);
        // 张三 is the first row under Z, ahead of Zoe, so the selected item must be that friend.
        assertEquals("张三", ((FriendItem) list.getSelectedItem()).getFriend().getUser());

        // the filter
        friends.findViewById(R.id.iv_header_more).performClick();
        SearchFriendActivity search = open(SearchFriendActivity.class, nextStarted(friends));
        ((EditText) search.findViewById(R.id.et_home_search)).setText("Zo");
        ListView found = search.findViewById(R.id.lv_friend);
        // Of the three friends only Zoe contains "Zo", so the filtered adapter must hold exactly
        // one row.
        row(found, "Zoe");
        assertEquals(1, found.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.et_home_search)).setText("Amy");
        // Amy is in no one's friend list, so this filter matches nothing and the no-result view
        // must show.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_noresult).getVisibility());

        // a tap opens the friend's circle
        tap(row(list, "Zoe").findViewById(R.id.horizontalScrollView));
        // The tap goes to the row's horizontal scroll view, and the intent it starts must name the
        // circle screen and carry Zoe's server id.
        Intent circle = nextStarted(friends);
        assertEquals(FriendCicleActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(zoe[0], circle.getStringExtra("userid"));

        // delete, after confirmation, on both sides
        row(list, "Bob").findViewById(R.id.btn_delete).performClick();
        // Nothing is removed until the confirmation is accepted; the toast then shows the server
        // call finished.
        confirm();
        waitFor("deleted", () -> toast().equals("删除成功"));
        assertFalse(texts(list).contains("Bob"));
        assertFalse(friendsOf(token()).contains(bob[0]));
        assertFalse(friendsOf(bob[1]).contains(me));
    }

    @Test
    public void job55_addFriendBySearch() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] zoe = user("13800000003", "Zoe");
        MyFriendActivity friends = open(MyFriendActivity.class, fromMe(R.id.rl_mine_friend));
        waitFor("friend list", () -> ((ListView) friends.findViewById(R.id.lv_friend)).getAdapter() != null);
        friends.findViewById(R.id.rl_add_friend).performClick();
        AddFriendActivity add = open(AddFriendActivity.class, nextStarted(friends));
        add.findViewById(R.id.rl_search_friend).performClick();
        SearchAddFriendActivity search = open(SearchAddFriendActivity.class, nextStarted(add));
        EditText box = search.findViewById(R.id.et_home_search);

        // An empty box must not start a search; only a prompt toast appears.
        enter(search, box);
        assertEquals("请输入要搜索的内容", toast());

        box.setText("13800000003");
        enter(search, box);
        ListView list = search.findViewById(R.id.lv_friend);
        waitFor("search result", () -> list.getAdapter() != null);
        View found = row(list, "13800000003");
        assertTrue(texts(found).contains("Zoe"));
        found.findViewById(R.id.tv_add).performClick();
        waitFor("request sent", () -> toast().equals("发送成功"));
        // After sending, the row swaps to its sent label without being reloaded.
        assertEquals("已发送请求", ((TextView) found.findViewById(R.id.tv_send)).getText().toString());
        // The request must reach Zoe's side with my id, and type 0 as the first listed request.
        JSONObject asked = call(zoe[1], "friend/requests", "{}").getJSONObject("result").getJSONArray("list").getJSONObject(0);
        assertEquals(me, asked.getString("userid"));
        assertEquals(0, asked.getInt("type"));
    }

    @Test
    public void job56_addFromContactsAndInviteBySms() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] zoe = user("13800000003", "Zoe");
        // Registering the provider under the contacts authority sends the screen's contact queries
        // to Contacts; granting the permission first means the screen does not stop to ask for it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MyFriendActivity friends = open(MyFriendActivity.class, fromMe(R.id.rl_mine_friend));
        friends.findViewById(R.id.rl_add_friend).performClick();
        AddFriendActivity add = open(AddFriendActivity.class, nextStarted(friends));
        add.findViewById(R.id.rl_add_friend).performClick();
        PhoneAddActivity phone = open(PhoneAddActivity.class, nextStarted(add));
        ListView list = phone.findViewById(R.id.lv_friend);
        waitFor("contacts", () -> list.getAdapter() != null);
        // Contacts already registered (Zoe) are listed first under their own header with an add
        // button, then the rest grouped by letter with an invite button; the phone shows without
        // spaces.
        assertTrue(texts(list), texts(list).startsWith("未添加\nZoe\n13800000003\n添加\nA\nAmy\n13900000009\n邀请\n"));

        row(list, "Zoe").findViewById(R.id.tv_add).performClick();
        waitFor("request sent", () -> toast().equals("发送成功"));
        assertEquals("已发送请求", ((TextView) row(list, "Zoe").findViewById(R.id.tv_send)).getText().toString());
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged(); // the rows bound again, as after a scroll
        assertEquals(View.GONE, row(list, "Zoe").findViewById(R.id.tv_add).getVisibility());
        JSONObject asked = call(zoe[1], "friend/requests", "{}").getJSONObject("result").getJSONArray("list").getJSONObject(0);
        assertEquals(me, asked.getString("userid"));

        row(list, "Amy").findViewById(R.id.tv_invint).performClick();
        Intent sms = nextStarted(phone);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
        // The SMS body must carry the app download link.
        assertTrue(sms.getStringExtra("sms_body").contains("http://a.app.qq.com/"));

        phone.findViewById(R.id.iv_header_more).performClick();
        SearchPhoneFriendActivity search = open(SearchPhoneFriendActivity.class, nextStarted(phone));
        ((EditText) search.findViewById(R.id.et_home_search)).setText("1390");
        ListView found = search.findViewById(R.id.lv_friend);
        row(found, "Amy").findViewById(R.id.tv_invint).performClick();
        assertEquals("smsto:13900000009", nextStarted(search).getDataString());
        assertEquals(1, found.getAdapter().getCount());
    }

    @Test
    public void job57_answerFriendRequests() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] bob = user("13800000002", "Bob"), zoe = user("13800000003", "Zoe");
        // Only requests are sent here, so neither is a friend until this test answers.
        call(bob[1], "friend/add", "{\"userid\":\"" + me + "\"}");
        call(zoe[1], "friend/add", "{\"userid\":\"" + me + "\"}");
        MyFriendActivity friends = open(MyFriendActivity.class, fromMe(R.id.rl_mine_friend));
        ListView myList = friends.findViewById(R.id.lv_friend);
        waitFor("friend list", () -> myList.getAdapter() != null);
        // Pending requests show the new-request marker on the friends screen.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.tv_new).getVisibility());
        friends.findViewById(R.id.rl_msg_friend).performClick();
        MessageFriendActivity requests = open(MessageFriendActivity.class, nextStarted(friends));
        ListView list = list(requests, R.id.lv_friend);
        waitFor("requests", () -> list.getAdapter() != null);

        View fromBob = row(list, "Bob");
        fromBob.findViewById(R.id.tv_agree).performClick();
        waitFor("agreed", () -> toast().equals("添加成功"));
        assertEquals("已通过", ((TextView) fromBob.findViewById(R.id.tv_yijujue)).getText().toString());
        assertTrue(friendsOf(token()).contains(bob[0]));
        assertTrue(friendsOf(bob[1]).contains(me));
        // Agreeing also refreshes the friends list still open underneath, so Bob appears there
        // without reopening it.
        waitFor("my friends reloaded", () -> texts(myList).contains("Bob"));

        View fromZoe = row(list, "Zoe");
        fromZoe.findViewById(R.id.tv_disagree).performClick();
        waitFor("refused", () -> toast().equals("已拒绝"));
        assertEquals("已拒绝", ((TextView) fromZoe.findViewById(R.id.tv_yijujue)).getText().toString());
        // Refusing leaves neither side in the other's friend list.
        assertFalse(friendsOf(zoe[1]).contains(me));
        assertFalse(friendsOf(token()).contains(zoe[0]));
    }

    @Test
    public void job58_friendCircle() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] zoe = user("13800000003", "Zoe");
        befriend(zoe, me);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // The doubled backslash puts a JSON escape into the body, so the server stores ten
            // lines of text, more than the four lines a collapsed post shows; that is what makes
            // the toggle appear.
            longText.append("这段视频真的很好看，推荐！\\n");
        }
        call(zoe[1], "circle/post", "{\"videoid\":\"v1\",\"comment\":\"" + longText + "\"}");
        // The server clock moves forward before the circle is opened, so the post is read back at
        // a later server time than it was written.
        dev("POST", "/dev/clock?add=120");

        FriendCicleActivity circle = open(FriendCicleActivity.class, fromMe(R.id.rl_hf_friend));
        ListView list = list(circle, R.id.lv_friend);
        waitFor("circle", () -> list.getAdapter() != null);
        View post = row(list, "Zoe");
        assertTrue(texts(post), texts(post).contains("城市美食探店"));

        TextView all = post.findViewById(R.id.tv_all);
        TextView content = post.findViewById(R.id.tv_cotent);
        // The toggle becomes visible only after the text is laid out and found too long, hence the
        // wait.
        waitFor("the toggle of a long post", () -> all.getVisibility() == View.VISIBLE);
        all.performClick();
        assertEquals("收回", all.getText().toString());
        // Expanding lifts the limit to 100 lines; collapsing restores 4.
        assertEquals(100, content.getMaxLines());
        all.performClick();
        assertEquals("全部", all.getText().toString());
        assertEquals(4, content.getMaxLines());

        post.findViewById(R.id.ll_content).performClick();
        Intent video = nextStarted(circle);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("videoid"));
        // The circle id comes from Zoe's own first page of type-1 posts, where this single post is
        // the first entry; the video screen must receive the same id as the post tapped.
        String circleId = call(zoe[1], "circle/list", "{\"type\":1,\"pageno\":1}").getJSONObject("result")
                .getJSONArray("list").getJSONObject(0).getString("circleid");
        assertEquals(circleId, video.getStringExtra("circleid"));
    }

    @Test
    public void job59_messageCentre() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] zoe = user("13800000003", "Zoe");
        call(zoe[1], "friend/add", "{\"userid\":\"" + me + "\"}");
        MessageCentryActivity messages = open(MessageCentryActivity.class, fromMe(R.id.iv_xx));
        ListView list = list(messages, R.id.lv_friend);
        waitFor("messages", () -> list.getAdapter() != null);
        // A pending friend request becomes a message whose row text names the sender, and tapping
        // it opens the request screen.
        View ask = row(list, "Zoe请求添加你为好友");
        assertEquals("添加好友", ((TextView) ask.findViewById(R.id.tv_name)).getText().toString());
        ask.performClick();
        assertEquals(MessageFriendActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
        View welcome = row(list, "欢迎加入");
        // A new account also has a welcome message, and tapping it opens the points screen.
        assertEquals("新用户奖励", ((TextView) welcome.findViewById(R.id.tv_name)).getText().toString());
        welcome.performClick();
        assertEquals(IntegralActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
    }

    @Test
    public void job60_inviteBySharingTheApp() throws Exception {
        loggedIn("13800000001", PWD);
        // The share button on the me page shows a popup rather than starting a screen, so it is
        // read back from the application's latest popup.
        fromMe(R.id.iv_share);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_share_weixin).performClick();
        // Choosing a share target closes the popup before the share intent is started.
        assertFalse(popup.isShowing());
        Intent wechat = nextStarted(main);
        // Building the entry activity from the started intent runs its lifecycle; it must report
        // success and finish itself.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get();
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void circleOfSomeoneNoLongerAFriendSaysWhy() throws Exception {
        String me = loggedIn("13800000001", PWD);
        String[] zoe = user("13800000003", "Zoe");
        befriend(zoe, me);
        call(zoe[1], "circle/post", "{\"videoid\":\"v1\",\"comment\":\"好看\"}");
        FriendCicleActivity circle = open(FriendCicleActivity.class, fromMe(R.id.rl_hf_friend));
        View post = row(list(circle, R.id.lv_friend), "Zoe");
        // The friendship is ended only after the post row is loaded, so the row is still there to
        // tap while the server now refuses access.
        call(zoe[1], "friend/delete", "{\"userid\":\"" + me + "\"}");
        post.findViewById(R.id.iv_head).performClick();
        FriendCicleActivity hers = open(FriendCicleActivity.class, nextStarted(circle));
        assertEquals("Zoe", ((TextView) hers.findViewById(R.id.tv_header_text)).getText().toString());
        // Her circle screen still titles itself with her name but must show the not-friends notice
        // in place of posts.
        waitFor("refusal", () -> texts(hers.findViewById(R.id.rl_nocircle)).equals("你们还不是好友，不能查看TA的分享\n"));
    }

    @Test
    public void contactsRefusedShowsHowToAllowThem() throws Exception {
        loggedIn("13800000001", PWD);
        MyFriendActivity friends = open(MyFriendActivity.class, fromMe(R.id.rl_mine_friend));
        friends.findViewById(R.id.rl_add_friend).performClick();
        AddFriendActivity add = open(AddFriendActivity.class, nextStarted(friends));
        add.findViewById(R.id.rl_add_friend).performClick();
        PhoneAddActivity phone = open(PhoneAddActivity.class, nextStarted(add));
        // With no permission granted, opening the contacts screen must ask for contact access.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(phone).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Answering the request with a denial shows the no-permission panel, hides the search
        // button, and offers a shortcut to the device settings.
        phone.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, phone.findViewById(R.id.no_pression).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.iv_header_more).getVisibility());
        phone.findViewById(R.id.tv_setting).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, nextStarted(phone).getAction());
    }
}
