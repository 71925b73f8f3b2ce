package com.velvero.bookmybus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velvero.bookmybus.activities.MainActivity;
import com.velvero.bookmybus.util.LoadingDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test helper: lets the app's tasks and delayed posts run until a condition holds. */
public final class Screens {

	private Screens() {
	}

	public static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Polls for up to 20 seconds. Each round moves the main looper 100 ms ahead so delayed posts
	 * come due, then sleeps 20 ms of real time so background threads can make progress.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// An AssertionError makes a timeout fail the test the way an assertion does.
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than ending the wait early.
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity that the given one starts, once it has started it. */
	public static Intent nextActivity(Activity activity) {
		// Each getNextStartedActivity call removes the intent it returns. The intent the check saw
		// is kept here, because asking again would lose it.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Lets the main looper run what is due now. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until no task of the screen's shows its loading spinner any more. */
	public static void settle(Activity screen) {
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Only spinners whose context wraps this screen hold the wait; another activity's
				// LoadingDialog does not. The cast expects every shown dialog's context to be a
				// ContextWrapper.
				if (dialog instanceof LoadingDialog && dialog.isShowing()
						&& ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == screen) {
					return false;
				}
			}
			return true;
		});
		// Runs what the finished tasks posted back.
		idle();
	}

	/** MainActivity as the app opens it, with the drawer's row chosen and its section shown. */
	public static MainActivity main(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.navigation_drawer_list);
		// Position and id are both the row index; no row view is needed.
		menu.performItemClick(null, row, row);
		idle();
		return main;
	}

	/** The section MainActivity shows. */
	public static Fragment section(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Waits for the app's own alert (popup_default_alert_ok), presses its OK and returns its message. */
	public static String alert() {
		// Requiring the message view keeps a spinner or picker from being taken for the alert.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.op_alert_meassage) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.op_alert_meassage)).getText().toString();
		dialog.findViewById(R.id.op_alert_ok).performClick();
		idle();
		return text;
	}

	/** Prints the activity's name and the texts a person sees on it. */
	public static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// Hidden views and everything inside them are skipped, so only text a person sees is
		// printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
