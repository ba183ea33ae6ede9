/*
 * Drives the app in Robolectric the way a user and the system would. A stack of
 * ActivityControllers mirrors the back stack, and current points at the screen that tap, type and
 * texts search. Every action ends with settle(), which runs the main looper, and then follow().
 * follow() starts any activity the app asked for by component and pops finished screens, handing a
 * RESULT_OK result to the screen below. Views are found by a depth-first search over visible
 * views, matched on their text or hint. Static helpers switch the network, let time pass and read
 * notifications and toasts. The constructor must run before the app starts any AsyncTask, so that
 * each task goes through the main looper.
 */
package com.obvaren.edukpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvaren.edukpro.gcm.MyGcmListenerService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as its host does: starts the activities and services that the app asks for, and
 * finds, types into and taps views by what they show. AsyncTasks run to their end before the
 * next step, on the main looper after the code that started them.
 */
public class AppDriver {
	/**
	 * The screen that tap, type, texts and back act on, normally the top of the stack. It is
	 * public so a test can point it back at an earlier screen, and it is then no longer the top of
	 * the stack.
	 */
	public Activity current;
	/**
	 * Controllers from bottom to top. A screen is removed only when it is found finishing, either
	 * under a new screen or when follow goes back.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public AppDriver() {
		// an AsyncTask runs after the code that started it, as on a worker thread
		Handler main = new Handler(Looper.getMainLooper());
		ShadowPausedAsyncTask.overrideExecutor(main::post);
		// Grants the permissions up front so permission checks in the app pass without a dialog.
		shadowOf(app()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
				"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity, as the host does. */
	public Activity launch() {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/**
	 * Starts the activity, as Android does: the screen under it is paused and stopped, and
	 * destroyed when it had finished.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) {
		try {
			// The intent must name a component. An implicit intent has none, so getComponent()
			// returns null and this line throws a NullPointerException.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (under != null)
				under.pause();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			if (under != null) {
				under.stop();
				// A screen that finished itself while the new one started, such as one that
				// forwards and closes, is destroyed and dropped so that Back cannot return to it.
				if (under.get().isFinishing()) {
					under.destroy();
					stack.remove(under);
				}
			}
			stack.add(controller);
			current = controller.get();
			// Chases a screen that starts another or finishes as it opens. The cast is unchecked,
			// so a caller expecting another type gets a ClassCastException at its own assignment.
			settle();
			return (T) follow();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Opens the activity that the current one started, if any, or goes back when it finished: the
	 * finished screen is destroyed, and the one under it is restarted, gets the result and is
	 * resumed.
	 */
	public Activity follow() {
		// an intent for another app (a viewer, a map) stays for the test to read
		Intent next = shadowOf(app()).peekNextStartedActivity();
		if (next != null && next.getComponent() != null)
			return start(shadowOf(app()).getNextStartedActivity());
		// Stops when nothing is finishing, or when the finishing screen is the only one left. A
		// finished root screen therefore stays current.
		if (current == null || !current.isFinishing() || stack.size() < 2)
			return current;
		ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
		finished.pause();
		ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
		// Restarts the screen below and delivers the result before resuming it, as Android calls
		// onActivityResult before onResume. Only RESULT_OK results are handed over; other results
		// are dropped.
		current = under.restart().get();
		if (shadowOf(finished.get()).getResultCode() == Activity.RESULT_OK)
			shadowOf(current).receiveResult(finished.get().getIntent(), Activity.RESULT_OK, shadowOf(finished.get()).getResultIntent());
		under.resume();
		// The finished screen is stopped and destroyed only after the screen below has resumed.
		finished.stop().destroy();
		settle();
		// Recurses because the screen just resumed may itself start another screen or finish.
		return follow();
	}

	/** Presses the device's Back key on the current screen. */
	public Activity back() {
		// The framework runs Back on the key-up that follows a tracked key-down, so both events
		// are sent.
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		return follow();
	}

	/** Turns the device: the current screen is destroyed and made again from its saved state. */
	public Activity rotate() {
		// Recreates the top controller in place, so the stack entry stays the same. Unlike the
		// other actions, this does not call follow.
		current = stack.get(stack.size() - 1).recreate().get();
		settle();
		return current;
	}

	/** Chooses an item of the current screen's menu. */
	public Activity menu(int itemId) {
		shadowOf(current).clickMenuItem(itemId);
		settle();
		return follow();
	}

	/** Takes the device off the network. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, code that checks getActiveNetworkInfo() sees the device as
		// offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Puts the device back on its mobile network. */
	public static void online() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected, available mobile network with subtype 0.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the manifest's exported activity of that name, as another app or the system does. */
	public Activity open(String name) {
		// The name is taken relative to the package, so "BoardingListActivity" becomes the package
		// name followed by ".BoardingListActivity".
		ComponentName component = new ComponentName(app().getPackageName(), app().getPackageName() + "." + name);
		try {
			// A screen that is not exported, or not declared at all, fails the test with an
			// AssertionError.
			if (!app().getPackageManager().getActivityInfo(component, 0).exported)
				throw new AssertionError(name + " is not exported");
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(name + " is not in the manifest");
		}
		// NEW_TASK matches how an outside caller starts a screen. The screen is still pushed on
		// the same stack.
		return start(new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Delivers a push message ("key=value&key=value"), as the Play services stand-in does. */
	public void push(String message) {
		Intent intent = new Intent(app(), MyGcmListenerService.class);
		// Pairs are split on '&' and then at the first '=' only. For example, "title=Hi&body=a=b"
		// gives the extras title "Hi" and body "a=b". A value cannot hold '&'. A pair with no '='
		// makes indexOf return -1, and substring(0, -1) throws.
		for (String pair : message.split("&"))
			intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		app().startService(intent);
		runServices();
	}

	/** Lets the minutes pass, running the app's scheduled work on the main and worker threads. */
	public static void waitMinutes(int minutes) {
		// Advancing the main looper's clock runs the messages that fall due within the period.
		// Every other live looper is then idled once, so work posted to background handler threads
		// also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
				shadowOf(looper).idle();
		settle();
	}

	/** The notifications in the status bar, the newest last. */
	public static List<StatusBarNotification> notifications() {
		List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(notificationManager().getActiveNotifications()));
		// Sorted by Notification.when in ascending order, so the last entry is the newest. The
		// sort is stable, so equal times keep the manager's order.
		shown.sort(Comparator.comparingLong(n -> n.getNotification().when));
		return shown;
	}

	/** Taps the newest notification and follows to the screen it opens. */
	public Activity tapNotification() throws PendingIntent.CanceledException {
		List<StatusBarNotification> shown = notifications();
		if (shown.isEmpty())
			throw new AssertionError("no notification");
		StatusBarNotification newest = shown.get(shown.size() - 1);
		// Sending the content intent does not remove the notification, so auto-cancel is carried
		// out by hand first.
		if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0)
			notificationManager().cancel(newest.getTag(), newest.getId());
		// Sending the PendingIntent records the activity it starts, and follow() then opens it.
		newest.getNotification().contentIntent.send();
		settle();
		return follow();
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Creates and starts every service that the app asked to start. */
	public List<Service> runServices() {
		List<Service> services = new ArrayList<>();
		Intent intent;
		// Drains the queue of started services. A service started while an earlier one is created
		// is also run, because the queue is polled again each time. Each service gets startCommand
		// with flags 0 and startId 1.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		settle();
		return services;
	}

	/** Runs what the main thread has queued, and lays out and draws a frame. */
	public static void settle() {
		// Advances the main looper by 100 ms. This runs posted messages, delayed ones due within
		// that time and any AsyncTask posted through the executor set in the constructor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Types into the field whose hint is the given text. */
	public AppDriver type(String hint, String text) {
		// Matches only on the hint of a visible TextView. A TextView with that hint that is not an
		// EditText causes a ClassCastException.
		EditText field = (EditText) find(current.getWindow().getDecorView(), hint, true);
		if (field == null)
			throw new AssertionError("no field " + hint + " in " + texts());
		field.setText(text);
		return this;
	}

	/**
	 * Taps the view, or the list row, that shows the text, or else chooses the menu item with that
	 * title, and follows to the screen it opens.
	 */
	public Activity tap(String text) {
		// A visible spinner that lists the text wins over any view showing it. The item is
		// selected by its index, and current is returned without following, as a selection opens
		// no screen.
		Spinner spinner = spinner(current.getWindow().getDecorView(), text);
		if (spinner != null) {
			spinner.setSelection(item(spinner, text));
			settle();
			return current;
		}
		View view = find(current.getWindow().getDecorView(), text, false);
		ViewPager pager = pager(current.getWindow().getDecorView());
		// swipe through the pages as a user looks for a tile
		for (int page = 0; view == null && pager != null && page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			settle();
			view = find(current.getWindow().getDecorView(), text, false);
		}
		// The menu is built fresh on each tap and consulted only when no view shows the text.
		// Titles must match exactly.
		Menu menu = new RoboMenu(current);
		current.onCreateOptionsMenu(menu);
		for (int i = 0; view == null && i < menu.size(); i++)
			if (text.equals(String.valueOf(menu.getItem(i).getTitle())))
				return menu(menu.getItem(i).getItemId());
		if (view == null)
			throw new AssertionError("nothing shows " + text + " in " + texts());
		if (!view.isEnabled())
			throw new AssertionError(text + " is disabled");
		// Walks up from the matched view. An ancestor whose parent is an AdapterView gets an item
		// click at its position, which is how a row inside a ListView is tapped. Otherwise the
		// first clickable view that has a listener, or the matched view itself, is clicked. When
		// nothing qualifies, no click happens and the method just settles and follows.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
			if (v.isClickable() && (v.hasOnClickListeners() || v == view)) {
				v.performClick();
				break;
			}
		}
		settle();
		return follow();
	}

	/** The texts on the screen, with the hints of empty fields in brackets. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(current.getWindow().getDecorView(), texts);
		return texts;
	}

	/** Waits, running the main thread, until the condition holds or five seconds have passed. */
	public static boolean waitFor(BooleanSupplier condition) {
		// Makes at most 100 rounds of settle() and a 50 ms sleep, so it waits at least five
		// seconds of real time. The sleep lets real background threads make progress, and the
		// return value is one last check.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			settle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and keeps waiting.
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * The text of the latest toast shown, for checks after an action that toasts.
	 */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void collect(View view, List<String> texts) {
		// A view that is INVISIBLE or GONE is skipped along with all its children. Texts come in
		// depth-first order, which is why a test can pick the role names out by their position.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0)
				texts.add(tv.getText().toString());
			else if (tv.getHint() != null)
				texts.add("[" + tv.getHint() + "]");
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** The spinner on the screen that has the text among its items. */
	private static Spinner spinner(View view, String text) {
		return (Spinner) first(view, v -> v instanceof Spinner && item((Spinner) v, text) >= 0);
	}

	/**
	 * Compares String.valueOf of each adapter item, which is its toString, and returns -1 when the
	 * text is absent.
	 */
	private static int item(Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i))))
				return i;
		return -1;
	}

	private static ViewPager pager(View view) {
		return (ViewPager) first(view, v -> v instanceof ViewPager);
	}

	private static View find(View view, String text, boolean hint) {
		// Objects.toString with null as the default means a view with no hint or text never
		// matches. The CharSequence is compared as a plain String.
		return first(view, v -> v instanceof TextView
				&& text.equals(Objects.toString(hint ? ((TextView) v).getHint() : ((TextView) v).getText(), null)));
	}

	/** The first shown view, in the screen's order, that matches. */
	private static View first(View view, Predicate<View> match) {
		// A pre-order search: a parent is tested before its children, and hidden subtrees are
		// never entered.
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (match.test(view))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = first(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}
}
