/*
 * Carries dialog content and one click listener, and shows the dialog through DialogUtils from the
 * UI thread, reaching it via a copy of itself.
 */
package app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * Runnable that shows a dialog. In mode 0 it re-posts itself to the UI thread in mode 1,
 * which then displays the dialog.
 */
public final class AlertDialogTask implements Runnable {

  /**
   * Only 0 triggers the re-post; every other value falls to the default branch and shows the
   * dialog on whatever thread calls run.
   */
  public final int mode;
    public final Activity activity;
    public final String title;
    public final String message;
    public final Drawable icon;
    public final int positiveLabelId;
    public final int negativeLabelId;
    public final DialogInterface.OnClickListener listener;

    @Override
    public final void run() {
	switch (mode) {
	case 0:
	    // The copy repeats every field but sets mode to 1, so when the UI thread runs it, it shows
	    // the dialog instead of posting again.
	    activity.runOnUiThread(new AlertDialogTask(activity, title, message, icon, positiveLabelId, negativeLabelId, listener, 1));
	    break;
	default:
	    // Label ids are turned into strings through ResourceCache only here, when the dialog is
	    // shown.
	    DialogUtils.showDialog(activity, title, message, icon, ResourceCache.getString(positiveLabelId),
		    ResourceCache.getString(negativeLabelId), listener);
	    break;
	}
    }

    public AlertDialogTask(Activity activity2, String title2, String message2, Drawable icon2, int positiveLabelId2,
	    int negativeLabelId2, DialogInterface.OnClickListener listener2, int mode2) {
	mode = mode2;
	activity = activity2;
	title = title2;
	message = message2;
	icon = icon2;
	positiveLabelId = positiveLabelId2;
	negativeLabelId = negativeLabelId2;
	listener = listener2;
    }
}
