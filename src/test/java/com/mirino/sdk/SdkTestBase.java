/*
 * Base class for SDK tests under Robolectric. One StubServer is started per test class and its
 * origin published in the bssdk.server system property. Before each test the SDK's static state is
 * reset and a fresh GameActivity is set up; after each test it is finished. Helpers find views by
 * resource name, type into them, click them and assert on their text, and wait for work posted
 * from other threads by idling the main looper.
 */
package com.mirino.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirino.sdk.example.GameActivity;
import com.mirino.sdk.ui.slidingview.SlideViewActivity;
import com.mirino.sdk.utils.AccountUtils;
import com.mirino.sdk.utils.FragmentStack;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the SDK from a game activity against the stand-in server, under Robolectric. Each test
 * gets a fresh SDK (its singletons are cleared) and a fresh game activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static StubServer server;
    protected GameActivity game;
    /**
     * Static and never reset, so account names stay distinct across every test and subclass in the
     * same run.
     */
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("bssdk.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("bssdk.server");
    }

    @Before
    public void startGame() throws Exception {
        ShadowLog.stream = null;
        // Singletons are cleared before the activity is built so its setup creates them afresh
        // instead of reusing the previous test's; the names must match the declared fields or
        // getDeclaredField throws.
        clearStatic(BSSDK.class, "bssdkManager");
        clearStatic(SharedPrefUtils.class, "sharedPreferences");
        FragmentStack.getInstance().getFragments().clear();
        SlideViewActivity.instance = null;
        // The server is shared by the whole class, so its emulator flag is reset at the start of
        // each test.
        server.emulatorOff();
        // setup drives the activity through create, start and resume; idle then runs what those
        // posted to the main looper.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
    }

    @After
    public void closeGame() {
        game.finish();
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target is how a static field is set through reflection.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; the looper is idled before each check so callbacks posted by
        // finished requests run first, and the 10 ms sleep gives the other threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws AssertionError, so the calling test ends here.
        fail("timed out waiting");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the game has received this event. */
    protected void waitForEvent(final int code) throws Exception {
        waitFor(() -> game.events.contains(code));
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The next started intent must name the expected class; a null intent fails with null in
        // the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // The activity is built from that intent so it sees the same extras that were sent with
        // it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** A registered account, logged in on this device as the SDK saves one. */
    protected StubServer.Account loggedInAccount() {
        StubServer.Account account = newAccount();
        AccountUtils.saveUserInfo(account.token, account.guid, account.name);
        return account;
    }

    protected StubServer.Account newAccount() {
        accounts++;
        // Example: the third account, with nanoTime ending in 04217, is named player3x4217, since
        // the remainder has no leading zeros; the password secret1 satisfies InputValidator's
        // password rule.
        return server.createAccount("player" + accounts + "x" + System.nanoTime() % 100000, "secret1", null);
    }

    protected static <T extends View> T view(Activity activity, String name) {
        View v = activity.findViewById(ResourceUtils.getIdId(activity, name));
        if (v == null) {
            fail("no view " + name);
        }
        @SuppressWarnings("unchecked")
        T t = (T) v;
        return t;
    }

    protected static void type(Activity activity, String name, String text) {
        TextView input = view(activity, name);
        input.setText(text);
        // Idling after each action lets work the view posted run before the next step.
        idle();
    }

    protected static void click(Activity activity, String name) {
        View v = view(activity, name);
        v.performClick();
        idle();
    }

    protected static void assertText(String expected, Activity activity, String name) {
        // The text is compared as a plain String, so spans and formatting are ignored.
        assertEquals(expected, ((TextView) view(activity, name)).getText().toString());
    }
}
