/*
 * Walks the app from its launcher activity through each activity it starts, up to ten screens. For
 * each screen it builds the activity under Robolectric, lets the main looper run for two seconds
 * so posted results can arrive, prints the visible texts and draws the window into a PNG. It then
 * follows the intent that screen started. If the login property is set and a LoginActivity started
 * nothing, it fills the account and password fields, taps login and follows the intent that the
 * login starts. The server setup and waitFor come from AppTest.
 */
package com.fenrevex.george;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevex.george.presenter.login.LoginActivity;
import com.fenrevex.george.util.commen.EditTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a run (README): starts the manifest's launcher activity against the server
 * stand-in, follows the activities it starts, prints each screen's texts and saves a PNG of it in
 * target/screens. With -Dlogin=user:password it signs in on the login screen as a person would.
 * Not part of the test suite: run it with -Dtest=AppLauncher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        // Reads the launcher intent from the merged manifest; if it is null the loop below never
        // runs and no screen is saved.
        Intent intent = APP.getContext().getPackageManager().getLaunchIntentForPackage(APP.getContext().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The loop stops after ten screens even if activities keep starting one another, or
        // earlier when a screen starts nothing.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built directly rather than through start(), so this controller is not in the started
            // list and is not destroyed after the run.
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            long end = System.currentTimeMillis() + 2000;
            // The condition is false for two seconds, and waitFor idles the main looper all that
            // time; the 15-second limit in waitFor is never reached.
            waitFor(() -> System.currentTimeMillis() > end);
            System.out.println("== " + screen + " " + type.getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            save(root, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity removes the intent from the shadow's queue; null means this
            // screen started nothing.
            intent = shadowOf(activity).getNextStartedActivity();
            String login = System.getProperty("login");
            if (intent == null && login != null && activity instanceof LoginActivity) {
                // The limit of 2 keeps any later colons in the password: "a:b:c" gives "a" and
                // "b:c". A value with no colon gives one part, and parts[1] then throws.
                String[] parts = login.split(":", 2);
                ((EditTextView) activity.findViewById(R.id.etv_account)).setText(parts[0]);
                ((EditTextView) activity.findViewById(R.id.etv_password)).setText(parts[1]);
                activity.findViewById(R.id.btn_login).performClick();
                // peek leaves the intent queued, so the next line still takes it.
                waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Depth-first: an INVISIBLE or GONE view hides its whole subtree, and a TextView prints its
     * text, or its hint in brackets when the text is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Uses the decor view's laid-out size; NATIVE graphics mode is what makes Canvas drawing
        // produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }
}
