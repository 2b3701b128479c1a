/*
 * A command-line launcher that starts ServerStandIn, points the app's API URL property at it and
 * runs Host through JUnitCore, so the app runs inside Robolectric. Host reads the screen
 * qualifiers and the device MAC from system properties and builds the chosen activity with its
 * extras. It lets the main looper and the server exchange requests for about three seconds, then
 * prints the visible texts of the screen and of any open dialog and writes a PNG of the decor
 * view. main prints each failure's stack trace, stops the server and exits with 0 only on success.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ma.eur.player.AppServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ma.eur.player.EurPlayerApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on this machine: the server stand-in, then the app in Robolectric (its host here)
 * from the launcher activity that the manifest declares, or from the activity named by the
 * property start.activity (with start.extras "key=value,key=123L"). Prints the texts on the screen
 * and saves a screenshot to target/screenshot.png. The device is start.mac (default: the stand-in's
 * demo device); start.qualifiers sets the screen (e.g. "w960dp-h540dp-land", a TV).
 */
public final class StartApp {
  public static void main(String[] args) throws Exception {
    ServerStandIn server = ServerStandIn.start(0);
    // Set before the run starts, so the application created inside Robolectric sees this URL.
    System.setProperty(EurPlayerApp.API_URL_PROPERTY, server.baseUrl());
    Result result = new JUnitCore().run(Host.class);
    result.getFailures().forEach(failure -> failure.getException().printStackTrace());
    server.stop();
    // System.exit also ends any threads the run left behind that would otherwise keep the JVM
    // alive.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The app in Robolectric, as a device would run it. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static final class Host {
    @Test
    public void run() throws Exception {
      // Runs before the activity is built, so the activity's configuration takes these qualifiers.
      RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", ""));
      // commit writes synchronously, so the MAC is stored before the activity reads the prefs.
      AppServices.deviceStore.prefs.edit().putString("device_mac", System.getProperty("start.mac", "02:AB:CD:EF:01:23")).commit();
      String name = System.getProperty("start.activity");
      // When start.activity is absent or empty, the package's launcher intent is used.
      Intent intent = name == null || name.isEmpty()
          ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ma.eur.player")
          : new Intent().setClassName("ma.eur.player", name);
      // Extras are comma-separated key=value pairs, and the split limit of 2 lets a value contain
      // '='. For example, "id=301,playlist=1L" gives the String extra id "301" and the long extra
      // playlist 1.
      for (String extra : System.getProperty("start.extras", "").split(",")) {
        String[] pair = extra.split("=", 2);
        // Pieces without '=' are skipped, including the single empty piece when start.extras is
        // empty.
        if (pair.length == 2) {
          // Only an optional minus, digits and a trailing L make a long: "-5L" gives -5, while "5"
          // stays the String "5".
          if (pair[1].matches("-?\\d+L")) {
            intent.putExtra(pair[0], Long.parseLong(pair[1].substring(0, pair[1].length() - 1)));
          } else {
            intent.putExtra(pair[0], pair[1]);
          }
        }
      }
      // The named class must be on the classpath and extend Activity, or Class.forName or
      // asSubclass throws and the run fails.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      // setup() takes the activity through create, start, resume and visible before it is
      // inspected.
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      // Lets the app's requests to the stand-in come back.
      for (int i = 0; i < 30; i++) {
        // Thirty rounds advance the looper's clock by 100 ms and also give the server threads real
        // time, about three seconds in all.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Thread.sleep(100);
      }
      // Only reads the first activity the screen asked to start; Robolectric does not launch it.
      Intent next = shadowOf(activity).getNextStartedActivity();
      System.out.println("Screen: " + activity.getClass().getName()
          + (next != null ? " (went on to " + next.getComponent().getClassName() + ")" : ""));
      View screen = activity.getWindow().getDecorView();
      printTexts(screen);
      // A dialog is printed only while it is still showing.
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && dialog.isShowing()) {
        System.out.println("Dialog:");
        printTexts(dialog.getWindow().getDecorView());
      }
      // Width and height are at least 1 because createBitmap refuses a zero size, which a view
      // that was never laid out would give.
      Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      // The target directory must already exist, or FileOutputStream throws.
      File file = new File("target", "screenshot.png");
      try (OutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and stops at any view that is not VISIBLE, so texts under
     * hidden or gone parents are never printed.
     */
    private static void printTexts(View view) {
      if (view.getVisibility() != View.VISIBLE) {
        return;
      }
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
        System.out.println("  " + ((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
          printTexts(group.getChildAt(i));
        }
      }
    }
  }
}
