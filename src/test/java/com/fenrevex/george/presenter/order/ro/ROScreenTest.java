/*
 * Shared base for reservation-order screen tests. Before each test it logs the test account in
 * through the API and saves the returned user. Its helpers open screens the way their callers do,
 * follow the intents those screens start, tap views and dialog buttons, find visible views by
 * their text, and push newly written PNG files through GalleryFinal's picker into an
 * ImageGridView. Every helper waits through the inherited waitFor, so the tests never sleep for a
 * fixed time.
 */
package com.fenrevex.george.presenter.order.ro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrevex.george.AppTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.ImageGridView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.finalteam.galleryfinal.PhotoPickActivity;

/**
 * Reservation-order screens against the server stand-in: george logged in through the API, screens
 * started as their callers start them, images chosen through GalleryFinal's picker.
 */
public abstract class ROScreenTest extends AppTest {


    @Before
    public void login() throws Exception {
        String answer = ApiRequests.login("george", "george123").getResponse();
        // Only the answer's "info" object becomes the UserModel, and saving it makes it the
        // current user that later requests in these tests rely on.
        NullSerializingJsonUtils.fromJson(new JSONObject(answer).getJSONObject("info").toString(), UserModel.class).save();
    }

    /** The order's detail screen, opened by id, once the order has loaded. */
    protected RODetailActivity detail(String orderId) {
        RODetailActivity detail = start(RODetailActivity.class, RODetailActivity.getIntentToMeById(RuntimeEnvironment.getApplication(), orderId));
        // The detail counts as loaded once its container holds at least one section.
        waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_container)).getChildCount() > 0);
        return detail;
    }

    /** The order as the server now answers it. */
    protected static ROModel order(String orderId) {
        // Asks the order list with the id as a filter and reads the first entry of "info", so the
        // answer reflects the server and not the screen.
        String answer = ApiRequests.getReservationOrderList(com.fenrevex.george.data.model.type.OrderType.ALL, 10, 1, orderId).getResponse();
        try {
            return NullSerializingJsonUtils.fromJson(new JSONObject(answer).getJSONArray("info").getJSONObject(0).toString(), ROModel.class);
        } catch (Exception e) {
            // A parse failure, an empty list for instance, fails the test with the raw answer as
            // its message.
            throw new AssertionError(answer, e);
        }
    }

    /** The next screen the activity started (permission requests skipped). */
    protected static Intent next(Activity activity) {
        // A one-element array carries the intent out of the lambda, because the lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent s = shadowOf(activity).getNextStartedActivity();
            // Each call to getNextStartedActivity removes one started intent, so this loop drops
            // intents that have no component, such as permission requests, until it reaches the
            // next screen.
            while (s != null && s.getComponent() == null) {
                s = shadowOf(activity).getNextStartedActivity();
            }
            next[0] = s;
            return s != null;
        });
        return next[0];
    }

    /**
     * Works like next, but for screens started for a result, so the request code stays with the
     * intent.
     */
    protected static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult s = shadowOf(activity).getNextStartedActivityForResult();
            while (s != null && s.intent.getComponent() == null) {
                s = shadowOf(activity).getNextStartedActivityForResult();
            }
            next[0] = s;
            return s != null;
        });
        return next[0];
    }

    /** Taps a view once the app's 500 ms repeat filter (ClickFilter) has passed. */
    protected static void tap(View view) {
        // Waiting 600 ms, 100 ms past the app's 500 ms filter, keeps a quick second tap from being
        // dropped as a repeat.
        long after = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > after);
        view.performClick();
        waitFor(() -> true);
    }

    protected static void tapHeaderRight(Activity activity) {
        tap(activity.findViewById(R.id.app_header_tv_right));
    }

    /** Taps the button of the latest dialog that reads text. */
    protected static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = withText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no \"" + text + "\" in the latest dialog");
        }
        button.performClick();
        waitFor(() -> true);
    }

    /** The visible view under view that reads text. */
    protected static View withText(View view, String text) {
        // A view that is GONE or INVISIBLE is skipped with everything under it, so hidden rows
        // never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search goes depth-first in child order and returns the first match it finds.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses new PNG files in the system picker that the grid's "+" tile opens. */
    protected static void choose(ImageGridView grid, String... names) throws Exception {
        // The "+" tile is the grid's last adapter item, so clicking position count - 1 opens the
        // picker.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoPickActivity pick = Robolectric.buildActivity(PhotoPickActivity.class, open).setup().get();
        // The picker has itself started the system picker for a result, and that request is what
        // gets answered here.
        ShadowActivity.IntentForResult system = shadowOf(pick).getNextStartedActivityForResult();
        Intent chosen = new Intent();
        android.content.ClipData clip = null;
        for (String name : names) {
            Uri uri = Uri.fromFile(png(name));
            // The first file creates the ClipData, labelled with its name, and each later file is
            // added as another item, so every name becomes one picked URI.
            if (clip == null) {
                clip = android.content.ClipData.newRawUri(name, uri);
            } else {
                clip.addItem(new android.content.ClipData.Item(uri));
            }
        }
        chosen.setClipData(clip);
        shadowOf(pick).receiveResult(system.intent, Activity.RESULT_OK, chosen);
    }

    private static File png(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A blank 4 by 4 bitmap is enough for a valid PNG; a file with the same name in the cache
        // directory is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
