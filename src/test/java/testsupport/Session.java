/*
 * Logs in the way the app's log-in screen does: a login request, then company info for the company
 * the login reply names, then the list of function codes, in that order. Each call is waited for
 * with Await. The reply's values are copied into ZKTimeCubeHelper, shared preferences and
 * UserService's static fields, which the screens under test read afterwards.
 */
package testsupport;

import android.content.Context;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKLoginEntity;
import com.dranolix.android.api.timecube.meta.ZKResponseEntity;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.models.RetrievefuncsEntity;
import com.dranolix.timecubeapp.models.RetrievefuncsListEntity;
import com.dranolix.timecubeapp.services.UserService;

import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's own UserService and keeps what the log-in screen keeps. */
public final class Session {
    private Session() {
    }

    public static void login(String account, String password) {
        // Starts the stub server if it is not running, before the first request is made.
        TestServer.get();
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the callback lambda store the reply. Only the reply is kept, so
        // a call that returns a null reply leaves the wait to end with "timed out" after 20
        // seconds.
        final ZKResponseEntity<?>[] reply = new ZKResponseEntity<?>[1];
        UserService.getInstance().logIn(account, password, context, ZKLoginEntity.class, (r, e) -> reply[0] = r);
        Await.until(() -> reply[0] != null);
        ZKLoginEntity entity = (ZKLoginEntity) reply[0].getPayload().getResults();
        ZKTimeCubeHelper.setSessionId(reply[0].getSessionId());
        ZKTimeCubeHelper.setUrlPrefix(entity.getZK_AppPortalUrl());
        SharePreferencesManager.putExtra(context, "sessionId", reply[0].getSessionId());
        SharePreferencesManager.saveAccount(context, account);
        SharePreferencesManager.savePwd(context, password);
        UserService.timeCubeUserId = entity.getZkCloudId();
        UserService.isAdmin = entity.isAdmin();
        UserService.empId = entity.getEmpId();
        UserService.userName = entity.getName();

        final ZKResponseEntity<?>[] company = new ZKResponseEntity<?>[1];
        // The company id comes from the login reply, so this call has to follow the login.
        UserService.getInstance().getCompInfo(context, entity.getCmpId(), ZKCompanyInfo.class, (r, e) -> company[0] = r);
        Await.until(() -> company[0] != null);
        ZKCompanyInfo info = (ZKCompanyInfo) company[0].getPayload().getResults();
        UserService.companyId = info.getCmpId();
        UserService.companyName = info.getCmpName();
        UserService.companyLat = info.getCoorWeft();
        UserService.companyLng = info.getCoorLongitude();

        final ZKResponseEntity<?>[] funcs = new ZKResponseEntity<?>[1];
        ZKLoginAPI.getRetrievefuncs(context, RetrievefuncsListEntity.class, (r, e) -> funcs[0] = r);
        Await.until(() -> funcs[0] != null);
        // UserService's fields are static, so both roles are reset first; otherwise a previous
        // login's roles would carry over to this account.
        UserService.roleFieldId = "";
        UserService.roleReviewerId = "";
        // A role field is set only when a function code equals that role's constant; otherwise it
        // stays empty.
        for (RetrievefuncsEntity func : ((RetrievefuncsListEntity) funcs[0].getPayload().getResults()).getFuncList()) {
            if (UserService.ROLE_FIELD_ID.equals(func.getFuncCode())) {
                UserService.roleFieldId = func.getFuncCode();
            }
            if (UserService.ROLE_REVIEWER_ID.equals(func.getFuncCode())) {
                UserService.roleReviewerId = func.getFuncCode();
            }
        }
    }
}
