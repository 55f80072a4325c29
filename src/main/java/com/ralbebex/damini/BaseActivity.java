/*
 * Activity base whose onCreate, when showCustomTitleBar is already true, sets the base_activity
 * layout with window_title as a custom window title.
 */
package com.ralbebex.damini;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class BaseActivity extends Activity {

	boolean showCustomTitleBar = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (showCustomTitleBar) {

			displayCustomTitleBar();

		}
	}

	protected void displayCustomTitleBar() {

		// The title feature is requested before setContentView, as Android refuses feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.base_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

	}
}
