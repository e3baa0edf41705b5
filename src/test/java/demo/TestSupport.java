/*
 * Helpers shared by the tests: they run Robolectric's main looper, poll for conditions while
 * network work finishes on other threads, launch MainActivity once the SDK has initialised, and
 * find dialogs, logcat lines, started screens and views. The Kalle stub posts its callbacks to the
 * main looper, so no answer reaches the app until that looper runs, which is why waitFor runs it
 * before every check.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.qhlibrary.utils.ResourceUtils;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** Drives the app as Android would: runs the main looper while the network work finishes. */
final class TestSupport {

    /**
     * Runs the tasks queued on the main looper, including callbacks posted from worker threads;
     * work still in flight is not waited for.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15000 ms; between checks it sleeps 10 ms so worker threads can progress,
        // then runs the looper again.
        long end = System.currentTimeMillis() + 15000;
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Launches MainActivity against the stand-in server and waits for the SDK's init. */
    static ActivityController<MainActivity> launch() throws Exception {
        SdkServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> controller.get().isSydenexSdkInitSuccess);
        return controller;
    }

    /** The last shown alert dialog with this title. */
    static AlertDialog dialog(String title) {
        // Keeps scanning so the latest dialog with this title wins; null when none matches, and a
        // null title becomes the text null instead of throwing.
        AlertDialog found = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) shown).getTitle()))) {
                found = (AlertDialog) shown;
            }
        }
        return found;
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String lastJs() {
        List<String> js = logs("ConchJNI");
        // Throws if nothing has been logged under ConchJNI.
        return js.get(js.size() - 1);
    }

    /** The screen that from started last, started as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is removed as it is read, so each started screen can be taken once; with none
        // started, getComponent fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the same intent so its extras reach the screen, then taken through create,
        // start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(ResourceUtils.getIdByName(id))).setText(text);
    }

    static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceUtils.getIdByName(id))).getText().toString();
    }

    static void click(Activity activity, String id) {
        activity.findViewById(ResourceUtils.getIdByName(id)).performClick();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Depth first, in child order, with the root itself checked first; the first match is
        // returned, and null when none is found.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
