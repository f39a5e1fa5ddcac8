/*
 * Rebuilds QdkContact objects from a Parcel for the CREATOR field, writing straight into its
 * package-visible members.
 */
package com.altara.phone.ui.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class QdkContactCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.readContact(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newContactArray(size);
	}

	/**
	 * Reads id, name, deid, phones, emails and systemid in the order writeToParcel writes them,
	 * and all other fields keep their constructor defaults.
	 */
	public QdkContact readContact(Parcel source) {
		QdkContact temp = new QdkContact();
		
		temp.id = source.readInt();
		temp.name = source.readString();
		temp.deid = source.readString();
		
		temp.phones = source.readArrayList(String.class.getClassLoader());
		
		temp.emails = source.readArrayList(String.class.getClassLoader());
				
		temp.systemid = source.readString();
		
		return temp;
	}
	
	public QdkContact[] newContactArray(int size) {
		return new QdkContact[size];
	}

	
}
