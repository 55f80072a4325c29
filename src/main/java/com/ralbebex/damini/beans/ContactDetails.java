/*
 * Holds one contact's id, name and phone number as strings, plus an int index, with a getter and
 * setter for each field.
 */
package com.ralbebex.damini.beans;

public class ContactDetails {

	private String contactId;
	private String contactName;
	private String phNo;
	private int index;

	public ContactDetails() {
		
	}
	
	/**
	 * Copies name, id and phone number from cinfo. Index is not copied, so it stays at its default
	 * of 0.
	 */
	public ContactDetails(ContactDetails cinfo) {
		setContactName(cinfo.getContactName());
		setContactId(cinfo.getContactId());
		setPhNo(cinfo.getPhNo());
	}

	public String getContactId() {
		return contactId;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhNo() {
		return phNo;
	}

	public void setPhNo(String phNo) {
		this.phNo = phNo;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
