package com.ralbebex.damini.beans;

/**
 * A pending add or remove of one contact id, queued by ContactsManager.
 */
public class TransactionContact {

	private String contactId;
	private TransactionType type;

	public TransactionContact(String contactId, TransactionType type) {
		this.contactId = contactId;
		this.type = type;
	}

	public String getContactId() {
		return contactId;
	}

	public TransactionType getType() {
		return type;
	}
}
