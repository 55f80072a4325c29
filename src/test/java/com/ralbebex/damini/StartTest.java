/*
 * Checks the first screen after launch and the Help tab, by reading the screen as a user sees it
 * through Phone.
 */
package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void launcherOpensTitleAndThreeTabsWithHomeFirst() {
		phone.launch();
		assertTrue(phone.top() instanceof TabScreenActivity);
		assertEquals(3, ((TabActivity) phone.top()).getTabWidget().getTabCount());
		assertTrue(phone.screen() instanceof HomeScreen);
		// The screen text is passed as the failure message, so a mismatch shows what was read. It
		// must start with the title, the three tabs with Group selected, and the home screen's
		// buttons and empty-list image.
		assertTrue(phone.read(), phone.read().startsWith(
				"[title] Damini\n[tab*] Group\n[tab] Settings\n[tab] Help\nSend SMS\nStart recording\nAdd contact\n[image empty_contact]\n"));
	}

	@Test
	public void helpTabShowsHelpText() {
		phone.launch();
		phone.tab(2);
		assertTrue(phone.screen() instanceof HelpActivity);
		// Each of the four help strings must appear on the Help tab.
		for (int help : new int[] { R.string.help1, R.string.help2, R.string.help3, R.string.help4 }) {
			assertTrue(phone.read().contains(app.getString(help)));
		}
	}
}
