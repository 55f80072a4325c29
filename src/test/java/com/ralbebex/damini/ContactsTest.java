package com.ralbebex.damini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ContactsTest extends AppTest {

	@Test
	public void pickedContactsAreStoredAndListedOnHome() {
		phone.launch();
		phone.tap("Add contact");
		phone.tap("Asha Rao");
		phone.tap("Meera Nair");
		phone.tap("Done");
		System.out.println("DEBUG list " + DaminiApplication.mContactDetailsList.size() + " " + ((TabScreenActivity) phone.top()).getLocalActivityManager().getCurrentId());
		assertEquals(Arrays.asList("1", "2"), db.getAllContacts());
		assertTrue(phone.read().contains("[row] Asha Rao | +919800000001"));
		assertTrue(phone.read().contains("[row] Meera Nair | +919800000002"));
	}
}
