// The app's start under Robolectric, which stands in for the phone: run with
// mvn test -Dtest=Start [-Dtap=accept|skip]. With the stand-in server up, it starts the launcher
// activity, then the terms screen that it opens, prints what each shows and saves a PNG of each
// under target/; with -Dtap it taps that button and prints the outcome.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aldenor.lockScreen.terms.TermsAndConditionsActivity;
import com.aldenor.lockScreen.terms.TermsAndConditionsActivityController;
import com.aldenor.lockScreen.terms.TermsAndConditionsLayout;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import rensavel.topgroupsexstories.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(StandInServer.FILES);
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ListView list = stories(main);
            System.out.println("Stories:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
            save(main, "target/stories.png");

            ActivityController<TermsAndConditionsActivity> terms = openTerms(main);
            if (terms == null) {
                System.out.println("No terms screen was opened");
                return;
            }
            TermsAndConditionsLayout layout = TermsAndConditionsLayout.instance();
            System.out.println("Terms screen:");
            System.out.println("  app name: " + layout.mAppName.getText());
            System.out.println("  title: " + layout.mSettingsSubTitle.getText());
            System.out.println("  message: " + layout.message.getText());
            System.out.println("  bottom: " + layout.bottom.getText());
            System.out.println("  accept image: " + (((BitmapDrawable) layout.getBtnOk().getDrawable()).getBitmap() != null));
            System.out.println("  skip image: " + (((BitmapDrawable) layout.getBtnCancel().getDrawable()).getBitmap() != null));
            save(terms.get(), "target/terms.png");

            String tap = System.getProperty("tap", "");
            if (tap.isEmpty()) {
                return;
            }
            ("accept".equals(tap) ? layout.getBtnOk() : layout.getBtnCancel()).performClick();
            System.out.println("Tapped " + tap + ": result code " + shadowOf(terms.get()).getResultCode()
                    + ", finishing " + terms.get().isFinishing()
                    + ", TERMS_LAST_ANSWER " + PreferenceManager.getDefaultSharedPreferences(terms.get())
                            .getInt(TermsAndConditionsActivityController.TERMS_LAST_ANSWER, -1));
            // the server prints each body it receives
            if (server.nextPost(30) == null) {
                System.out.println("The collector received nothing");
            }
        } finally {
            server.stop();
        }
    }

    /** The launcher activity's list of stories. */
    public static ListView stories(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits for the terms screen that the launcher activity opens, and starts it; null if none opens. */
    public static ActivityController<TermsAndConditionsActivity> openTerms(Activity main) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(main).peekNextStartedActivity();
            if (intent != null) {
                return Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup();
            }
            Thread.sleep(100);
        }
        return null;
    }

    static void save(Activity activity, String file) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
