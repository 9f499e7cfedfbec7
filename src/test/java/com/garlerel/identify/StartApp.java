/*
 * Runs the app from its launcher entry against the stub server and records what the first screen
 * shows. It logs in u1, resolves the launcher activity through the package manager and waits until
 * the payment badge is visible. It then draws the decor view into target/main-screen.png and
 * prints every visible non-empty text. NATIVE graphics mode makes the draw produce real pixels.
 */
package com.garlerel.identify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: with the server stand-in running, launches the manifest's launcher
 * activity as Android would, saves its screen as target/main-screen.png and prints what it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        login("u1"); // a user of stubs/server-data.json, so the badge has counts
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the launch intent's component, so the test follows
        // whatever activity the manifest names as launcher.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Drawing before this point would save the screen without the badge counts that the login
        // brings.
        waitFor(() -> activity.findViewById(R.id.tv_bubble_payment).getVisibility() == View.VISIBLE);

        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; setup() has already measured and laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcherClass.getSimpleName() + ", screen saved as target/main-screen.png; it shows:");
        printTexts(screen);
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped with its whole subtree, so
     * texts inside hidden containers never print.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A view without an id prints its text alone; any other view is prefixed by its
            // resource entry name, e.g. "tv_title: ".
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + name + ((TextView) view).getText() + (view.isSelected() ? " (selected)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
