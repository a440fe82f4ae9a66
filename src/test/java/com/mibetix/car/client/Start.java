package com.mibetix.car.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetix.car.client.login.activity.LandingActivity;

import org.junit.Test;

/**
 * The start command (README): starts the backend stand-in, launches the launcher screen and prints what it shows.
 * Not a test; run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends AppCase {

    /**
     * Marked as a test only so the test runner can start it; it asserts nothing.
     */
    @Test
    public void start() {
        LandingActivity activity = start(LandingActivity.class);
        System.out.println("== " + activity.getClass().getSimpleName() + " (backend stand-in on 127.0.0.1:" + server.port() + ")");
        show(activity.getWindow().getDecorView(), "");
    }

    /**
     * Walks the window depth-first and prints visible text views. A hidden view returns before its
     * children are visited, so its whole subtree is skipped.
     */
    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // EditText is tested first because it is also a TextView and may be clickable;
            // otherwise inputs would print as buttons.
            String kind = view instanceof EditText ? "input" : view.isClickable() ? "button" : "text";
            // Empty text falls back to the hint in parentheses. With neither text nor hint the
            // result is "" and nothing is printed.
            String text = tv.getText().length() > 0 ? tv.getText().toString() : tv.getHint() == null ? "" : "(" + tv.getHint() + ")";
            if (text.length() > 0) {
                System.out.println(indent + "[" + kind + "] " + text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every line prints at the starting indent.
                show(group.getChildAt(i), indent);
            }
        }
    }
}
