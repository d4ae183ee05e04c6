/*
 * Checks token handling against the TestBackend server by calling getUser directly through the
 * app's Retrofit client: a valid token gets code 200, a wrong one gets the NOT_VALID message, and
 * loginRequest stores a working token again. It also checks that device ids come out at sixteen
 * characters for different seeds.
 */
package com.zenrovik.sohateb;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.zenrovik.sohateb.api_model.get_user.GetUser;
import com.zenrovik.sohateb.network.ApiInterfaceService;
import com.zenrovik.sohateb.network.RetrofitClientInstance;
import com.zenrovik.sohateb.server.BackendServer;
import com.zenrovik.sohateb.utility.MyDeviceId;
import com.zenrovik.sohateb.utility.Utility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Builds a new token and nonce with Utility.newToken and calls getUser synchronously on the
     * test thread; Retrofit's body() is null for a non-2xx status, so a refusal read here arrives
     * as a 2xx reply carrying a message.
     */
    private GetUser getUser(Context context) throws Exception {
        Utility.MyTokenParam t = Utility.newToken(context);
        ApiInterfaceService api = RetrofitClientInstance.getClient().create(ApiInterfaceService.class);
        Response<GetUser> response = api.getUser(t.getToken(), t.getNonce()).execute();
        return response.body();
    }

    @Test
    public void aWrongTokenIsRefusedAndLoginRequestGetsAWorkingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SplashActivityTest.waitForMainScreen(SplashActivityTest.startSplash());
        SharedPreferences prefs = context.getSharedPreferences("key", Context.MODE_PRIVATE);
        assertEquals(200, getUser(context).getCode().intValue());

        // commit() writes at once, so the next getUser call uses the wrong token.
        prefs.edit().putString("accessToken", "not-the-token").commit();
        GetUser refused = getUser(context);
        assertEquals(BackendServer.NOT_VALID, refused.getMessage());

        Utility.loginRequest(context);
        // loginRequest finishes asynchronously, so the test waits until the stored token changes.
        TestBackend.waitFor("a new token", () -> !prefs.getString("accessToken", "").equals("not-the-token"));
        assertEquals(200, getUser(context).getCode().intValue());
    }

    @Test
    public void everyDeviceIdHasSixteenCharacters() {
        MyDeviceId ids = new MyDeviceId(RuntimeEnvironment.getApplication());
        assertEquals(16, ids.getDeviceId2("1").length());
        // this seed's pseudo id is e0c007180b8, 15444720983554 in decimal: fourteen digits
        assertEquals(16, ids.getDeviceId2("1761907").length());
    }
}
