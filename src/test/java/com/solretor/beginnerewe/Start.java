package com.solretor.beginnerewe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/* The start: Robolectric plays Android's part. Op is launched as the launcher would launch it, its timers run,
   and the screen it starts is followed; each screen's title and texts are printed. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Lets the test run as a plain Java program; the exit status is 0 only if it passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws ClassNotFoundException {
        // The same intent a home screen launcher sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(Op.class, launcher).setup().get();
        // Two seconds lets the launch screen's delayed start run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        print(screen);
        // Null if the launch screen started nothing, and then the next line throws.
        Intent next = shadowOf(screen).getNextStartedActivity();
        Class<? extends Activity> nextScreen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(nextScreen, next).setup().get());
    }

    private static void print(Activity screen) {
        // Screens without an action bar print the window title.
        CharSequence title = screen.getActionBar() == null ? screen.getTitle() : screen.getActionBar().getTitle();
        System.out.println("[" + screen.getClass().getSimpleName() + "] " + title);
        printTexts(screen.findViewById(android.R.id.content));
    }

    private static void printTexts(View view) {
        // Walks the view tree depth first and skips empty text views; buttons print too, since
        // they are text views.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
