/*
 * Runs the app under Robolectric for the tests. startServer resets the app's static state and
 * starts the StubServer on PORT, and stopServer ends it. Navigation helpers take the app from its
 * launcher through splash, guide and login. open creates each requested activity and keeps its
 * controller by class, so a live main screen is reused. Callers wait for the app with idle,
 * advance and until, while tap, type and texts act on views and read them; show records screens
 * when showScreens is set.
 */
package com.braterex.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of a run under Robolectric: starts the stand-in server, launches activities the
 * app asks for, delivers taps and typed text, waits for the app's own work, and prints or saves
 * what a screen shows. The app creates every class of its own.
 */
public final class AppHost {
    /**
     * A fixed port for every run, which is why startServer stops any earlier server before
     * starting a new one on it.
     */
    public static final int PORT = 18089;
    /**
     * The running server, null between stopServer and the next startServer; tests read its store
     * directly.
     */
    public static StubServer server;
    /**
     * Controllers of opened activities, one per class. Opening a class again replaces its entry,
     * and only the MainActivity entry is ever reused.
     */
    private static final Map<Class<?>, ActivityController<? extends Activity>> live = new HashMap<>();
    /**
     * Count of saved pictures, used to number file names so that they sort in the order taken.
     */
    private static int shot;
    /** Set by the start command: screens are then printed and saved as pictures. */
    public static boolean showScreens;

    private AppHost() {
    }

