// Stand-in for the phone around the app, on Robolectric: it starts the activities that the app
// asks for and keeps them in a back stack with their lifecycle, delivers results, runs background
// tasks on their own thread, creates the surfaces that SurfaceViews ask for, fills the clips that
// the shadow recorder leaves empty, sends the outgoing-call broadcast that the dialler sends, and
// reads the screen as a user sees it.
package com.ralbebex.damini.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private final AtomicInteger pending = new AtomicInteger();
	private final ExecutorService background = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "background");
		thread.setDaemon(true);
		return thread;
	});
	/** Intents for screens outside the app, such as the location settings. */
	public final List<Intent> outside = new ArrayList<Intent>();

	private static class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		/** The activity, maybe a tab's, that waits for this one's result. */
		final Activity starter;

		Screen(ActivityController<? extends Activity> controller, Intent intent, Activity starter) {
			this.controller = controller;
			this.intent = intent;
			this.starter = starter;
		}
	}

	public Phone() {
		// Background work runs in order on one thread, counted so that each step can wait for it.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pending.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
		// One device, one location service: a tab's activity gets the one the app has.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				ShadowContextImpl context = Shadow.extract(activity.getBaseContext());
				context.setSystemService(Context.LOCATION_SERVICE, app.getSystemService(Context.LOCATION_SERVICE));
			}
			@Override public void onActivityStarted(Activity activity) { }
			@Override public void onActivityResumed(Activity activity) { }
			@Override public void onActivityPaused(Activity activity) { }
			@Override public void onActivityStopped(Activity activity) { }
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			@Override public void onActivityDestroyed(Activity activity) { }
		});
	}

	/** Starts the app as the launcher does, with the manifest's launcher intent. */
	public Activity launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
		settle();
		return top();
	}

	/** The activity in front; for the tab screen, the current tab's activity. */
	public Activity screen() {
		Activity top = top();
		return top instanceof TabActivity
				? ((TabActivity) top).getLocalActivityManager().getCurrentActivity() : top;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	public void tab(int index) {
		((TabActivity) top()).getTabHost().setCurrentTab(index);
		settle();
	}

	/** Taps the dialog button, list row or view that shows this text. */
	public void tap(String text) {
		Dialog dialog = dialog();
		if (dialog instanceof AlertDialog) {
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				TextView button = ((AlertDialog) dialog).getButton(which);
				if (button != null && text.equals(button.getText().toString())) {
					button.performClick();
					settle();
					return;
				}
			}
		}
		ListView list = rowList(text);
		if (list != null) {
			int row = row(list, text);
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		} else {
			View view = find(screen().getWindow().getDecorView(), text);
			if (view == null) {
				throw new IllegalArgumentException("nothing shows " + text);
			}
			while (!view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			view.performClick();
		}
		settle();
	}

	/** Long-presses the list row that shows this text. */
	public void longPress(String text) {
		ListView list = rowList(text);
		int row = row(list, text);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		settle();
	}

	/** Types into the first edit field on screen. */
	public void type(String text) {
		EditText field = first(screen().getWindow().getDecorView(), EditText.class);
		field.setText(text);
		settle();
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	/**
	 * Leaves the app for the dialler and dials the number: the outgoing-call broadcast goes to
	 * the app's receivers. Returns the number that the call goes on with, or null when dropped.
	 */
	public String dial(String number) {
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		final String[] result = new String[1];
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				result[0] = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		if (shadowOf(app).peekNextStartedActivity() == null && !stack.isEmpty()) {
			stack.peek().controller.restart().resume();
		}
		settle();
		return result[0];
	}

	/** Lets time pass, while the camera fills the clip being recorded. */
	public void waitSeconds(int seconds) {
		fillClips(new File(Environment.getExternalStorageDirectory(), "damini"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		settle();
	}

	/** Runs what is due, opens the activities asked for and closes those that finished. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pending.get() > 0) {
				waitForBackground();
				continue;
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				ShadowActivity.IntentForResult forResult = top() == null ? null
						: shadowOf(top()).getNextStartedActivityForResult();
				Activity starter = forResult != null && forResult.requestCode >= 0 ? screen() : null;
				if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
					open(next, starter);
				} else {
					outside.add(next);
				}
			} else if (top() != null && top().isFinishing()) {
				close();
			} else {
				return;
			}
		}
	}

	private void waitForBackground() {
		long end = System.currentTimeMillis() + 30000;
		while (pending.get() > 0) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("background work did not end");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void open(Intent intent, Activity starter) {
		Screen below = stack.peek();
		if (below != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			while (!stack.isEmpty()) {
				stack.pop().controller.destroy();
			}
			below = null;
		}
		if (below != null) {
			below.controller.pause();
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.push(new Screen(controller, intent, starter));
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (below != null) {
			below.controller.stop();
		}
		for (SurfaceView surface : all(top().getWindow().getDecorView(), SurfaceView.class)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
			for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
	}

	private void close() {
		Screen done = stack.pop();
		done.controller.pause();
		if (!stack.isEmpty()) {
			Screen back = stack.peek();
			ShadowActivity result = shadowOf(done.controller.get());
			if (done.starter != null) {
				shadowOf(done.starter).receiveResult(done.intent, result.getResultCode(), result.getResultIntent());
			}
			back.controller.restart().resume();
		}
		done.controller.stop().destroy();
	}

	private static void fillClips(File dir) {
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory()) {
				fillClips(file);
			} else if (file.length() == 0) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(("clip " + file.getName()).getBytes());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The dialog in front, if one shows. */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** What a user sees: the title, the tabs, the screen's texts and the dialog in front. */
	public String read() {
		StringBuilder out = new StringBuilder();
		Activity top = top();
		if (top == null) {
			return "(the app is closed)\n";
		}
		List<TextView> content = all(top.findViewById(android.R.id.content), TextView.class);
		for (TextView title : all(top.getWindow().getDecorView(), TextView.class)) {
			if (!content.contains(title)) {
				out.append("[title] ").append(title.getText()).append('\n');
				break;
			}
		}
		if (top instanceof TabActivity) {
			ViewGroup tabs = ((TabActivity) top).getTabWidget();
			for (int i = 0; i < tabs.getChildCount(); i++) {
				out.append(i == ((TabActivity) top).getTabHost().getCurrentTab() ? "[tab*] " : "[tab] ");
				out.append(texts(tabs.getChildAt(i))).append('\n');
			}
		}
		write(screen().findViewById(android.R.id.content), out);
		Dialog dialog = dialog();
		if (dialog != null) {
			out.append("[dialog]\n");
			write(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void write(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				out.append("[row] ").append(texts(adapter.getView(i, null, (ListView) view))).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				write(((ViewGroup) view).getChildAt(i), out);
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			String kind = view instanceof EditText ? "[field] " : view instanceof Checkable
					? mark(view) : view.isClickable() ? "[button] " : "";
			out.append(kind).append(text.getText()).append('\n');
		} else if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
			out.append("[image ").append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
		}
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		for (TextView text : all(view, TextView.class)) {
			if (text.getVisibility() == View.VISIBLE) {
				out.append(out.length() > 0 ? " | " : "").append(mark(text)).append(text.getText());
			}
		}
		return out.toString();
	}

	/** How a check box shows, checked or not; nothing for other views. */
	private static String mark(View view) {
		return view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
	}

	private ListView rowList(String text) {
		for (ListView list : all(screen().getWindow().getDecorView(), ListView.class)) {
			if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null && row(list, text) >= 0) {
				return list;
			}
		}
		return null;
	}

	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			for (TextView view : all(list.getAdapter().getView(i, null, list), TextView.class)) {
				if (text.equals(view.getText().toString())) {
					return i;
				}
			}
		}
		return -1;
	}

	private static View find(View view, String text) {
		for (TextView candidate : all(view, TextView.class)) {
			if (candidate.isShown() && text.equals(candidate.getText().toString())) {
				return candidate;
			}
		}
		return null;
	}

	private static <T extends View> T first(View view, Class<T> type) {
		List<T> found = all(view, type);
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
