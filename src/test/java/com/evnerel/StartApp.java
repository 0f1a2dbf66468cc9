/*
 * Robolectric starts no activity on its own here, so each screen is built by hand: the login
 * screen from the package's launch intent, then the home screen from the intent that login passed
 * to startActivity. The texts are gathered by a depth-first walk of each window's views.
 */
package com.evnerel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (README, "Start the app"): the stub server, then the launcher
 * activity; signs in with the demo user and prints the texts of each screen that opens.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evnerel");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        print(login);
        ((EditText) login.findViewById(R.id.edt_mobile)).setText("9999999999");
        ((EditText) login.findViewById(R.id.edt_password)).setText("demo123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        DrawerMain1Activity home = Robolectric.buildActivity(DrawerMain1Activity.class, next).setup().get();
        // The first newline sits past index zero only once at least one visible, nonempty TextView
        // has been appended, so this waits for any text at all on the home screen.
        waitFor(() -> texts(home.getWindow().getDecorView(), new StringBuilder()).indexOf("\n") > 0);
        // Running the main looper two seconds ahead lets delayed messages posted to the main
        // thread run before the texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println(texts(activity.getWindow().getDecorView(), new StringBuilder()));
    }

    /**
     * Texts come out in depth-first order, one per line; a view that is not VISIBLE returns before
     * its children are visited, so its whole subtree is left out.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
