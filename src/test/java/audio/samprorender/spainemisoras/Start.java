/*
 * Drives the app by hand from a plain main method. main joins the command-line arguments into a
 * system property that the single test reads. The test starts Main against RadioWebStandIn and
 * keeps a stack of open screens. For each name it clicks on the top screen, pushes any screen
 * Host.host started, pops finished ones, waits for playback to stop or a song title to appear, and
 * prints. Each print lists the station names and visible texts and writes target/screen.png. Exit
 * code 0 means the run passed.
 */
package audio.samprorender.spainemisoras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import radio.app.core.common.PlayerState;

/**
 * Starts the app under Robolectric with the radio web stand-in, prints the screen, writes
 * target/screen.png, then clicks each view or menu item id given as an argument in turn.
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=audio.samprorender.spainemisoras.Start [-Dexec.args="nextplay"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("start.clicks", String.join(",", args));
        // JUnitCore runs the class under its RobolectricTestRunner, so failures come back in the
        // Result instead of being thrown.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.web();
        Deque<Activity> screens = new ArrayDeque<>();
        Main main = Host.startMain(null);
        screens.push(main);
        print(screens.peek());
        // With no arguments the property is "", and splitting it gives one empty name, which the
        // loop skips.
        for (String click : System.getProperty("start.clicks").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            System.out.println("\n> click " + click);
            click(screens.peek(), click);
            // Host.host returns only an activity started inside this app. Intents sent to other
            // apps are printed and not pushed.
            Activity next = Host.host();
            if (next != null) {
                screens.push(next);
            }
            // Finished screens are popped, but never the last one, so Main stays at the bottom
            // even if it finishes.
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                screens.pop();
            }
            // gives the stream and its song title time to arrive
            Host.runUntil(() -> !PlayerState.isPlaying || main.song_name.length() > 0);
            Host.settle(main);
            print(screens.peek());
        }
    }

    /** Clicks the id in the open dialog, the open popup menu, the screen or its options menu. */
    static void click(Activity screen, String name) {
        // The name is looked up as an id in the app's package first, then in the platform's. A
        // result of 0 means neither package has the id.
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        if (id == 0) {
            id = screen.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The order of checks is: a showing dialog holding the id, then a showing popup menu with
        // that item, then a view on the screen, then the screen's options menu.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            dialog.findViewById(id).performClick();
        } else if (popup != null && shadowOf(popup).isShowing() && popup.getMenu().findItem(id) != null) {
            popup.getMenu().performIdentifierAction(id, 0);
            // The popup is dismissed after its item runs, so a later click doesn't find it still
            // showing.
            popup.dismiss();
        } else if (screen.findViewById(id) != null) {
            screen.findViewById(id).performClick();
        } else {
            shadowOf(screen).clickMenuItem(id);
        }
    }

    static void print(Activity screen) throws Exception {
        if (screen instanceof Main) {
            StringBuilder names = new StringBuilder();
            ((Main) screen).stations.forEach(s -> names.append(names.length() > 0 ? ", " : "").append(s.name));
            System.out.println("Stations: " + names);
        }
        System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When a dialog is showing, its window is printed and drawn in place of the screen's.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the root's laid-out size. For a full-screen root at
        // w360dp-h640dp-xhdpi, at 2 px per dp, that is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Every print writes the same file, so it always holds the last screen printed.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden
        // subtrees print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
