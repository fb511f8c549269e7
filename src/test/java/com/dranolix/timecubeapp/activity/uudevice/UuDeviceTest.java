/*
 * Robolectric tests that drive the UU-device screens and the UuDeviceBusiness helpers against a
 * device that UdkHelper keeps in its private static field sDevice. Before each test the database
 * and device state are cleared, a session is logged in, and the phone is put on a Wi-Fi whose
 * SSID, BSSID and gateway the shadows report. The helpers perform a UI step and then poll with
 * Await until a toast or dialog appears and UdkHelper.isConnect() is false, so each assertion
 * reads a settled result. Reflection on sDevice either clears it, as a device reset, or reads back
 * what a write stored. A pin must be bound before check-ins, reports or the parameter screens will
 * work.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.task.UUReportFormAsyncTask;
import com.quanetia.coreservice.UdkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import testsupport.Await;
import testsupport.Database;
import testsupport.Session;

/** The UU device over the phone's Wi-Fi, with the device stand-in at the gateway. */
@RunWith(RobolectricTestRunner.class)
public class UuDeviceTest {
    /**
     * Reported as the Wi-Fi BSSID by joinWifi, and also the key under which DBMulManager stores
     * the bound device, so binding again on this network replaces the earlier record.
     */
    private static final String BSSID = "a4:5e:60:00:11:22";
    /**
     * Assigned in resetDeviceAndDatabase, so it holds the current test's application before
     * joinWifi, str or openBind read it.
     */
    private Application mApp;

    @Before
    public void onTheDevicesWifi() throws Exception {
        // The @After method runs first, which both clears whatever a crashed earlier test left
        // behind and assigns mApp. joinWifi dereferences mApp, so swapping these two calls would
        // throw a NullPointerException.
        resetDeviceAndDatabase();
        Session.login("13800000001", "Admin12345");
        joinWifi("MG-Office");
    }

