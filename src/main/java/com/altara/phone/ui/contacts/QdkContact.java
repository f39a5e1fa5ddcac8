/*
 * Holds one contact record: an id, a name, the deid and systemid strings, phone and email lists,
 * pinyin keys, an icon with its name, a signature, and remark data. addPhone and addEmail strip
 * every space and drop blank values before storing. Getters for name, deid and systemid turn null
 * into an empty string. equals and hashCode use only the id, while the two compare methods check
 * list and name contents. Only part of this state crosses a Parcel, and QdkContactCreator rebuilds
 * it.
 */
package com.altara.phone.ui.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class QdkContact implements Parcelable {

	/**
	 * Android looks up this static field by name to rebuild contacts from a Parcel, and it
	 * delegates the work to QdkContactCreator.
	 */
	public static final Creator CREATOR = new QdkContactCreator();
	
	public static final int TYPE_NONE = -99;
	public static final int TYPE_PHONE = 0;
	public static final int TYPE_EMAIL = 1;
	public static final int TYPE_REMARK_PHONE = 2;
	
	/**
	 * Stays at -10 until setId or the parcel assigns a value, and because equals and hashCode use
	 * only id, any two contacts still at -10 compare equal.
	 */
	int id = -10;
	
	String name = "";
	
	String deid = "";
	
	private String full_pinyin = "";
	
	private String simple_pinyin = "";
	
	private String phone_pinyin = "";
	
	List phones = new ArrayList();
	
	List emails = new ArrayList();

	private byte[] contactIcon;
	
	private String contactIconName = "";
	
	private String signature = "";
	
	private String remarkName = "";
	
	private List remarkPhones = new ArrayList();
	
	String systemid = "";
	
	public QdkContact() {
	}
	
	public byte[] getContactIcon() {
		return contactIcon;
	}
	
	public void setContactIcon(byte[] contactIcon) {
		this.contactIcon = contactIcon;
	}
	
	public String getContactIconName() {
		return contactIconName;
	}
	
	public void setContactIconName(String contactIconName) {
		this.contactIconName = contactIconName;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * QdkContactCreator assigns name straight from the parcel, bypassing setName, so a null is
	 * repaired here and stored back.
	 */
	public String getName() {
		if (name == null)
			name = "";
		
		return name;
	}

	public void setName(String name) {
		this.name = (name == null ? "" : name);
	}

	public void setDeId(String deId) {
		deid = (deId == null ? "" : deId);
	}
	
	public String getDeId() {
		if (deid == null)
			deid = "";
		
		return deid;
	}
	
	public void addPhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {						
			// Every space is removed, not only those at the ends, so "138 0000 1111" is stored as
			// "13800001111", and a value of only spaces becomes empty and the second check skips
			// it.
			phone = phone.replace(" ", "");
			
			if (!TextUtils.isEmpty(phone))
				phones.add(phone);
		}			
	}
	
	
	public void addEmail(String email) {
		if (!TextUtils.isEmpty(email)) {			
			email = email.replace(" ", "");
			if (!TextUtils.isEmpty(email))
				emails.add(email);			
		}
	}
	
	
	public void addRemarkPhone(String remarkphone) {	
		// Unlike addPhone, the value is stored as given, with spaces kept and null or empty values
		// accepted.
		remarkPhones.add(remarkphone); 			
	}
	
	
	public List getPhoneList() {
		return phones;
	}
	
	public void setPhoneList(List phones) {
		this.phones = phones;
	}
	
	public List getEmailList() {
		return emails;
	}
	
	public void setEmailList(List emails) {
		this.emails = emails;
	}
	
	/**
	 * With no phones this returns an empty string, not null.
	 */
	public String getFirstPhone() {
		if (phones.size() > 0) {
			return (String)phones.get(0);
		}
		else {
			return "";
		}
	}
	
	public String getFirstEmail() {
		if (emails.size() > 0) {
			return (String)emails.get(0);
		}
		else {
			return "";
		}
	}

	public String getFull_pinyin() {
		return full_pinyin;
	}

	public void setFull_pinyin(String full_pinyin) {
		this.full_pinyin = full_pinyin;
	}

	public String getSimple_pinyin() {
		return simple_pinyin;
	}

	public void setSimple_pinyin(String simple_pinyin) {
		this.simple_pinyin = simple_pinyin;
	}


	public String getPhone_pinyin() {
		return phone_pinyin;
	}

	public void setPhone_pinyin(String phone_pinyin) {
		this.phone_pinyin = phone_pinyin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Only these six fields are written, and QdkContactCreator.readContact must read them in
		// this same order. Pinyin, icon, signature and remark fields come back at their defaults.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(deid);
		dest.writeList(phones);
		dest.writeList(emails);
		dest.writeString(systemid);
	}

	@Override
	public int hashCode() {
		// Uses only id, to match equals: for id 5 the hash is 31 * 1 + 5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		QdkContact other = (QdkContact) obj;
		if (id != other.id)
			return false;
		return true;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public List getRemarkPhones() {
		return remarkPhones;
	}

	public void setRemarkPhones(List remarkPhones) {
		this.remarkPhones = remarkPhones;
	}

	public String getSystemId() {
		if (systemid == null) {
			systemid = "";
		}
		
		return systemid;
	}

	public void setSystemId(String systemId) {
		this.systemid= (systemId == null ? "" : systemId);
	}
	
	
	/**
	 * Compares contents rather than identity. The phone and email lists must match element by
	 * element in order, then name and deid must match.
	 */
	public boolean compareConcatAllDetail(QdkContact contact) {
		if (this == contact) {
            return true;
        }
		
        if (contact == null) {
            return false;
        }
       
        if (!phones.equals(contact.getPhoneList())) {
        	return false;
        }
       
        if (!emails.equals(contact.getEmailList())) {
        	return false;
        }
        
        
        // Returns false when exactly one side is null or empty, and otherwise the check below
        // compares the text itself.
        if (TextUtils.isEmpty(name) != TextUtils.isEmpty(contact.name)) {
        	return false;
        	
        }
        
        if (name != null) {
        	if (!name.equals(contact.name)) {
        		return false;
        	}
        }
        
        if (TextUtils.isEmpty(deid) != TextUtils.isEmpty(contact.deid)) {
        	return false;
        	
        }
        
        if (deid != null) {
        	if(!deid.equals(contact.deid)) {
        		return false;
        	}
        }
                
        return true;		
	}
	
	
	/**
	 * Runs the same checks without deid, so two contacts that differ only in deid still match
	 * here.
	 */
	public boolean compareConcatDetail(QdkContact contact) {
		if (this == contact) {
            return true;
        }
		
        if (contact == null) {
            return false;
        }
       
        if (!phones.equals(contact.getPhoneList())) {
        	return false;
        }
       
        if (!emails.equals(contact.getEmailList())) {
        	return false;
        }
        
        
        if (TextUtils.isEmpty(name) != TextUtils.isEmpty(contact.name)) {
        	return false;
        	
        }
        
        if (name != null) {
        	if (!name.equals(contact.name)) {
        		return false;
        	}
        }
             
        return true;		
	}
}
