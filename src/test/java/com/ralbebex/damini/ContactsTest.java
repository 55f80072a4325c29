package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ralbebex.damini.beans.TransactionContact;
import com.ralbebex.damini.beans.TransactionType;
import com.ralbebex.damini.stubs.ContactsStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppTest {

	@Test
	public void homeListsSavedContacts() {
		save("1", "3");
		phone.launch();
		String screen = phone.read();
		// Rows read as "name | number". Only the stored ids 1 and 3 appear, in that order.
		assertTrue(screen.contains("[row] Asha Rao | +919800000001\n[row] Ravi Kumar | +919800000003\n"));
		assertFalse(screen.contains("Meera"));
		// The empty-list image must not be drawn while contacts exist.
		assertFalse(screen.contains("[image empty_contact]"));
	}

	@Test
	public void pickerStoresCheckedDropsUncheckedAndHomeReloads() {
		save("1");
		phone.launch();
		phone.tap("Add contact");
		// The picker opens with the stored contact already checked.
		assertTrue(phone.read().contains("[row] Asha Rao | +919800000001 | [x]"));
		// Taps toggle the boxes: Asha goes from checked to unchecked, and Meera and Ravi go from
		// unchecked to checked. Done then stores exactly 2 and 3.
		phone.tap("Asha Rao");
		phone.tap("Meera Nair");
		phone.tap("Ravi Kumar");
		phone.tap("Done");
		assertEquals(Arrays.asList("2", "3"), db.getAllContacts());
		assertTrue(phone.screen() instanceof HomeScreen);
		assertTrue(phone.read().contains("[row] Meera Nair | +919800000002\n[row] Ravi Kumar | +919800000003\n"));
		assertFalse(phone.read().contains("Asha"));
	}

	@Test
	public void searchKeepsNamesStartingWithTheTextInAnyCase() {
		phone.launch();
		phone.tap("Add contact");
		phone.type("mEe");
		// "mEe" keeps only Meera Nair, matched case-insensitively at the start of the name. The
		// list still shows its unchecked box and the Done button.
		assertTrue(phone.read().endsWith("[field] mEe\n[row] Meera Nair | +919800000002 | [ ] \n[button] Done\n"));
		// "Nair" is inside a name rather than at its start, so no row is kept.
		phone.type("Nair");
		assertFalse(phone.read().contains("[row]"));
		phone.type("");
		// Splitting on "[row]" gives one more piece than there are rows. The text before the first
		// row is the first piece, and text follows the last row, so 3 rows give 4 pieces.
		assertEquals(3, phone.read().split("\\[row\\]").length - 1);
	}

	@Test
	public void pickerStartsAgainFromStoredContactsWhenReturnedTo() {
		phone.launch();
		phone.tap("Add contact");
		phone.tap("Asha Rao");
		// Dialling a number that is not the launch key stops the app and then resumes it. The
		// picker then reloads from the stored contacts and loses the unsaved check on Asha.
		phone.dial("5550100");
		assertTrue(phone.read().contains("[row] Asha Rao | +919800000001 | [ ]"));
		phone.type("as");
		// Searching after the reload must not bring the lost check back.
		assertTrue(phone.read().contains("[row] Asha Rao | +919800000001 | [ ]"));
		phone.tap("Done");
		assertTrue(db.getAllContacts().isEmpty());
	}

	/** The contacts provider, keeping each cursor that it hands out. */
	public static class WatchedContacts extends ContactsStandIn {
		/**
		 * This list is static and shared by all tests, so the test that uses it clears it first.
		 */
		static final List<Cursor> given = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			Cursor cursor = super.query(uri, projection, selection, args, order);
			given.add(cursor);
			return cursor;
		}
	}

	@Test
	public void pickerClosesTheContactsCursor() {
		WatchedContacts.given.clear();
		// Registered after the provider from newProcess, so the test relies on this one answering
		// the picker's query.
		Robolectric.buildContentProvider(WatchedContacts.class).create(ContactsContract.AUTHORITY);
		phone.launch();
		phone.tap("Add contact");
		// Opening the picker must run exactly one query and close its cursor.
		assertEquals(1, WatchedContacts.given.size());
		assertTrue(WatchedContacts.given.get(0).isClosed());
	}

	@Test
	public void olderPickerStartsFromStoredAndStoresExactlyTheCheckedBoxes() {
		save("3");
		// Built directly rather than through Phone, and settled so that the background load of
		// contacts finishes before the checks.
		ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
		phone.settle();
		ListView list = screen.findViewById(R.id.contact_list);
		// Row 2 is Ravi Kumar, id 3. It is stored, so it starts checked.
		assertTrue(((CheckBox) list.getAdapter().getView(2, null, list).findViewById(R.id.check_contact)).isChecked());
		// Checks Asha by clicking the box itself. The row clicks below then toggle Meera on and
		// Ravi off.
		list.getAdapter().getView(0, null, list).findViewById(R.id.check_contact).performClick();
		for (int row : new int[] { 1, 2 }) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		EditText search = screen.findViewById(R.id.input_search);
		// Filtering to nothing and back must keep the checks, so Done still stores 1 and 2.
		search.setText("zz");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());
		screen.findViewById(R.id.done_button).performClick();
		assertEquals(Arrays.asList("1", "2"), db.getAllContacts());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void olderPickerKeepsDoneOffWhenContactsCannotBeRead() {
		// With no provider for the contacts authority, the read fails. The test expects a toast
		// and Done left disabled.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, null);
		ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
		phone.settle();
		assertFalse(screen.findViewById(R.id.done_button).isEnabled());
		assertEquals("Cannot read contacts!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressAsksAndYesRemovesTheContact() {
		save("1", "2");
		phone.launch();
		phone.longPress("Asha Rao");
		// A long press asks first, and No must leave both contacts stored.
		assertTrue(phone.read().contains("[dialog]\n" + app.getString(R.string.contact_remove_message)));
		phone.tap("No");
		assertEquals(Arrays.asList("1", "2"), db.getAllContacts());

		phone.longPress("Asha Rao");
		phone.tap("Yes");
		assertEquals(Collections.singletonList("2"), db.getAllContacts());
		assertFalse(phone.read().contains("Asha"));
		phone.longPress("Meera Nair");
		phone.tap("Yes");
		assertTrue(db.getAllContacts().isEmpty());
		// Removing the last contact brings back the empty-list image.
		assertTrue(phone.read().contains("[image empty_contact]"));
	}

	@Test
	public void managerQueuesOnceAndCancelsOppositeTransactions() {
		// Traces the queue from stored 1 and 4. The two adds of 2 queue it once. Adding 3 and then
		// removing it cancels both, and so do removing 4 and then adding it. The remove of 1
		// stays. After updateContacts, 1 is gone, 4 is kept and 2 is added. The stored 4 is listed
		// before the new 2.
		save("1", "4");
		ContactsManager manager = new ContactsManager(app);
		manager.addContact(new TransactionContact("2", TransactionType.Add), true);
		manager.addContact(new TransactionContact("2", TransactionType.Add), true);
		manager.addContact(new TransactionContact("3", TransactionType.Add), true);
		manager.removeContact(new TransactionContact("3", TransactionType.Remove), true);
		manager.removeContact(new TransactionContact("1", TransactionType.Remove), false);
		manager.removeContact(new TransactionContact("4", TransactionType.Remove), false);
		manager.addContact(new TransactionContact("4", TransactionType.Add), false);
		manager.updateContacts();
		assertEquals(Arrays.asList("4", "2"), db.getAllContacts());
	}

	@Test
	public void dataSourceRefusesDuplicateId() {
		// The test expects a positive row id for the first insert and -1 for the same id again,
		// with one row kept.
		assertTrue(db.addContact("1") > 0);
		assertEquals(-1, db.addContact("1"));
		assertEquals(Collections.singletonList("1"), db.getAllContacts());
	}
}
