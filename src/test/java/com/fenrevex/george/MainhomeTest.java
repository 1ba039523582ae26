package com.fenrevex.george;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.login.LoginActivity;
import com.fenrevex.george.util.commen.EditTextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Tests of the main screen and the screens it opens: a user logs in through LoginActivity, which
 * stores the session and starts MainActivity.
 */
public abstract class MainhomeTest extends AppTest {

    /** Logs in through the login screen and returns the MainActivity intent it starts. */
    protected Intent login(String username, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditTextView) login.findViewById(R.id.etv_account)).setText(username);
        ((EditTextView) login.findViewById(R.id.etv_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("login did not open the main screen: " + main);
        }
        return main;
    }

    /** Closes a started activity for good (onPause, onStop, onDestroy). */
    protected static void destroy(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Brings a started activity back to the front, as when the screen above it closes. */
    protected static void resume(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
    }

    /** The next activity the given one started, waiting for it. */
    protected static Intent next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Every visible text under the view, in drawing order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    protected static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a shown dialog holding the text and returns it. */
    protected static Dialog dialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the dialog's button or text that shows the given label. */
    protected static void tap(Dialog dialog, String label) {
        withText(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** Taps a view whose handler drops taps within 500 ms of the last one (ClickFilter). */
    protected static void click(View view) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The list's rows (its adapter's items of the type, without header and footer). */
    protected static <T> List<T> items(android.widget.ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    /** Lets the next frame lay out the views. */
    protected static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** The row view showing the list's item at the adapter position, scrolled into view. */
    protected static View row(android.widget.ListView list, int position) {
        list.setSelection(position);
        waitFor(() -> {
            frame();
            return list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position;
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a list row whose item click drops taps within 500 ms of the last one (ClickFilter). */
    protected static void clickItem(android.widget.ListView list, int position) {
        View row = row(list, position);
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Every view of the type under the root, in drawing order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** A tab of the bottom bar (the tabs' fragments hold views with the same ids). */
    protected static View tab(MainActivity main, int id) {
        android.view.ViewGroup root = (android.view.ViewGroup) main.findViewById(R.id.activity_main_view_pager).getParent();
        return root.getChildAt(root.getChildCount() - 1).findViewById(id);
    }

    /** Waits for a fragment of the type anywhere under the activity that matches. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            collect(activity.getSupportFragmentManager(), type, match, found);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static <T extends Fragment> void collect(FragmentManager fm, Class<T> type, Predicate<T> match, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && match.test(type.cast(f))) {
                out.add(type.cast(f));
            }
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), type, match, out);
            }
        }
    }
}
