/*
 * Robolectric tests that take the host activity into the theme editor activity and onto the promo
 * screen, then check what the host shows afterwards. openEditor presses the host's toolbar item,
 * catches the intent it fires and builds the editor from it, because Robolectric records started
 * activities rather than launching them; settings then reaches the editor's preference fragment.
 * The tests share the static map ThemeManager.thm and the cached theme file, and after each step
 * they drain the main looper so that posted work has run before anything is asserted.
 */
package com.jaldalia.wiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.stukulu.MainLooper;
import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.acti.acti_thimi_edi;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.MainActivity;
import app.util.ThemeManager;
import dialog.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeEditorPromoTest {

	/** Picks the options item 999 in the host's toolbar and starts the editor it asks for. */
	private static ActivityController<acti_thimi_edi> openEditor(ActivityController<MainActivity> host) {
		Toolbar toolbar = host.get().findViewById(R.id.toolbar);
		toolbar.getMenu().performIdentifierAction(999, 0);
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(acti_thimi_edi.class.getName(), intent.getComponent().getClassName());
		// The host is stopped before the editor starts, in the order of a real switch, so the
		// host's later restart runs its normal return path.
		host.pause().stop();
		ActivityController<acti_thimi_edi> editor = Robolectric.buildActivity(acti_thimi_edi.class, intent).setup();
		MainLooper.idle();
		return editor;
	}

	private static acti_thimi_edi.ThemeSettingsFragment settings(ActivityController<acti_thimi_edi> editor) {
		return (acti_thimi_edi.ThemeSettingsFragment)
				editor.get().getSupportFragmentManager().findFragmentById(R.id.settings);
	}

	@Test
	public void colourPickedInTheEditorIsTheHostsColourAfterReturn() {
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity first = host.get();
		ActivityController<acti_thimi_edi> editor = openEditor(host);

		acti_thimi_edi.ThemeSettingsFragment settings = settings(editor);
		settings.findPreference("theme_primary_color").performClick();
		MainLooper.idle();
		ColorPickerDialog picker = (ColorPickerDialog)
				settings.getParentFragmentManager().findFragmentByTag("theme_primary_color");
		// Channel 0 is left unchanged, and the test expects its byte to come out as 0xFF: the
		// bytes 0x12, 0x34 and 0x56 then make 0xFF123456.
		picker.channels[1].setProgress(0x12);
		picker.channels[2].setProgress(0x34);
		picker.channels[3].setProgress(0x56);
		((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.idle();

		editor.pause().stop().destroy();
		host.restart().resume();
		MainLooper.idle();

		// The test expects the controller to hold a new host instance, so the picked colour is
		// applied to a recreated activity.
		assertNotSame(first, host.get());
		assertEquals(0xFF123456, host.get().getWindow().getStatusBarColor());
	}

	@Test
	public void untouchedEditorWritesBackTheThemeItShows() {
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		// The copy is taken before the editor opens, because loadThemeFile refills this same map.
		Map<Object, Object> shipped = new HashMap<>(ThemeManager.thm);
		openEditor(host).pause();
		assertTrue(new File(host.get().getCacheDir(), "themes/file_1.txt").exists());

		// The map is cleared so that every entry found after loading must have come from the file.
		ThemeManager.thm.clear();
		ThemeManager.loadThemeFile();
		assertEquals(shipped.keySet(), ThemeManager.thm.keySet());
		for (Map.Entry<Object, Object> entry : shipped.entrySet()) {
			Object read = ThemeManager.thm.get(entry.getKey());
			// Arrays are compared by content, since equals on int[] tests identity only.
			if (read instanceof int[]) {
				assertArrayEquals(entry.getKey().toString(), (int[]) entry.getValue(), (int[]) read);
			} else {
				assertEquals(entry.getKey().toString(), entry.getValue(), read);
			}
		}
	}

	@Test
	public void reopenedEditorKeepsTheListsScrollPosition() {
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<acti_thimi_edi> editor = openEditor(host);
		RecyclerView list = settings(editor).getListView();
		list.scrollBy(0, 1500);
		MainLooper.idle();
		// The adapter position and top offset of the first visible row together fix a scroll that
		// stops partway through a row.
		int position = list.getChildViewHolder(list.getChildAt(0)).getAdapterPosition();
		int top = list.getChildAt(0).getTop();
		editor.pause().stop().destroy();

		// The editor is built with no intent, so the restored position cannot come from extras.
		editor = Robolectric.buildActivity(acti_thimi_edi.class).setup();
		// This moves the main looper's clock forward 600 ms, so work posted with a delay of up to
		// that runs before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		list = settings(editor).getListView();
		assertEquals(position, list.getChildViewHolder(list.getChildAt(0)).getAdapterPosition());
		assertEquals(top, list.getChildAt(0).getTop());
	}

	@Test
	public void promoScreenHidesTheBannerShowsItsRowsAndRestoresTheBanner() throws Exception {
		ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
		View banner = host.get().findViewById(R.id.ad_view_container);
		assertEquals(View.VISIBLE, banner.getVisibility());

		host.get().navController.navigate(R.id.nav_promo);
		MainLooper.idle();
		assertEquals(View.GONE, banner.getVisibility());
		ListView rows = host.get().findViewById(R.id.debug_li);
		// The adapter arrives in real time, so the loop polls up to 100 times at 20 ms, about 2 s
		// in total, and drains the looper each time.
		for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
			Thread.sleep(20);
			MainLooper.idle();
		}
		assertNotNull(rows.getAdapter());
		assertEquals(8, rows.getAdapter().getCount());

		// Going back leaves the promo destination, and the banner is expected to show again.
		host.get().onBackPressed();
		MainLooper.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
