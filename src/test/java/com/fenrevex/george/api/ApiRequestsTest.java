/*
 * Calls ApiRequests directly against the server that AppTest starts for each test, with no screen
 * involved. A correct login returns a token, and once that user is saved the user-info request
 * succeeds and names the same user. A wrong password gives a failed answer with a non-empty error
 * message.
 */
package com.fenrevex.george.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrevex.george.AppTest;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.http.HttpServerResponse;
import com.fenrevex.george.data.model.UserInfoModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import org.json.JSONObject;
import org.junit.Test;

public class ApiRequestsTest extends AppTest {

    @Test
    public void logsInAndReadsTheUserInfoWithTheToken() throws Exception {
        HttpResponse login = ApiRequests.login("george", "george123");
        // Checks that the HTTP exchange itself succeeded; the next check is on the server's own
        // success flag inside the JSON body.
        assertTrue(login.isSuccess());
        HttpServerResponse answer = NullSerializingJsonUtils.fromJson(login.getResponse(), HttpServerResponse.class);
        assertTrue(answer.isSuccess());
        UserModel user = NullSerializingJsonUtils.fromJson(
                new JSONObject(login.getResponse()).getJSONObject("info").toString(), UserModel.class);
        assertFalse(user.token.isEmpty());
        // The user is saved before the second request; the test relies on this order for the info
        // request to carry the token.
        user.save();

        HttpResponse info = ApiRequests.getLoginUserInfo();
        assertTrue(NullSerializingJsonUtils.fromJson(info.getResponse(), HttpServerResponse.class).isSuccess());
        UserInfoModel userInfo = NullSerializingJsonUtils.fromJson(
                new JSONObject(info.getResponse()).getJSONObject("info").toString(), UserInfoModel.class);
        assertEquals("george", userInfo.username);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        HttpResponse login = ApiRequests.login("george", "wrong");
        // Only the parsed answer is checked here; the test makes no claim about the HTTP outcome
        // of a refused login.
        HttpServerResponse answer = NullSerializingJsonUtils.fromJson(login.getResponse(), HttpServerResponse.class);
        assertFalse(answer.isSuccess());
        assertFalse(answer.getErrorMsg().isEmpty());
    }
}
