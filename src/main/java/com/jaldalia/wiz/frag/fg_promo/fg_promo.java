/*
 * Shows the promo list. onCreateView inflates the layout, bundles the fragment, root view and list
 * into an Adve, and loads it on a background thread through AdveLoadTask. It also styles the ad
 * title from ThemeManager and dispatches AdEvent.ad_visi__set with GONE. onDetach dispatches
 * VISIBLE, so that visibility is hidden only while the fragment is attached.
 */
package com.jaldalia.wiz.frag.fg_promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldalia.wiz.other.AdEvent;

import ads.Adve;

import data.ItemMap;

import tasks.AdveLoadTask;

import app.util.EventBus;
import app.util.ThemeManager;

public class fg_promo extends Fragment {
	public View rootView;
	public ListView debugList;
	public TextView adTitleText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(com.jaldalia.stukulu.R.layout.fg_promo, container, false);
		debugList = (ListView) rootView.findViewById(com.jaldalia.stukulu.R.id.debug_li);
		TextView titleText = (TextView) rootView.findViewById(com.jaldalia.stukulu.R.id.title_txt);
		adTitleText = (TextView) rootView.findViewById(com.jaldalia.stukulu.R.id.title_ad_txt);
		Adve adve = new Adve();
		adve.fragment = this;
		adve.view = rootView;
		adve.list = debugList;
		new ItemMap();
		// Loading runs off the main thread, with the same Adve passed as both task arguments.
		new Thread(new AdveLoadTask(adve, adve)).start();
		
		adTitleText.setBackground(ThemeManager.backgroundGradient());
		adTitleText.setTextColor(ThemeManager.col_fg);
		
		EventBus.dispatch(AdEvent.ad_visi__set,View.GONE);
		return rootView;
	}
	@Override
	public void onDestroyView() {
		// The fragment's list reference is cleared with the view, although the Adve built in
		// onCreateView still holds its own reference.
		debugList = null;
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.dispatch(AdEvent.ad_visi__set,View.VISIBLE);
	}
}
