/*
 * The launch test starts the app with AppRun.launch and runs the looper for launch.seconds. It
 * then gives the top decor view, and the decor view of any dialog still showing, to png and texts,
 * and prints the results and every intent sent outside the app. BillingTest also uses texts to
 * read dialog contents.
 */
package com.velvovia.allemail_common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app under Robolectric as its host for the given seconds, then writes a PNG
 * of the activity on top with any dialog showing over it, and prints that activity and the texts shown.
 * Not part of `mvn test`; run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.seconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Integer.getInteger reads a JVM system property; a missing or non-numeric value gives 5.
        int seconds = Integer.getInteger("launch.seconds", 5);
        AppRun run = AppRun.launch();
        // 1000L makes the product a long, so a large second count cannot overflow int.
        Activity top = run.run(seconds * 1000L);
        System.out.println("LaunchApp: after " + seconds + " s the top activity is " + top.getClass().getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so isShowing decides whether it is
        // drawn.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        System.out.println("LaunchApp: screen " + png(top.getWindow().getDecorView(), dialogView, "target/screenshots/launch.png"));
        System.out.println("LaunchApp: texts " + texts(top.getWindow().getDecorView(), new ArrayList<>()));
        if (dialogView != null) {
            System.out.println("LaunchApp: dialog texts " + texts(dialogView, new ArrayList<>()));
        }
        for (android.content.Intent intent : run.outside) {
            System.out.println("LaunchApp: started outside the app " + intent);
        }
    }

    public static List<String> texts(View view, List<String> out) {
        // isShown is false for a view that is hidden, has a hidden ancestor or is not attached;
        // its whole subtree is skipped, so only visible text is collected.
        if (!view.isShown()) {
            return out;
        }
        // Empty text is skipped; buttons and edit fields count too, being TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Draws the screen, and the dialog over it, dimmed behind, as the device shows them. */
    static String png(View screen, View dialog, String path) throws Exception {
        // Each side is at least 1, because createBitmap rejects a zero size, as a view has before
        // its first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            // 0x99000000 is black at alpha 0x99, about 60% opacity, laid over the screen as the
            // dim behind the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 720 px wide screen and a 600 px wide dialog shift it 60 px
            // right.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        File file = new File(path);
        // Creates target/screenshots, relative to the working directory, when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
