/*
 * Boots MainActivity under Robolectric with native graphics and walks the window's decor view to
 * print every visible, non-empty text. It then paints that decor view, plus any dialog still
 * showing, into one bitmap and saves it as a PNG. Both the walk and the drawing take the views as
 * setup() left them, so what is printed and captured is the state after the full start.
 */
package com.gardatix.chocolate.pria;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatix.chocolate.pria.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric plays Android's part, creating App and then MainActivity
 * through its whole start. It prints the texts that the screen and its dialog show and writes the
 * screen to target/start.png. Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        printTexts(screen);
        // This is read after setup() so that it picks up a dialog opened during the start. It is
        // null when none was shown, and the isShowing check below skips a dismissed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bitmap is sized from the laid-out decor view, and createBitmap throws if the width
        // or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(dialogView);
            // This centres the dialog over the screen: a 480×800 screen and a 400×300 dialog give
            // an offset of (40, 250).
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
