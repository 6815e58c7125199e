/*
 * Adapts an ActionBarContextView and a client ActionMode.Callback into an ActionMode. The title,
 * subtitle, custom view and title-optional state live on the context view, while the items live in
 * a MenuBuilder owned here. The menu reports back to this object, which forwards item selections
 * and prepare requests to the callback, and finish notifies the callback.
 */
package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class ContextActionMode extends ActionMode
		implements MenuBuilder.Callback {

	public Context context;
	public ActionBarContextView contextView;
	public ActionMode.Callback callback;
	public MenuBuilder menu;
	/**
	 * Held weakly, so getCustomView returns null when no view was set or the view has been
	 * collected.
	 */
	public WeakReference<View> viewRef;
	public boolean finished;

	public ContextActionMode(Context context, ActionBarContextView view, ActionMode.Callback callback, boolean isFloating) {

		this.context = context;
		this.contextView = view;
		this.callback = callback;

		// Items default to showing in the bar when there is room. Registering this object as the
		// menu's callback routes selections to onMenuItemSelected and mode changes to
		// onMenuModeChange.
		this.menu = new MenuBuilder(view.getContext());
		this.menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		this.menu.setCallback(this);
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		// Re-runs the callback's onPrepareActionMode so items are updated before the overflow menu
		// opens.
		invalidate();
		if (contextView != null) {
			contextView.showOverflowMenu();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		return callback.onActionItemClicked(this, item);
	}

	@Override
	public void finish() {
		// Makes finish idempotent, so onDestroyActionMode fires at most once per instance.
		if (finished) {
			return;
		}

		finished = true;
		contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
		callback.onDestroyActionMode(this);
	}

	@Override
	public View getCustomView() {
		return viewRef != null ? viewRef.get() : null;
	}

	@Override
	public Menu getMenu() {
		return menu;
	}

	@Override
	public MenuInflater getMenuInflater() {
		// Creates a new inflater on every call, bound to the context view's context rather than
		// the context field.
		return new SupportMenuInflater(contextView.getContext());
	}

	@Override
	public CharSequence getSubtitle() {
		return contextView.getSubtitle();
	}

	@Override
	public CharSequence getTitle() {
		return contextView.getTitle();
	}

	@Override
	public void invalidate() {
		callback.onPrepareActionMode(this, menu);
	}

	@Override
	public boolean isTitleOptional() {
		return contextView.isTitleOptional();
	}

	@Override
	public void setCustomView(View view) {
		contextView.setCustomView(view);
		viewRef = view != null ? new WeakReference<View>(view) : null;
	}

	@Override
	public void setSubtitle(int resId) {
		// Resource ids are resolved through the context field given to the constructor.
		setSubtitle(context.getString(resId));
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		contextView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	@Override
	public void setTitle(CharSequence title) {
		contextView.setTitle(title);
	}

	@Override
	public void setTitleOptionalHint(boolean optional) {
		super.setTitleOptionalHint(optional);
		contextView.setTitleOptional(optional);
	}
}
