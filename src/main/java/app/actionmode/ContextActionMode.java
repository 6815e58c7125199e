package app.actionmode;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuPresenter;

import java.lang.ref.WeakReference;

public class ContextActionMode extends ActionMode
		implements MenuBuilder.Callback {

	public Context context;
	public ActionBarContextView contextView;
	public ActionMode.ActionModeCallback callback;
	public MenuBuilder menu;
	public WeakReference<View> viewRef;
	public boolean finished;

	public ContextActionMode(Context context, ActionBarContextView view, ActionMode.ActionModeCallback callback, boolean isFloating) {

		this.context = context;
		this.contextView = view;
		this.callback = callback;

		this.menu = new MenuBuilder(view.getContext());
		this.menu.l = MenuItem.SHOW_AS_ACTION_IF_ROOM;

		this.menu.e = this;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {
		invalidate();
		ActionMenuPresenter presenter = contextView.p;
		if (presenter != null) {
			presenter.g();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		return callback.onActionItemClicked(this, item);
	}

	@Override
	public void finish() {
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
		return new ActionMenuInflater(contextView.getContext());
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
		return contextView.E;
	}

	@Override
	public void setCustomView(View view) {
		contextView.setCustomView(view);
		viewRef = view != null ? new WeakReference<View>(view) : null;
	}

	@Override
	public void setSubtitle(int resId) {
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
	public void setTitleOptional(boolean optional) {
		titleOptionalHint = optional;
		contextView.setTitleOptional(optional);
	}
}
