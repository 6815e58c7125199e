package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.data.RowList;
import app.stocks.TimeUtils;

public class DialogUtils {
	public static String separator;

	static {
		new RowList();
		// Built once when the class loads, so the clock time inside separator stays fixed for the
		// life of the process.
		separator = "-----" + TimeUtils.currentClockTime() + "----";
	}

	public static void showAlert(Activity activity, String messageStr) {
		AlertDialog.Builder alertDialogBuilder =
			new AlertDialog.Builder(activity);

		alertDialogBuilder.a.f = messageStr;

		alertDialogBuilder.c(
			android.R.string.ok, DismissDialogListener.INSTANCE);
		AlertDialog dialog = alertDialogBuilder.a();
		dialog.show();

		TextView messageTextView = (TextView)dialog.findViewById(android.R.id.message);
		// The message view is looked up after show(), once the dialog has built its content, and
		// is then centered.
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

		// Title and message must be non-null; an empty one is left unset rather than shown blank.
		if(!title.isEmpty()) {
			builder1.a.d = title;
		}

		if(!message.isEmpty()) {
			builder1.a.f = message;
		}

		// With a listener the dialog gets yes and no buttons, the no button without a listener;
		// without one it gets a single OK button using CloseDialogListener, and both button texts
		// are ignored.
		if(yesListener != null) {
			AlertController.AlertParams AlertController_AlertParams =
				builder1.a;
			AlertController_AlertParams.g = yesParamTextStr;
			AlertController_AlertParams.h = yesListener;
			AlertController_AlertParams.i = noParamTextStr;
			AlertController_AlertParams.j = null;
		} else {
			yesListener = CloseDialogListener.INSTANCE;
			AlertController.AlertParams AlertController_AlertParams =
				builder1.a;
			AlertController_AlertParams.k = AlertController_AlertParams.a.getText(android.R.string.ok);
			AlertController_AlertParams.l = yesListener;
		}

		AlertDialog alert11 = builder1.a();
		if(backDrawable != null) {
			Window window = alert11.getWindow();
			window.setBackgroundDrawable(backDrawable);
		}
		alert11.show();

		TextView messageTextView = (TextView)alert11.findViewById(android.R.id.message);
		messageTextView.setGravity(Gravity.CENTER);
	}

	public static void showToast(Context context, String message) {
		// Uses the application context so the toast does not hold on to the caller's context.
		Toast toast = Toast.makeText(context.getApplicationContext(), 
				message, Toast.LENGTH_LONG);

		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}

}
