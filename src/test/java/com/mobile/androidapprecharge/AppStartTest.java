/*
 * Checks that the manifest's launch intent names ActivityLogin, builds that screen through its
 * full lifecycle and prints its title and every visible text. When the login property is set, it
 * submits those credentials through AppTest.submitLogin and waits until the screen finishes or a
 * dialog appears. It then prints either the refusal message or the Dashboard that login started.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app at the manifest's launcher and prints what its screen shows.
// With -Dlogin=USER:PASSWORD it logs in against the running backend and prints the next screen too.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ActivityLogin.class.getName(), launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ActivityLogin.class, launch).setup().get();
        print(screen);
        String login = System.getProperty("login");
        if (login != null) {
            // Limit 2 splits only at the first colon, so a password may contain colons, e.g.
            // "u:a:b" gives user u and password a:b.
            String[] user = login.split(":", 2);
            ActivityLogin loginScreen = AppTest.submitLogin(user[0], user[1]);
            // Success finishes the login screen and a refusal shows my_dialog, so either ends the
            // wait. If await runs out instead, no activity was started and the refusal branch
            // prints.
            AppTest.await(() -> loginScreen.isFinishing() || AppTest.dialogText() != null);
            Intent next = shadowOf(loginScreen).getNextStartedActivity();
            if (next == null) {
                System.out.println("Login refused: " + AppTest.dialogText());
            } else {
                print(Robolectric.buildActivity(Dashboard.class, next).setup().get());
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints only text views, showing their text or, when
     * empty, their hint in brackets. A view with neither prints nothing, because a null hint makes
     * the string "(null)".
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.equals("(null)")) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
