/*
 * Hosts three tabs (home, settings and help), each running its own activity, under a custom window
 * title. onCreate requests the custom title, sets the layout, and then stores itself in the static
 * myTabLayoutDemo so that SettingsActivity can reach its window. Only after that does it build the
 * tabs. onStop clears two launch flags in DaminiApplication, and onDestroy drops the static
 * reference.
 */
package com.ralbebex.damini;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class TabScreenActivity extends TabActivity
{
	private TabHost tabHost;
	public static TabScreenActivity myTabLayoutDemo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.tabview_layout);
		myTabLayoutDemo = this;
		setTabs();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the destroyed screen go, unless a newer tab screen has already taken its place.
		if (myTabLayoutDemo == this) {
			myTabLayoutDemo = null;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		DaminiApplication.setAutoLaunchSmsSent(false);
		DaminiApplication.setAppLaunchThruHotKeys(false);
	}
	private void setTabs()
	{
		tabHost = getTabHost();
		addTab(R.string.tab1, R.drawable.tab_info_group);
		addTab(R.string.tab2, R.drawable.tab_info_settings);
		addTab(R.string.tab3, R.drawable.tab_info_help);
	}

	/**
	 * The label id picks the activity; an id matching none of the three leaves intent null and the
	 * tab is not added.
	 */
	private void addTab(final int labelId, final int drawableId)
	{
		Intent intent = null;
		if( labelId == R.string.tab1){
			intent = new Intent(this, HomeScreen.class);
		}else if(labelId == R.string.tab2){
			intent = new Intent(this, SettingsActivity.class);
		}else if(labelId == R.string.tab3){
			intent = new Intent(this, HelpActivity.class);
		}
		
		// Each tag is "tab" followed by the numeric label id, so it is unique per label.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		View tabIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
		icon.setImageResource(drawableId);
		spec.setIndicator(tabIndicator);
		if(intent!=null)
		{
			spec.setContent(intent);
			tabHost.addTab(spec);
		}
	}
}