    public static StubServer startServer() {
        // Stopping first releases the port if an earlier test left a server running.
        stopServer();
        // Controllers from the previous test must not receive new intents.
        live.clear();
        // PrefsHelper keeps the preferences of the process's first application in a static: each test starts as a fresh install.
        com.braterex.service.common.util.PrefsHelper.getPreferences().edit().clear().commit();
        // The app keeps its database helpers in statics for the life of its process; a test is a new process.
        setStatic(com.braterex.service.db.AddressDbHelper.class, "instance", null);
        setStatic(com.braterex.service.db.AddressDbHelper.class, "instanceCreated", false);
        setStatic(com.braterex.service.db.AddressDbHelper.class, "reopened", false);
        setStatic(com.braterex.service.db.SearchHistoryHelper.class, "dbHelper", null);
        com.braterex.service.activity.SupportProductActivity.selectedProducts.clear(); // the one-key order's selection, likewise
        try {
            // A failure to start the server becomes an IllegalStateException, which fails the test
            // in its setUp.
            server = StubServer.start(PORT);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            // setAccessible lets private fields be written. The target passed is null because the
            // field is static, and a missing field fails as IllegalStateException.
            java.lang.reflect.Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        // Once the server is stopped it is nulled, so a second call does nothing.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app from its launcher activity, as the home screen would. */
    public static Activity launchApp() {
        // The package manager's intent for the launcher activity, the same one a home screen uses.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(intent);
    }

    /** From the launcher through splash (and the guide on a first run) to the login screen. */
    public static com.braterex.service.activity.LoginActivity toLogin() {
        show(launchApp());
        // Three seconds of looper time let the splash screen's delayed post start the next screen.
        advance(3000);
        Activity screen = follow();
        show(screen);
        // The guide screen is left only when it is the one that appeared.
        if (screen instanceof com.braterex.service.activity.WelcomeActivity) {
            screen = leaveGuide(screen);
            show(screen);
        }
        return (com.braterex.service.activity.LoginActivity) screen;
    }

    /** Swipes to the last guide page and taps it, as a user leaves the guide. */
    public static Activity leaveGuide(Activity welcome) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.viewPager);
        // Jumps straight to the last page, and idle lets the pager create its views.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        // Every child with a click listener is tapped. follow then fails if none of the taps
        // started an activity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tap(pager.getChildAt(i));
            }
        }
        return follow();
    }

    /** Types the user name and password on the login screen and taps "log in"; returns the login screen. */
    public static Activity submitLogin(Activity login, String user, String password) {
        type(login, R.id.inputid, user);
        type(login, R.id.inputpwd, password);
        // The latest toast is kept before the tap, so the wait compares by identity and ends on a
        // new toast even when its text repeats.
        android.widget.Toast before = org.robolectric.shadows.ShadowToast.getLatestToast();
        tap(login, R.id.login);
        // The wait ends either when the login screen finishes or when a refusal toast appears;
        // callers check which one happened.
        until(() -> login.isFinishing() || org.robolectric.shadows.ShadowToast.getLatestToast() != before);
        return login;
    }

    /** Logs in from the app's start and returns the main screen. */
    public static com.braterex.service.activity.MainActivity loginAs(String user, String password) {
        Activity login = submitLogin(toLogin(), user, password);
        // A refused login fails here, naming the toast, instead of failing later at follow.
        if (!login.isFinishing()) {
            throw new AssertionError("login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        com.braterex.service.activity.MainActivity main = follow();
        show(main);
        return main;
    }

    /** Creates, starts and shows the activity the intent names (or hands it a new intent). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name a component; the class is loaded from it, and a missing class
            // fails as IllegalStateException.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> old = (ActivityController<T>) live.get(cls);
            // The main screen is singleTask: a live one takes the intent, with or without the new-task flag.
            if (old != null && !old.get().isFinishing() && !old.get().isDestroyed()
                    && cls.getSimpleName().equals("MainActivity")) {
                // The live instance receives onNewIntent and is resumed instead of being built
                // again.
                old.newIntent(intent).resume();
                idle();
                return old.get();
            }
            // setup runs create, start, resume and makes the window visible, so views are laid out
            // before callers look at them.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            live.put(cls, controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Idle first, so that a start posted to the main looper is already queued;
        // getNextStartedActivity removes the intent it returns.
        idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the next activity the app started; fails when it started none. */
    public static <T extends Activity> T follow() {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        return open(intent);
    }

    /** Hands the result that child set back to the activity that started it for a result. */
    public static void returnResult(Activity caller, Activity child) {
        // If the caller started something for a result, that request's intent is taken and reused;
        // otherwise an empty intent goes with the result.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult() != null
                ? shadowOf(caller).getNextStartedActivityForResult().intent : new Intent();
        // The child's result code and data, as the child set them, reach the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        // Runs everything already due on the main looper without moving its clock; delayed posts
        // need advance.
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main thread, as the app's delayed posts expect. */
    public static void advance(long millis) {
        // Moves the looper clock forward, running each post that falls due along the way; for
        // example, advance(3000) runs a delay of up to three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while the app's worker threads do their work. */
    public static void until(BooleanSupplier condition) {
        // A wall-clock limit of 15 s, because the app's worker threads run in real time while the
        // looper clock stands still.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Idle delivers what worker threads have posted, and the 10 ms sleep gives those
            // threads time to run before the next check.
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait continues until the condition holds
                // or the time runs out.
                Thread.currentThread().interrupt();
            }
        }
        // One more idle runs whatever the last step posted after the condition became true.
        idle();
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // A missing id fails with a message naming the id and the screen, instead of a
            // NullPointerException.
            throw new AssertionError("no view " + id + " on " + activity.getClass().getSimpleName());
        }
        tap(view);
    }

    public static void tap(View view) {
        // performClick runs the listener at once, and idle then runs what it posted.
        view.performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The texts shown on the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped; for example, " OK " adds "OK" and "  "
            // adds nothing.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, depth first, which gives layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the activity and its visible texts and saves a picture of it under target/screens. */
    public static void show(Activity activity) {
        // Does nothing unless showScreens is set.
        if (!showScreens) {
            return;
        }
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + String.join(" | ", texts(activity)));
        View root = activity.getWindow().getDecorView();
        // A window not yet laid out has no size to draw, so only its texts are printed.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names count up and include the activity; for example, the third picture, of
        // LoginActivity, is 03-LoginActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   saved " + file.getPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the button with this text on the dialog shown last. */
    public static void tapDialogButton(String text) {
        // Searches the dialog shown last, and fails if no dialog has been shown.
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.Button button = findButton(root, text);
        if (button == null) {
            // The failure lists the dialog's texts, showing which buttons it had.
            throw new AssertionError("no button " + text + " in " + AppHost.texts(root));
        }
        AppHost.tap(button);
    }

    private static android.widget.Button findButton(View view, String text) {
        // Matches only a visible Button whose whole text equals text; the first one found in
        // depth-first order wins.
        if (view instanceof android.widget.Button && view.getVisibility() == View.VISIBLE
                && text.equals(((android.widget.Button) view).getText().toString())) {
            return (android.widget.Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
