/*
 * Pairs a ContactDetails with a checked flag. The contact starts null and the flag starts false
 * unless a constructor or setter sets them.
 */
package com.ralbebex.damini.beans;

public class SearchResultsContact {

	private ContactDetails contact = null;
	private boolean checked = false;

	public SearchResultsContact() {
	}

	public SearchResultsContact(ContactDetails contact) {
		// Stores the reference itself, so later changes to that ContactDetails show through this
		// wrapper.
		this.contact = contact;
	}
	
	public SearchResultsContact(ContactDetails contact, boolean checked) {
		this.contact = contact;
		this.checked = checked;
	}

	public ContactDetails getContact() {
		return contact;
	}

	public void setContact(ContactDetails contact) {
		this.contact = contact;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
