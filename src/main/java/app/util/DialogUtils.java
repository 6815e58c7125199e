/*
 * Shows alert dialogs and toasts with centered message text. showDialogWithResIds resolves its
 * button labels through ResourceCache and delegates to showDialog. showDialog offers a yes/no pair
 * or a single OK button, depending on whether a yes listener is given.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import data.RowList;
import app.stocks.TimeUtils;

public class DialogUtils {
	/**
	 * Computed once when the class is first loaded, so it holds the clock time of that moment
	 * rather than of each use.
	 */
	public static String separator;

	static {
		new RowList();
		separator = "-----" + TimeUtils.currentClockTime() + "----";
	}

	public static void showAlert(Activity activity, String messageStr) {
		AlertDialog.Builder alertDialogBuilder =
			new AlertDialog.Builder(activity);

		alertDialogBuilder.setMessage(messageStr);

		alertDialogBuilder.setPositiveButton(
			android.R.string.ok, DismissDialogListener.instance);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.show();

		// The dialog's message view is created during show, so this lookup has to come after it.
		TextView messageTextView = (TextView)dialog.findViewById(android.R.id.message);
		messageTextView.setGravity(Gravity.CENTER);
	}


	public static void showDialogWithResIds(Activity activity,
		String title, String message, Drawable backDrawable,
		int yesBtnTextResId, int noBtnTextResId,
		DialogInterface.OnClickListener yesListener) {
		showDialog(activity, title, message, backDrawable,
			ResourceCache.getString(yesBtnTextResId),
			ResourceCache.getString(noBtnTextResId),
			yesListener);
	}


	public static void showDialog(Activity activity,
		String title, String message, Drawable backDrawable,
		String yesParamTextStr, String noParamTextStr,
		DialogInterface.OnClickListener yesListener) {

		AlertDialog.Builder builder1 =
			new AlertDialog.Builder(activity);

		// Both title and message must be non-null, and an empty string leaves that part out of the
		// dialog.
		if(!title.isEmpty()) {
			builder1.setTitle(title);
		}

		if(!message.isEmpty()) {
			builder1.setMessage(message);
		}

		// With a listener, the negative button has no listener of its own and only dismisses.
		// Without one, a single neutral OK button uses CloseDialogListener.instance.
		if(yesListener != null) {
			builder1.setPositiveButton(yesParamTextStr, yesListener);
			builder1.setNegativeButton(noParamTextStr, null);
		} else {
			yesListener = CloseDialogListener.instance;
			builder1.setNeutralButton(android.R.string.ok, yesListener);
		}

		AlertDialog alert11 = builder1.create();
		// The background is set on the window before show, so the dialog first appears with it.
		if(backDrawable != null) {
			Window window = alert11.getWindow();
			window.setBackgroundDrawable(backDrawable);
		}
		alert11.show();

		TextView messageTextView = (TextView)alert11.findViewById(android.R.id.message);
		messageTextView.setGravity(Gravity.CENTER);
	}

	public static void showToast(Context context, String message) {
		Toast toast = Toast.makeText(context.getApplicationContext(), 
				message, Toast.LENGTH_LONG);

		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}

}
