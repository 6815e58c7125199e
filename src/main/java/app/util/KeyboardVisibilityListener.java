/*
 * Watches every layout pass for the soft keyboard appearing or disappearing and keeps the shared
 * flag AppContext.KeyboardState.visible in step with it. EventBus events are dispatched only on a
 * transition, so repeated layouts in the same state send nothing.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

import com.jaldalia.wiz.other.EventState;

import androidx.core.view.WindowInsetsCompat;
import app.core.AppContext;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final Activity activity;
	public final View rootView;

	public KeyboardVisibilityListener(Activity activity, View rootView){
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		final EventState gone = EventState.gone;
		final EventState came = EventState.came;
		final EventState active = EventState.active;
		final EventState changed = EventState.changed;
		int rotation = activity.getResources().getConfiguration().orientation;
		String tag = AppContext.KeyboardState.tag;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

			WindowInsets rootWindowInsets = rootView.getRootWindowInsets();
			// Insets are null while the view is not attached to a window, so this pass is skipped
			// and the stored state is kept.
			if (rootWindowInsets == null) return;
			// 8 is the IME insets type
			boolean imeVisible = WindowInsetsCompat.toWindowInsetsCompat(rootView.getRootWindowInsets()).isVisible(8);

			// Shown and hidden events carry the flags changed, came or gone, and active, with
			// active matching the new visibility.
			if (imeVisible && !AppContext.KeyboardState.visible) {
				AppContext.KeyboardState.visible = true;
				EventBus.dispatch(changed, true, came, true, active, true);
			}
			if (!(imeVisible) && AppContext.KeyboardState.visible) {
				ViewUtils.isRapidClick();
				AppContext.KeyboardState.visible = false;
				EventBus.dispatch(changed, true, gone, true, active, false);
			}

		} else {

			// Before API 30 the keyboard is inferred from how much shorter rootView is than its
			// window root, scaled by ViewUtils.inverseDensity. A difference of exactly 150 matches
			// neither branch and leaves the state as it is.
			final int heightDiff = (int) ((rootView.getRootView().getHeight() - rootView.getHeight()) * ViewUtils.inverseDensity);
			if (heightDiff > 150 && !(AppContext.KeyboardState.visible)) {
				AppContext.KeyboardState.visible = true;
				EventBus.dispatch(changed, true, came, true, active, true);
			}
			if (heightDiff < 150 && AppContext.KeyboardState.visible) {
				ViewUtils.isRapidClick();
				AppContext.KeyboardState.visible = false;
				EventBus.dispatch(changed, true, gone, true, active, false);
			}

		}

	}

}
