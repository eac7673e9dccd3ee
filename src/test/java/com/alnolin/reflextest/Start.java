/*
 * Resolves the launcher activity from the package manager's launch intent and builds it with that
 * intent, so both the tests and main start whichever activity the manifest names. main runs this
 * class's own test through JUnit, because Robolectric's runner is what provides the Android
 * classes; failures print their traces and end the process with exit code 1. The start test walks
 * the decor view depth first and prints each visible text.
 */
package com.alnolin.reflextest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, under Robolectric as the host: the activity of the manifest's
 * launcher intent, then prints the texts that the home screen shows. The README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails with ClassCastException if the named class is not an Activity; setup
        // then drives the activity through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        print(launch().get().getWindow().getDecorView());
    }

    private static void print(View view) {
        // Buttons are TextViews, so their labels print too; isShown skips views that are hidden
        // themselves or inside a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
