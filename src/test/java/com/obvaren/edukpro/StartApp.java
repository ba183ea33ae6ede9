/*
 * Runs the app from launch against a portal started here and follows a script of steps read from a
 * system property. After every step it prints the screen's texts, any new toast and the posted
 * notifications, and it saves a picture of the screen. Services run after each step, so background
 * work that a step triggers shows up in that step's dump.
 */
package com.obvaren.edukpro;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.notification.StatusBarNotification;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import portal.SchoolPortal;

/**
 * Starts the app as its host does, against the school portal stand-in: the launcher activity of
 * the manifest, then the services that the app starts. Each step of the "steps" property, split
 * by ";", is Back, Offline, Notification, "Open NAME", "Push key=value&...", "Wait N", a
 * "hint=text" to type or a text to tap; after the start and after each step the texts on the
 * screen and the notifications are printed and a picture of the screen is written to
 * target/screen-N.png.
 * Not run by plain "mvn test"; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Counts the toasts already reported, so that show prints only a toast that appeared since the
	 * last screen.
	 */
	private static int toasts;

	@Test
	public void start() throws Exception {
		SchoolPortal portal = SchoolPortal.fromDataFile();
		// start returns the port that the portal listens on.
		System.out.println("School portal stand-in on 127.0.0.1:" + portal.start());
		AppDriver app = new AppDriver();
		app.launch();
		app.runServices();
		show(app, 0);
		// Without the property, the empty string splits into one empty step, which is skipped, so
		// only screen 0 is written.
		String[] steps = System.getProperty("steps", "").split(";");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i].trim();
			if (step.isEmpty())
				continue;
			// word is the text before the first space and rest is what follows it; eq is the first
			// '=' anywhere in the step.
			String word = step.split(" ")[0];
			String rest = step.substring(word.length()).trim();
			int eq = step.indexOf('=');
			// Whole-step words are checked first, then leading words, then '=', and tapping comes
			// last, so "Push a=b" is pushed rather than typed. A step that starts with '=' is
			// tapped.
			if (step.equals("Back"))
				app.back();
			else if (step.equals("Offline"))
				AppDriver.offline();
			else if (step.equals("Notification"))
				app.tapNotification();
			else if (word.equals("Open"))
				app.open(rest);
			else if (word.equals("Push"))
				app.push(rest);
			else if (word.equals("Wait"))
				AppDriver.waitMinutes(Integer.parseInt(rest));
			else if (eq > 0)
				app.type(step.substring(0, eq), step.substring(eq + 1));
			else
				app.tap(step);
			app.runServices();
			// Pictures are numbered by the step's position, so a skipped empty step leaves a gap
			// in the file names.
			show(app, i + 1);
		}
		portal.stop();
	}

	private static void show(AppDriver app, int n) throws Exception {
		System.out.println("== screen " + n + ": " + app.current.getClass().getSimpleName() + " ==");
		for (String text : app.texts())
			System.out.println("  " + text);
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("  toast: " + AppDriver.toast());
		toasts = ShadowToast.shownToastCount();
		for (StatusBarNotification shown : AppDriver.notifications())
			System.out.println("  notification: " + shown.getNotification().extras.getString(Notification.EXTRA_TITLE)
					+ " | " + shown.getNotification().extras.getString(Notification.EXTRA_TEXT));
		View screen = app.current.getWindow().getDecorView();
		// The size is kept at least 1 because createBitmap rejects a zero width or height, which a
		// view that was never laid out reports.
		Bitmap picture = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
