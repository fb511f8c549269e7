package testsupport;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.timecubeapp.R;

import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerState;

/** Accounts of their own for the tests that change one (password, profile, company), and the shown dialog's text. */
public final class Accounts {
    private Accounts() {
    }

    /** A new employee of company 1001 on the server, like 2003, with this phone as account. */
    public static JSONObject create(String phone, String password) {
        ServerState state = TestServer.get().state;
        remove(phone);
        JSONObject user = (JSONObject) state.findEmployee("2003").clone();
        String id = phone.substring(phone.length() - 3);
        user.put("empId", "2" + id);
        user.put("zkCloudId", "9" + id);
        user.put("jobNumber", id);
        user.put("phone", phone);
        user.put("email", phone + "@example.com");
        user.put("name", "Tester " + id);
        user.put("passwordMd5", ServerState.md5(password));
        state.employees.add(user);
        return user;
    }

    public static void remove(String phone) {
        ServerState state = TestServer.get().state;
        JSONObject user = state.findAccount(phone);
        if (user != null) {
            state.employees.remove(user);
        }
    }

    /** The message of the message dialog on top (ZKCustomDialogUtils), null while none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    public static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
