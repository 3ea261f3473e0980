package com.evvario.rootcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start: runs the app in Robolectric, its host here, as a device would (the manifest's App,
 * then MainActivity), with the stand-in server running, and opens it again start.reopen times with
 * its stored data kept. Each start saves a picture of the screen as target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends the app's log output to the console, so each start can be followed.
		ShadowLog.stream = System.out;
		StandInServer.start();
		// The system property start.reopen defaults to 2, which gives 3 starts in all.
		int reopen = Integer.getInteger("start.reopen", 2);
		for (int run = 1; run <= reopen + 1; run++) {
			System.out.println("== start " + run);
			List<ActivityController<? extends Activity>> started = new ArrayList<>();
			started.add(Robolectric.buildActivity(MainActivity.class).setup());
			runLooper();
			// Robolectric only records the activities that the app asks for: start them.
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				System.out.println("== started " + next);
				// An intent without a component, an implicit one, is logged but not started.
				if (next.getComponent() != null) {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					started.add(Robolectric.buildActivity(type, next).setup());
					runLooper();
				}
			}
			// The picture is taken of the last activity started, the one on top.
			View screen = started.get(started.size() - 1).get().getWindow().getDecorView();
			// The decor view has been laid out by setup(), and its size sets the bitmap's size.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/start-" + run + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The user leaves the app: every activity stops, then goes.
			for (int i = started.size() - 1; i >= 0; i--) {
				// Reverse order, so the top activity pauses first, as on a device.
				started.get(i).pause().stop();
			}
			// Lets work posted during pause and stop run before anything is destroyed.
			runLooper();
			for (int i = started.size() - 1; i >= 0; i--) {
				started.get(i).destroy();
			}
		}
	}

	// Lets the main looper run for a few seconds, so that answers from other threads arrive.
	private static void runLooper() throws InterruptedException {
		// 30 rounds of 100 ms give about 3 s, the length of one location timeout.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}
}
