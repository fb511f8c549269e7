import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.TestServer;

/**
 * Starts the app as its host does: the server replacement starts, the manifest's launcher activity
 * opens under the manifest's Application, and each screen it goes on to is opened in turn until one
 * stays. Then it prints that screen (its activity and visible texts, and a dialog's) and writes a
 * picture of it to target/app-screen.png. Not part of the test run (surefire leaves it out):
 *
 *   mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 *
 * With -Dapp.account=... -Dapp.password=... the app starts as after an earlier log-in with that
 * account (guide seen, account and password stored), so it logs in by itself; with -Dapp.account=
 * (empty) it starts with the guide seen and no account stored, at the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        String account = System.getProperty("app.account");
        if (account != null) {
            SharePreferencesManager.putExtra(app, "is_startup", true);
            SharePreferencesManager.saveAccount(app, account);
            SharePreferencesManager.savePwd(app, System.getProperty("app.password", ""));
        }
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(PermissionUtils.appPermission);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        for (int i = 0; i < 20 && intent != null; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("app: opens " + type.getSimpleName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle(app);
        }

        System.out.println("app: screen " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("app:   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("app: dialog");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("app:   " + text);
            }
        }
        File png = new File("target/app-screen.png");
        write(screen.getWindow().getDecorView(), dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null, png);
        System.out.println("app: picture " + png.getAbsolutePath());
    }

    /**
     * Lets the screen work (its delays, the server's replies) until it starts another screen, which
     * is returned, or until nothing has happened for a while (null).
     */
    private static Intent settle(Application app) throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The screen, and a dialog over it in the middle. */
    private static void write(View screen, View dialog, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
