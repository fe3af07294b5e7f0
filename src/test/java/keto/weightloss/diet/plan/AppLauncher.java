/*
 * Starts the app's splash screen and its hub under Robolectric, with ContentServer running, and
 * prints the visible texts of each screen and of any dialog shown over the hub. run() builds the
 * splash, waits in real time for the activity it starts, and advances the main looper so the
 * splash can close. It then builds the hub from the captured intent and waits for its data
 * request. main runs Session through JUnitCore and turns the result into the exit status.
 */
package keto.weightloss.diet.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import contentserver.ContentServer;
import keto.weightloss.diet.plan.walking_files.SecondActivity;
import keto.weightloss.diet.plan.walking_files.SplashScreen;

/**
 * The start command (README): starts the app from its launcher under Robolectric, its host here, with the content
 * server replacement running, and prints what each screen shows. Robolectric only runs inside a JUnit runner, so
 * main() hands the inner class to JUnitCore (surefire does not pick it up: no *Test name, an inner class).
 */
public final class AppLauncher {

    /**
     * RobolectricTestRunner sets up the Android environment, so the session only works when run
     * through it.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // Started before any activity so the first requests find it. The finally block stops
            // it even when a step throws.
            ContentServer.start();
            try {
                ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
                show(splash.get());

                // the splash's own thread starts the hub after a second; two seconds later the splash closes
                Intent next = null;
                // Polls up to 100 times with 50 ms sleeps, about five seconds of wall-clock time.
                // The splash starts the hub from its own thread, not from the paused main looper.
                for (int i = 0; i < 100 && next == null; i++) {
                    Thread.sleep(50);
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                // Moves the main looper's clock on two seconds so work the splash has posted for
                // later, such as closing itself, runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println(splash.get().getClass().getSimpleName() + (splash.get().isFinishing() ? " closed" : " still open"));

                // Built from the intent the splash started, so the hub receives whatever extras
                // the splash put in it.
                ActivityController<SecondActivity> hub = Robolectric.buildActivity(SecondActivity.class, next).setup();
                ContentServer.awaitRequest("/data/keto.php", 10_000);
                // Twenty rounds of 100 ms sleep followed by a looper idle. These give network
                // answers about two seconds to arrive and run what they post to the main thread.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                show(hub.get());
                // The latest dialog shown anywhere in this session, which may be one shown over
                // the hub.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("== dialog over it");
                    print(dialog.getWindow().getDecorView());
                }
                // The hub is taken through its lifecycle end before the finally block stops the
                // server.
                hub.pause().stop().destroy();
            } finally {
                ContentServer.stop();
            }
        }

        /**
         * The decor view is measured and laid out at exactly 1080 by 1920 pixels so the tree has
         * been through a layout pass before its texts are read.
         */
        private static void show(Activity activity) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + activity.getClass().getName());
            print(root);
        }

        /**
         * Walks depth first and stops at any view that is not shown, including views under a
         * hidden parent. Buttons and edit fields extend TextView, so their texts are printed too.
         */
        private static void print(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status is 0 only when the session passed, so a calling script can test it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
