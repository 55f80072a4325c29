/*
 * Keeps pending Add and Remove transactions, at most one per contact id, as rows are checked and
 * unchecked, and writes them to SmsAppDataSource when updateContacts is called. addContact and
 * removeContact either queue a transaction or cancel a pending one, depending on whether the
 * contact was already stored, so the list holds only the net change.
 */
package com.ralbebex.damini;

import android.content.Context;

import com.ralbebex.damini.beans.TransactionContact;
import com.ralbebex.damini.beans.TransactionType;
import com.ralbebex.damini.data.SmsAppDataSource;

import java.util.ArrayList;
import java.util.List;

public class ContactsManager {
	private List<TransactionContact> transactionContacts = new ArrayList<TransactionContact>();
	private Context context;
	
	public ContactsManager(Context context){
		this.context = context;
	}
	
	public void addContact(TransactionContact contact, boolean newContact){
		if(newContact){
			if(!exists(contact)){
				transactionContacts.add(contact);
			}
		}else{
			removeElement(contact);
		}
	}
	public void removeContact(TransactionContact contact, boolean newContact){
		if(newContact){
			removeElement(contact);
		}else{
			if(!exists(contact)){
				transactionContacts.add(contact);
			}
		}
	}
	/**
	 * Helper method to verify if the contact exists in the transactionContacts list.
	 */ 
	boolean exists(TransactionContact contact){
		
		boolean exists = false;
		for(TransactionContact c: transactionContacts){
			// Ids are compared ignoring case, here and in removeElement.
			if(c.getContactId().equalsIgnoreCase(contact.getContactId())){
				exists = true;
				break;
			}
		}
		return exists;
	}
	/**
	 * Helper method to remove the contact from the transactionContacts list
	 * @param contact the contact to remove
	 */
	void removeElement(TransactionContact contact){
		
		int index = -1;
		for(int i=0; i <transactionContacts.size(); i++){
			TransactionContact c = transactionContacts.get(i);
			if(c.getContactId().equalsIgnoreCase(contact.getContactId())){
				index = i;
				break;
				
			}
		}
		// Nothing happens when no transaction has that id.
		if(index > -1){
			transactionContacts.remove(index);
		}
		
	}
	public void updateContacts(){
		
		for(TransactionContact c: transactionContacts){
			// Any type other than Add deletes the contact.
			if(c.getType().compareTo(TransactionType.Add) == 0){
				SmsAppDataSource.getInstance(context).addContact(c.getContactId());
			}else{
				SmsAppDataSource.getInstance(context).deleteContact(c.getContactId());
			}
		}
	}

}
