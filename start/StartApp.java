/*
 * The start: runs the stand-in backend and launches LoginActivity in Robolectric as the launcher
 * does, then prints the texts of the screen it reaches and writes a PNG of it to
 * target/start/screen.png. Run with: mvn -Pstart test
 */

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.parentsapp.R;
import com.torbeto.parentsapp.StandInRunner;
import com.torbeto.parentsapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StubServer;

import static com.torbeto.parentsapp.StandInTest.waitFor;

/**
 * NATIVE graphics mode makes draw produce real pixels in the bitmap rather than an empty picture.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.out.println("stand-in backend on 127.0.0.1:" + server.port());
        // The MAIN/LAUNCHER intent mirrors a tap on the app icon; visible() attaches the window so
        // the decor view can be measured and drawn.
        Activity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        waitFor("the login screen", () -> activity.findViewById(R.id.but_loginactivity) != null);
        View root = activity.getWindow().getDecorView();
        // Prints the class of this activity object only; intents to other screens are not
        // followed.
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Measures and lays out at a fixed 720x1280 to match the bitmap, so the drawing fills it
        // exactly whatever the emulated screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // mkdirs creates target/start on a first run; its result is ignored because the folder may
        // already exist.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // For PNG the quality argument of 100 is ignored, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE is skipped together with its
     * whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text if it is not empty, else the hint in brackets, so empty input fields
            // still show their prompt; a view with neither prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
