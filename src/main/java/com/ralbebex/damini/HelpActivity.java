/*
 * Shows the help screen: an activity that only sets the help layout when it is created.
 */
package com.ralbebex.damini;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
	}
}