    @After
    public void resetDeviceAndDatabase() throws Exception {
        Database.reset();
        resetDevice();
        // Zeroes the static handle and clears the last error, so an open link or error code from
        // one test cannot carry into the next.
        UdkHelper.handle = 0;
        UdkHelper.cleanLastError();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Makes ConnectivityManager report an active, connected Wi-Fi network and WifiManager report
     * the given SSID with the fixed BSSID and gateway. Tests call it again with another SSID to
     * leave the device's network and come back.
     */
    private void joinWifi(String ssid) {
        // The arguments are, in order: detailed state CONNECTED, type TYPE_WIFI, subtype 0,
        // available true, state CONNECTED.
        shadowOf(mApp.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(BSSID);
        WifiManager wifi = mApp.getSystemService(WifiManager.class);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1: nothing is sent there, the stand-in answers in-process
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    /** Runs a device step and waits for its toast and for the link to be closed. */
    private static String toastOf(Runnable step) {
        // The count is taken before the step so that only a new toast ends the wait. For example,
        // with 3 toasts already shown, the wait needs a 4th.
        int before = ShadowToast.shownToastCount();
        step.run();
        // The wait also requires the device link to be closed, so the next step never starts while
        // this one still holds the connection.
        Await.until(() -> ShadowToast.shownToastCount() > before && !UdkHelper.isConnect());
        // The returned text is the newest toast, which belongs to this step only as long as no
        // later toast has arrived.
        return ShadowToast.getTextOfLatestToast();
    }

    private String str(int id) {
        return mApp.getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * filled in before the test touches them.
     */
    private BindUuDeviceActivity openBind() {
        return Robolectric.buildActivity(BindUuDeviceActivity.class, new Intent(mApp, BindUuDeviceActivity.class))
                .setup().get();
    }

    /**
     * Types the pin and password, presses the button with id release_bind_btn and returns the
     * resulting toast. Tests also call it just to set up a binding, and calling it with another
     * pin switches the bound user.
     */
    private static String bind(BindUuDeviceActivity screen, String pin, String pwd) {
        ((EditText) screen.findViewById(R.id.uu_user_pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.uu_user_pwd)).setText(pwd);
        return toastOf(() -> screen.findViewById(R.id.release_bind_btn).performClick());
    }

    /** The device as it starts: its own users, no phone bound, no punches. */
    private static void resetDevice() throws Exception {
        // The field is private and static, so reflection with setAccessible is needed, and null is
        // passed as the target object.
        Field device = UdkHelper.class.getDeclaredField("sDevice");
        device.setAccessible(true);
        device.set(null, null);
    }

    /** Runs a check-in and returns the text of the dialog it ends with. */
    private static String dialogOf(Runnable checkIn) {
        // Clearing the shadow's dialog history means a dialog left from an earlier call cannot end
        // the wait below straight away.
        ShadowDialog.reset();
        checkIn.run();
        // Only a showing dialog that has a dialog_message view, with the device link already
        // closed, ends the wait.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_message) != null
                && !UdkHelper.isConnect());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_message))
                .getText().toString();
    }

    /**
     * Reads one named private field from the object held in sDevice. That object must be non-null,
     * otherwise state.getClass() throws a NullPointerException, so call this only after a device
     * step has run.
     */
    private static Object deviceState(String name) throws Exception {
        Field device = UdkHelper.class.getDeclaredField("sDevice");
        device.setAccessible(true);
        Object state = device.get(null);
        Field field = state.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(state);
    }

    /** The device checks pin and password; the bound device is kept under its BSSID. */
    @Test
    public void bindChecksPinAndPasswordAtTheDevice() {
        BindUuDeviceActivity screen = openBind();
        // The device name field shows the SSID that joinWifi set.
        assertEquals("MG-Office", text(screen, R.id.uu_dev_name));
        // A pin made of a single space is refused with the inputPin prompt.
        assertEquals(str(R.string.inputPin), bind(screen, " ", "5678"));
        // Pin 9 is unknown to the device, so the error is 2001. Pin 2 with the wrong password
        // gives 2010.
        assertEquals(str(R.string.uuBindError2001), bind(screen, "9", "5678"));
        assertEquals(str(R.string.uuBindError2010), bind(screen, "2", "0000"));
        // After refused attempts the screen stays open and nothing is stored under the BSSID.
        assertFalse(screen.isFinishing());
        assertNull(DBMulManager.getUuDeviceByMac(BSSID));

        // A successful bind finishes the screen and saves the user's name and admin flag as the
        // device returned them. Pin 2 is not an admin; pin 1 is, as the later tests rely on.
        assertEquals(str(R.string.bindSucceed), bind(screen, "2", "5678"));
        assertTrue(screen.isFinishing());
        UuDevice saved = DBMulManager.getUuDeviceByMac(BSSID);
        assertEquals("2", saved.getBindPin());
        assertEquals("Wang Fang", saved.getBindName());
        assertFalse(saved.isAdmin());
    }

    /** Off the device's Wi-Fi, unbound, bound (the punch and its time), forgotten by the device. */
    @Test
    public void wifiCheckInShowsThePunchTime() throws Exception {
        // A bare Activity is enough as the host for the check-in helpers and records which screens
        // they start.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        joinWifi("HomeNet");
        assertEquals(str(R.string.prompt_when_detect_non_uu), dialogOf(() -> UuDeviceBusiness.wifiCheckInBusiness(home)));
        // The right-hand button of the off-network prompt opens the system Wi-Fi settings.
        ShadowDialog.getLatestDialog().findViewById(com.quanetia.android.R.id.dialog_button_right).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        joinWifi("MG-Office");
        // The toast and the start of the bind screen are read without waiting, so on this path
        // both must happen before wifiCheckInBusiness returns.
        UuDeviceBusiness.wifiCheckInBusiness(home);
        assertEquals(str(R.string.uuDeviceUnbind), ShadowToast.getTextOfLatestToast());
        assertEquals(BindUuDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bind(openBind(), "2", "5678");

        // Truncated to whole seconds because the displayed time has second resolution. For
        // example, a start at 12:00:05.789 gives 12:00:05.000, so a punch shown as 12:00:05 still
        // passes the lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String result = dialogOf(() -> UuDeviceBusiness.wifiCheckInBusiness(home));
        // Keeps only the token between " at " and " on ". A message reading "... at X on Y ..."
        // yields X.
        String time = result.replaceAll(".* at (\\S+) on .*", "$1");
        // The text is parsed in the default time zone with the same pattern, so the result can be
        // compared with System.currentTimeMillis().
        long punched = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.US).parse(time).getTime();
        assertTrue(result, punched >= before && punched <= System.currentTimeMillis());
        // The whole message must equal the template with its (pin), (time) and (SSID) placeholders
        // filled in.
        assertEquals(str(R.string.uuWifiCheckInResult).replace("(pin)", "2").replace("(time)", time)
                .replace("(SSID)", "MG-Office"), result);

        // the device was reset: it no longer knows this phone, which is asked to bind again
        resetDevice();
        // After a device reset the phone's local binding remains, but the device no longer knows
        // the phone, so it reports bindAgain and opens the bind screen.
        assertEquals(str(R.string.bindAgain), toastOf(() -> UuDeviceBusiness.wifiCheckInBusiness(home)));
        assertEquals(BindUuDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** In device mode the dashboard's week chart comes from the device; a reset device asks to bind again. */
    @Test
    public void dashboardWeekChartFromTheDevice() throws Exception {
        bind(openBind(), "2", "5678");
        MainActivityV2 dashboard = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        ViewGroup chart = (ViewGroup) dashboard.findViewById(R.id.chart_leader_board_layout);
        // One child in the leader-board chart layout, added once the link has closed, shows that
        // the week chart was drawn from the device's answer.
        Await.until(() -> chart.getChildCount() == 1 && !UdkHelper.isConnect());

        resetDevice();
        MainActivityV2 again = Robolectric.buildActivity(MainActivityV2.class).setup().get();
        // The wait ends when the new dashboard starts an activity and the device link is closed.
        Await.until(() -> shadowOf(again).peekNextStartedActivity() != null && !UdkHelper.isConnect());
        assertEquals(BindUuDeviceActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // When the device no longer knows the phone, no chart is added.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.chart_leader_board_layout)).getChildCount());
    }

    /** Device manager -> parameters (admin only) -> new Wi-Fi name -> reboot. */
    @Test
    public void renameTheWifiAndReboot() throws Exception {
        // The controller is kept so that the screen can later be paused and resumed, which
        // refreshes its bound-device list.
        ActivityController<DeviceManagerActivity> screen = Robolectric.buildActivity(DeviceManagerActivity.class,
                new Intent(mApp, DeviceManagerActivity.class)).setup();
        DeviceManagerActivity manager = screen.get();
        assertEquals("MG-Office", text(manager, R.id.UU_connectedDevice));
        bind(openBind(), "2", "5678");
        // With pin 2 bound, a tap on the connected device only toasts notAdmin and starts nothing.
        assertEquals(str(R.string.notAdmin), toastOf(() -> manager.findViewById(R.id.UU_connectedDevice).performClick()));
        assertNull(shadowOf(manager).getNextStartedActivity());

        bind(openBind(), "1", "1234");
        manager.findViewById(R.id.UU_connectedDevice).performClick();
        Await.until(() -> shadowOf(manager).peekNextStartedActivity() != null && !UdkHelper.isConnect());
        // Pausing and resuming lets the screen reload its list after the new binding.
        screen.pause().resume();
        ListView bound = (ListView) manager.findViewById(R.id.listView_boundDevice);
        // Although two binds happened, there is only one row, because both used the same BSSID and
        // the later one, Li Ming, replaced the first.
        assertEquals(1, bound.getAdapter().getCount());
        assertEquals("Li Ming", ((UuDevice) bound.getAdapter().getItem(0)).getBindName());

        DeviceParamsActivity params = Robolectric.buildActivity(DeviceParamsActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        // The right_layout view is the reboot button, which stays hidden until a parameter has
        // been saved.
        View reboot = params.findViewById(R.id.right_layout);
        assertEquals(View.GONE, reboot.getVisibility());
        params.findViewById(R.id.uu_set_deviceName).performClick();
        // The edit screen is started for a result, and that result is later handed back to params.
        Intent editName = shadowOf(params).getNextStartedActivityForResult().intent;
        DeviceInfoInputActivity input = Robolectric.buildActivity(DeviceInfoInputActivity.class, editName).setup().get();
        EditText name = (EditText) input.findViewById(R.id.uu_info_input1);
        // The field shows the device SSID without its "MG-" prefix.
        assertEquals("Office", name.getText().toString());
        // the device takes 32 bytes with its "MG-" before the name
        name.setText("Lobby-of-the-north-building-22");
        // The 30-character name plus the 3-character "MG-" makes 33 bytes, one more than the
        // device takes, so the save button is hidden. "Lobby" gives 8 bytes and makes it usable.
        assertEquals(View.INVISIBLE, input.findViewById(R.id.right_layout).getVisibility());
        name.setText("Lobby");
        assertEquals(str(R.string.commitSucceedPleaseReboot),
                toastOf(() -> input.findViewById(R.id.right_layout).performClick()));
        // The device stores the prefixed name.
        assertEquals("MG-Lobby", deviceState("wifiSsid"));
        assertTrue(input.isFinishing());
        // The result is delivered as onActivityResult, which is what makes the reboot button
        // appear.
        shadowOf(params).receiveResult(editName, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals(View.VISIBLE, reboot.getVisibility());

        int before = ShadowToast.shownToastCount();
        reboot.performClick();
        // This wait checks only the toast, so the link being closed after the reboot is asserted
        // separately below.
        Await.until(() -> ShadowToast.shownToastCount() > before);
        assertEquals(str(R.string.uuRebootSucceed), ShadowToast.getTextOfLatestToast());
        assertTrue(params.isFinishing());
        assertFalse(UdkHelper.isConnect());
    }

    /** The new Wi-Fi password must be long enough and typed twice alike. */
    @Test
    public void shortOrUnequalWifiPasswordsAreRefused() throws Exception {
        bind(openBind(), "1", "1234");
        // The device bound just now is passed to the parameter screen as the "UuDevice" extra.
        UuDevice device = UuDeviceBusiness.getCurrentDevice();
        DeviceParamsActivity params = Robolectric.buildActivity(DeviceParamsActivity.class,
                new Intent(mApp, DeviceParamsActivity.class).putExtra("UuDevice", device)).setup().get();
        params.findViewById(R.id.uu_set_devicePwd).performClick();
        DeviceInfoInputActivity input = Robolectric.buildActivity(DeviceInfoInputActivity.class,
                shadowOf(params).getNextStartedActivityForResult().intent).setup().get();
        EditText pwd = (EditText) input.findViewById(R.id.uu_info_input1);
        EditText again = (EditText) input.findViewById(R.id.uu_info_input2);
        View save = input.findViewById(R.id.right_layout);
        // Seven matching characters are too few, while nine are enough.
        pwd.setText("short12");
        again.setText("short12");
        assertEquals(View.INVISIBLE, save.getVisibility());
        pwd.setText("longer123");
        // The second field no longer matches, so saving is still hidden until it is typed again
        // alike.
        assertEquals(View.INVISIBLE, save.getVisibility());
        again.setText("longer123");
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(str(R.string.commitSucceedPleaseReboot), toastOf(() -> save.performClick()));
        // The new password reaches the device state only after the save toast.
        assertEquals("longer123", deviceState("wifiPwd"));
    }

    /**
     * Runs the report task and blocks until onPostExecute has run and the link has closed. It
     * returns null when the task delivers null, as it does for a non-admin company report.
     */
    private UuDeviceReportForm report(Activity host, boolean company) {
        // One-element arrays let the anonymous subclass write results that the lambda passed to
        // Await can read, since both need effectively final locals.
        final UuDeviceReportForm[] form = new UuDeviceReportForm[1];
        final boolean[] done = new boolean[1];
        new UUReportFormAsyncTask(host, false, company) {
            @Override
            protected void onPostExecute(UuDeviceReportForm result) {
                super.onPostExecute(result);
                form[0] = result;
                done[0] = true;
            }
        }.execute();
        Await.until(() -> done[0] && !UdkHelper.isConnect());
        return form[0];
    }

    /** This month's reports computed by the device from its punches, stored and summed up. */
    @Test
    public void companyReportFromTheDevicesPunches() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        bind(openBind(), "2", "5678");
        // Pin 2 punches once today through the device.
        dialogOf(() -> UuDeviceBusiness.wifiCheckIn(home));
        int toasts = ShadowToast.shownToastCount();
        // A company report requested with pin 2 bound yields no form and a notAdmin toast.
        assertNull(report(home, true));
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals(str(R.string.notAdmin), ShadowToast.getTextOfLatestToast());

        bind(openBind(), "1", "1234");
        // Pin 1 punches too, so pins 1 and 2 each have one punch today and pin 3 has none.
        dialogOf(() -> UuDeviceBusiness.wifiCheckIn(home));
        UuDeviceReportForm form = report(home, true);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
        // Counts the Monday-to-Friday days of this month before today. For example, if today is
        // the 4th and the 1st to 3rd fall on Friday, Saturday and Sunday, the loop visits the 3rd,
        // 2nd and 1st and the count is 1. On the 1st the count is 0.
        int pastWorkdays = 0;
        for (Calendar day = Calendar.getInstance(); day.get(Calendar.DAY_OF_MONTH) > 1; ) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            pastWorkdays += weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY ? 0 : 1;
        }
        List<UuSummaryData> summaries = new DBManager<UuSummaryData, String>(mApp, UuSummaryData.class).loadAll();
        // One summary row for each of the device's three users, pins 1, 2 and 3.
        assertEquals(3, summaries.size());
        for (UuSummaryData summary : summaries) {
            assertEquals(3, summary.getCmpEmpNum());
            // Pins 1 and 2 count one attended day. Every user's absences equal the past workdays,
            // so today is not counted as absent, even for pin 3.
            assertEquals(summary.getPin().equals("3") ? 0 : 1, summary.getRealAttDay());
            assertEquals(pastWorkdays, summary.getAbsentDay());
        }
        int todayRows = 0;
        for (UuDetailData detail : new DBManager<UuDetailData, String>(mApp, UuDetailData.class).loadAll()) {
            todayRows += detail.getAttExptDate().equals(today) ? 1 : 0;
        }
        // Exactly the two punches of today produce detail rows dated today.
        assertEquals(2, todayRows);
        ZKTime5AllAtt counts = UuDeviceBusiness.transformFormTimes(form.getDetailDataList());
        // Each lone punch counts as one punch-card error. Absences are three users times the past
        // workdays.
        assertEquals(2, (int) counts.getPunchCardErrorTimes());
        assertEquals(3 * pastWorkdays, (int) counts.getAbsenceTimes());

        // the company summary, searched by name
        AttSummaryActivity summary = Robolectric.buildActivity(AttSummaryActivity.class,
                new Intent(mApp, AttSummaryActivity.class)).setup().get();
        ListView list = (ListView) summary.findViewById(R.id.att_summary_list);
        // The list fills asynchronously, and at least two rows must appear before searching.
        Await.until(() -> list.getAdapter().getCount() >= 2);
        EditText search = (EditText) summary.findViewById(R.id.search_bar);
        search.setText("Wang");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching "Wang" narrows the list to Wang Fang's single row.
        Await.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wang Fang 2 Sales", ((TextView) row.findViewById(R.id.att_info_text)).getText().toString());

        // the personal report: today's single punch is a missing punch of a whole day, in hours
        ZKTime5MyAtt mine = UuDeviceBusiness.transformForm(report(home, false).getDetailDataList());
        // Each error or absent day counts as 8 hours here.
        assertEquals(8f, mine.getPunchCardErrorHours(), 0.01);
        assertEquals(8f * pastWorkdays, mine.getTotalAbsenceHours(), 0.01);
        // Business hours are set so that a business row exists after the punch-card error row.
        mine.setTotalBusinessHours(2);
        List<AberrantAttData> rows = AberrantAttData.transform(mine);
        // These two lines take it as given that transform puts the punch-card error row second to
        // last and the business row last.
        AberrantAttData error = rows.get(rows.size() - 2);
        AberrantAttData business = rows.get(rows.size() - 1);
        assertEquals(AberrantAttData.TYPE_PUNCH_CARD_ERROR, error.getType());
        assertNotEquals(error.getColor(), business.getColor());
    }
}
