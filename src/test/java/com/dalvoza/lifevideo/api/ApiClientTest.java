/*
 * Tests of ApiClient's shared behaviour, each sending one request through call and waiting for
 * Answer to record the outcome. Answer turns every outcome into state the wait can see: the body
 * on success, "failure " plus the error code on failure, or the tokenRemoved flag. ResponseUtils
 * then reads the body, while PrefsUtil and the EventBus subscriber show what the client changed on
 * the device side.
 */
package com.dalvoza.lifevideo.api;

import static org.junit.Assert.*;

import android.content.Context;

import com.dalvoza.lifevideo.AppTestBase;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.util.HashUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

// The client's own rules that every job rests on: the envelope, the lost token, the guest id.
public class ApiClientTest extends AppTestBase {

    static class Answer extends RequestCallBack<String> {
        String body;
        boolean tokenRemoved;

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            body = responseInfo.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A failure also sets body, so the wait in call ends on errors too.
            body = "failure " + error.getExceptionCode();
        }

        @Override
        public void onTokenRemove() {
            tokenRemoved = true;
        }
    }

    /**
     * Filled by onEventMainThread while the test is registered on the default EventBus.
     */
    public String nologin;

    /**
     * EventBus calls this by name for each FirstEvent posted while the test is registered.
     */
    public void onEventMainThread(FirstEvent event) {
        nologin = event.getMsg();
    }

    private Answer call(java.util.function.Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        // The wait also stops on a lost token, since onTokenRemove leaves body null.
        waitFor("answer", () -> answer.body != null || answer.tokenRemoved);
        return answer;
    }

    @Test
    public void envelopeTellsSuccessFromFailureWithTheServersMessage() throws Exception {
        loggedIn("13800000002", "abc123");
        Answer ok = call(a -> ApiClient.getInstance().getRatio("{}", a));
        assertTrue(ResponseUtils.isSuccess(ok.body));
        assertTrue(ResponseUtils.hasResultField(ok.body));

        Answer wrong = call(a -> ApiClient.getInstance().login("{\"register\":\"13800000002\",\"password\":\"nope99\"}", a));
        assertFalse(ResponseUtils.isSuccess(wrong.body));
        assertFalse(ResponseUtils.getMessage(wrong.body).isEmpty());
        // For a failed answer the extracted payload is the server's message itself.
        assertEquals(ResponseUtils.getMessage(wrong.body), ResponseUtils.extractPayload(wrong.body));
    }

    @Test
    public void lostTokenClearsTheLoginAndAsksForANewOne() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, "userid", "1");
        PrefsUtil.put(app, "token", "expired");
        // Unregistering in finally keeps a failed assertion from leaving this test subscribed for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            Answer answer = call(a -> ApiClient.getInstance().getPersonalData("{}", a));
            assertTrue(answer.tokenRemoved);
            assertEquals("nologintoken", nologin);
            // Both userid and token read back as the empty default, so both were cleared.
            assertEquals("", PrefsUtil.get(app, "userid", ""));
            assertEquals("", PrefsUtil.get(app, "token", ""));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void guestIdIsMadeOnceFromTheDeviceId() {
        Context app = RuntimeEnvironment.getApplication();
        call(a -> ApiClient.getInstance().getRatio("{}", a));
        String guest = (String) PrefsUtil.get(app, "tempuserid", "");
        // The id is "temp_" followed by the md5 of the device UUID, and the second request keeps
        // the stored value instead of making a new one.
        assertEquals("temp_" + HashUtils.md5(ResponseUtils.getUuid()), guest);
        call(a -> ApiClient.getInstance().getRatio("{}", a));
        assertEquals(guest, PrefsUtil.get(app, "tempuserid", ""));
    }
}
