/*
 * Drives the API layer's login, company-info and function-list calls against the shared stub
 * server, waiting on each asynchronous callback with Await.until. After logging in, the first test
 * copies the returned session id and portal url into ZKTimeCubeHelper, which the later calls need.
 * The second test saves the account, password and name in shared preferences, then plants a stale
 * session id. It expects the company-info call to come back with a fresh one that is also stored
 * under sessionId.
 */
package com.dranolix.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKLoginEntity;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Await;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /**
     * Fetched once per class in startServer; its url is what the login reply is expected to name
     * as the portal.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.get();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /** Calls log in as the screens do and waits for its answer. */
    private ZKResponseEntity<?> login(String account, String password) {
        ZKTimeCubeHelper.initUrl(ZKTimeCubeHelper.serverUrl("http://service.example/"), "");
        // One-element arrays let the callback lambda hand back its values, since a lambda can only
        // capture effectively final locals.
        final ZKResponseEntity<?>[] reply = new ZKResponseEntity<?>[1];
        final IZKException[] error = new IZKException[1];
        ZKLoginAPI.login(context, account, password, (result, e) -> {
            reply[0] = result;
            error[0] = e;
        }, ZKLoginEntity.class);
        // Either a result or an error ends the wait; an error then fails the test at the next
        // assert.
        Await.until(() -> reply[0] != null || error[0] != null);
        assertNull(error[0]);
        return reply[0];
    }

    private ZKResponseEntity<?> companyInfo(String cmpId) {
        final ZKResponseEntity<?>[] reply = new ZKResponseEntity<?>[1];
        // The error argument is dropped here, so only a non-null result ends the wait.
        ZKLoginAPI.getCompInfo(context, cmpId, ZKCompanyInfo.class, (result, e) -> reply[0] = result);
        Await.until(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void logInThenCompanyInfoAndFunctions() {
        ZKResponseEntity<?> reply = login("13800000001", "Admin12345");
        assertEquals("00000000", reply.getCode());
        ZKLoginEntity entity = (ZKLoginEntity) reply.getPayload().getResults();
        assertEquals("1001", entity.getCmpId());
        assertEquals("2001", entity.getEmpId());
        assertTrue(entity.isAdmin());
        // The portal url in the reply is the stub server's own, so calls using it as prefix stay
        // on the stub.
        assertEquals(server.url(), entity.getZK_AppPortalUrl());
        // Both must be set before the company-info and function calls below.
        ZKTimeCubeHelper.setSessionId(reply.getSessionId());
        ZKTimeCubeHelper.setUrlPrefix(entity.getZK_AppPortalUrl());

        ZKCompanyInfo company = (ZKCompanyInfo) companyInfo(entity.getCmpId()).getPayload().getResults();
        assertEquals("Riverside Trading Co.", company.getCmpName());
        assertEquals(22.5431, company.getCoorWeft(), 1e-6);

        final ZKResponseEntity<?>[] funcs = new ZKResponseEntity<?>[1];
        // The argument after the context is null; the reply's map results are turned into a string
        // and searched for the function key.
        ZKLoginAPI.getRetrievefuncs(context, null, (result, e) -> funcs[0] = result);
        Await.until(() -> funcs[0] != null);
        assertTrue(String.valueOf(funcs[0].getPayload().getMapResults()).contains("app.mine.approve"));
    }

    @Test
    public void expiredSessionIsRenewedByReLogin() {
        ZKResponseEntity<?> reply = login("13800000002", "User12345");
        // Only the url prefix is taken from this login; the session is replaced below with a stale
        // id.
        ZKTimeCubeHelper.setUrlPrefix(((ZKLoginEntity) reply.getPayload().getResults()).getZK_AppPortalUrl());
        SharePreferencesManager.saveAccount(context, "13800000002");
        SharePreferencesManager.savePwd(context, "User12345");
        SharePreferencesManager.saveUserName(context, "Wang Fang");
        ZKTimeCubeHelper.setSessionId("expired-session");

        ZKResponseEntity<?> company = companyInfo("1001");
        assertEquals("00000000", company.getCode());
        assertNotNull(company.getPayload().getResults());
        // A changed session id, mirrored in shared preferences, shows the call logged in again
        // with the saved account and password.
        assertTrue(!"expired-session".equals(ZKTimeCubeHelper.getSessionId()));
        assertEquals(ZKTimeCubeHelper.getSessionId(), SharePreferencesManager.getStringExtra(context, "sessionId", ""));
    }
}
