package com.fentazo.auctions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AuctionsServer;

/**
 * The README's start command: starts the auctions server replacement and the app in Robolectric
 * from the manifest's launcher, follows the splash to the screen it opens, prints that screen's
 * visible texts and writes a PNG of it (target/start-screen.png).
 */
public final class StartApp {

  public static void main(String[] args) {
    Result result = new JUnitCore().run(Run.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Run {

    @Test
    public void start() throws Exception {
      AuctionsServer server = new AuctionsServer().start(0);
      try {
        System.out.println("Auctions server replacement at " + server.getBaseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher runs without a window: the splash screen holds back every frame of its
        // own until it moves on, and with native graphics Robolectric would draw them forever.
        Activity splash = Robolectric.buildActivity(
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
            .create().start().postCreate(null).resume().get();
        Intent next = null;
        long end = System.currentTimeMillis() + 30_000;
        while (next == null && System.currentTimeMillis() < end) {
          runMainLooper();
          next = shadowOf(splash).getNextStartedActivity();
          Thread.sleep(20);
        }
        View screen;
        if (next == null) {
          System.out.println("The splash stayed: " + splash.getTitle());
          screen = splash.getWindow().getDecorView();
        } else {
          Class<?> type = Class.forName(next.getComponent().getClassName());
          Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), next)
              .setup().get();
          runMainLooper();
          System.out.println("Screen: " + type.getSimpleName() + " \"" + activity.getTitle() + "\"");
          screen = activity.getWindow().getDecorView();
        }
        printTexts(screen);
        writePng(screen, new File("target/start-screen.png"));
      } finally {
        server.stop();
      }
    }

    /**
     * Runs what the main looper has due, a bounded number of tasks at a time: while the splash
     * screen is kept up, each frame it cancels posts the next one at once.
     */
    private static void runMainLooper() {
      org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
      for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
        looper.runOneTask();
      }
    }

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

    private static void writePng(View view, File file) throws Exception {
      view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
      view.layout(0, 0, 1080, 1920);
      Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
      view.draw(new Canvas(bitmap));
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Wrote " + file.getPath());
    }
  }
}
