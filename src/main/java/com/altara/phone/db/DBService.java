/*
 * Reads and writes contacts through a content provider addressed by the URIs below, and turns
 * call-log rows into contact entities. Queries return cursors that createContacts folds into one
 * ContactEntity per row id, joining that id's several number rows into mobile and remark lists.
 * Writes build ContentValues in createContactContentValues and notify observers on the same URI
 * after a change. Each method that turns a cursor into entities closes it before returning. getall
 * enriches each call-log row with the stored contact matched by number or caller name.
 */
package com.altara.phone.db;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.PinyinHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.altara.phone.utils.ContactEntity;
import com.altara.phone.utils.NgnObservableList;
import com.altara.phone.utils.messages.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBService {
	
	/**
	 * Base of every provider URI here; each operation is picked by the path segment appended to
	 * it.
	 */
	public static final String AUTHORITY = "content://com.altara.phone.doctor.db/";
	public static final String SEARCH_BYID  = AUTHORITY + "querybyid/";
	public static final String SEARCH_STRING  = AUTHORITY + "query/all/";
	
	public static final String INSERTCPKCONCAT = AUTHORITY + "insertcpkcontact";
	public static final String UPDATECPKCONCAT = AUTHORITY + "updatecpkcontact";
	public static final String DELETECPKCONCAT = AUTHORITY + "deletecpkcontact";
	public static final String DELETECPKCONCATS = AUTHORITY + "deletecpkcontacts";
	public static final String QUERYCPKCONCAT = AUTHORITY + "querycpkconcat";
	
	public static final String QUERYBYDEID = AUTHORITY + "phone/query";
	
	public static final Uri ALL_URI = Uri.parse(AUTHORITY + "all");
	
	/**
	 * Column positions in the call-log cursor that getall reads; createContacts uses its own
	 * literal positions instead.
	 */
	public static final int ID_COLUMN_INDEX = 0;
    public static final int CALLER_NAME_COLUMN_INDEX = 1;
    public static final int CALLER_NUMBERLABEL_COLUMN_INDEX = 2;
    public static final int CALLER_NUMBERTYPE_COLUMN_INDEX = 3;
    public static final int DURATION_COLUMN_INDEX = 4;
    public static final int DATE_COLUMN_INDEX = 5;
    public static final int NEW_COLUMN_INDEX = 6;
    public static final int NUMBER_COLUMN_INDEX = 7;
    public static final int CALL_TYPE_COLUMN_INDEX = 8;
	
	private final Context context;
	
	public DBService(Context context) {
		this.context = context;
	}
	
	/**
	 * Notifies observers only when at least one row was removed.
	 */
	public int deleteAllContacts(){
		int count = this.context.getContentResolver().delete(Uri.parse(DELETECPKCONCATS), null, null);
		if(count > 0)
			this.context.getContentResolver().notifyChange(Uri.parse(DELETECPKCONCATS), null);
		return count;
	}
	
	/**
	 * Returns the first column of the first matching row, read as an int, or -1 when nothing
	 * matches or the query throws; the cursor is closed in every case.
	 */
	public int contactAlreadyExist(String deid,String name){
		Cursor cursor = null;
		int id = -1;
		try {
			cursor = getExistContactByDeIdAndName(deid,name);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				id = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return id;
	}
	
	/**
	 * The deid argument is matched against the t_id column; a null argument becomes the text
	 * "null" through String.valueOf.
	 */
	public Cursor getExistContactByDeIdAndName(String deid,String name){
		return this.context.getContentResolver().query(Uri.parse(QUERYCPKCONCAT), null, "t_id=? and name=?",
				new String[]{String.valueOf(deid), String.valueOf(name)}, null);
	}
	
	/**
	 * getContactByTel always returns an entity, so a non-null telephone on it is taken to mean the
	 * number is already stored; then 0 is returned and nothing is inserted, otherwise the row is
	 * inserted, observers are notified unconditionally and 1 is returned.
	 */
	public long inserDataToContacts(ContactEntity item){
		ContactEntity ie = getContactByTel(item.getTelPhone());
		if(ie.getTelPhone() != null){
			return 0;
		}else{
			ContentValues values = createContactContentValues(item,null);
			this.context.getContentResolver().insert(Uri.parse(INSERTCPKCONCAT), values);
			this.context.getContentResolver().notifyChange(Uri.parse(INSERTCPKCONCAT), null);
			return 1;
		}
	}
	
	/**
	 * No where clause is passed; the row id reaches the provider only as the _id entry in the
	 * values.
	 */
	public int updateDataToContacts(ContactEntity item,String id){
		ContentValues values = createContactContentValues(item,id);
		int count = this.context.getContentResolver().update(Uri.parse(UPDATECPKCONCAT), values, null, null);
		if(count > 0)
			this.context.getContentResolver().notifyChange(Uri.parse(UPDATECPKCONCAT), null);
		return count;
	}
	
	/**
	 * _id is put only for a non-empty id, so inserts leave it out; the telephone is stored under
	 * the deid key, and both number lists are flattened to single strings by
	 * MessageUtils.listToString.
	 */
	private ContentValues createContactContentValues(ContactEntity item,String id){
		ContentValues values = new ContentValues();
		if (!TextUtils.isEmpty(id))
			values.put("_id", id);
		values.put("name", item.getName());
		values.put("deid", item.getTelPhone());
		values.put("contactIcon", item.getContactIcon());
		values.put("contactIconName", item.getContactIconName());
		values.put("signature", item.getSignature());
		values.put("remark_name", item.getRemarkName());
		values.put("mobile", MessageUtils.listToString(item.getMobiles()));
		values.put("remark_mobiles", MessageUtils.listToString(item.getRemarkMobiles()));
		return values;
	}
	
	public int deleteDataFromContacts(String id) {
        int count = this.context.getContentResolver().delete(Uri.parse(DELETECPKCONCAT), "_id=?",
                new String[]{id});
        if (count > 0) {
            this.context.getContentResolver().notifyChange(Uri.parse(DELETECPKCONCAT), null);
        }
        return count;
    }
	
	/**
	 * The search key is appended to the URI path as given; createContacts tolerates a null cursor,
	 * and the whole result list is added as one element only when it is non-empty.
	 */
	public NgnObservableList getlist(String search_key) {
		final NgnObservableList listItems = new NgnObservableList();
		Cursor cursor = this.context.getContentResolver().query(
				Uri.parse(SEARCH_STRING + search_key), null, null,null, null);
		try {
            final List<ContactEntity> items = createContacts(cursor);
            if (items.size() > 0) {
                listItems.add(items);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return listItems;
	}
	
	public NgnObservableList getContacts() {
        final NgnObservableList listItems = new NgnObservableList();
        Cursor cursor = this.context.getContentResolver().query(ALL_URI, null, null,
                null, null);
        if (cursor != null) {
            try {
                final List<ContactEntity> items = createContacts(cursor);
                if (items.size() > 0) {
                    listItems.add(items);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return listItems;
    }
	
	public Cursor getVoIPContacts() {
		return null;
	}
	
	/**
	 * The id is appended to the path as given, with no selection.
	 */
	public Cursor getVoIPContactById(String id) {
        return this.context.getContentResolver().query(Uri.parse(SEARCH_BYID+id), null, null, null, null);
    }
	
	/**
	 * The telephone is passed as the raw selection string, with no selection arguments.
	 */
	public Cursor getVoIPContactByTel(String tel){
		return this.context.getContentResolver().query(Uri.parse(QUERYBYDEID), null, tel, null, null);
	}
	
	/**
	 * Returns a fresh empty entity rather than null when the query yields no cursor or no rows;
	 * only the first grouped contact is kept.
	 */
	public ContactEntity getContactEntity(String id) {
        ContactEntity contactEntity = new ContactEntity();
        final Cursor contactCursor = getVoIPContactById(id);
        if (contactCursor != null) {
            try {
                List<ContactEntity> contacts = createContacts(contactCursor);
                if (contacts.size() > 0)
                    contactEntity = contacts.get(0);
            } finally {
                if (contactCursor != null)
                    contactCursor.close();
            }
        }
        return contactEntity;
    }
	
	public ContactEntity getContactByTel(String tel) {
        ContactEntity contactEntity = new ContactEntity();
        final Cursor contactCursor = getVoIPContactByTel(tel);
        if (contactCursor != null) {
            try {
                List<ContactEntity> contacts = createContacts(contactCursor);
                if (contacts.size() > 0)
                    contactEntity = contacts.get(0);
            } finally {
                if (contactCursor != null)
                    contactCursor.close();
            }
        }
        return contactEntity;
    }
	
	/**
	 * Returns the first stored contact matching tel, or the passed-in entity when the query finds
	 * no rows, or null when the provider returns no cursor.
	 */
	public ContactEntity getContactEntityByTeland_log(ContactEntity contactEntity , String tel) {
        ContactEntity entity = contactEntity;
        final Cursor contactCursor = getVoIPContactByTel(tel);
        if (contactCursor != null) {
            try {
                List<ContactEntity> contacts = createContacts(contactCursor);
                if (contacts.size() > 0)
                	entity = contacts.get(0);
            } finally {
                if (contactCursor != null)
                    contactCursor.close();
            }
        }else {
			entity = null;
		}
        return entity;
    }
	
	/**
	 * Walks the call-log cursor from its current position and closes it at the end, so the caller
	 * must not reuse it.
	 */
	public ArrayList getall(Cursor cursor){
		ArrayList items = new ArrayList();

        while(cursor.moveToNext()){
        	ContactEntity  item = new ContactEntity();
            item.setCall_id(cursor.getInt(ID_COLUMN_INDEX));
            item.setCall_name(cursor.getString(CALLER_NAME_COLUMN_INDEX));
            item.setCall_label(cursor.getString(CALLER_NUMBERLABEL_COLUMN_INDEX));
            item.setCall_mumber_type(cursor.getInt(CALLER_NUMBERTYPE_COLUMN_INDEX));
            item.setCall_duration(cursor.getInt(DURATION_COLUMN_INDEX));
            item.setCall_date(cursor.getLong(DATE_COLUMN_INDEX));
            item.setCall_new(cursor.getInt(NEW_COLUMN_INDEX));
            item.setCall_number(cursor.getString(NUMBER_COLUMN_INDEX));
            item.setCall_type(cursor.getInt(CALL_TYPE_COLUMN_INDEX));
            
    		// A null number is turned into an empty string so the regex match below has input.
    		String number = item.getCall_number();
            if(item.getCall_number() == null)number = "";
    		
    		// With no caller name, a SIP address such as "Bob" <sip:1001@host> yields its user
    		// part 1001, or the display name Bob when the user part is empty; an address that does
    		// not match is used unchanged.
    		if(TextUtils.isEmpty(item.getCall_name())){
    			// extracts the user part (or display name) from a SIP address
    			final Pattern pattern = Pattern.compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*)@[^>]*(?:>)?");
                final Matcher matcher = pattern.matcher(number);
                final boolean matchFound = matcher.matches();
                if (matchFound) {
                	if (!TextUtils.isEmpty(matcher.group(2))) {
                        number = matcher.group(2);
                    } else if (!TextUtils.isEmpty(matcher.group(1))) {
                    	number = matcher.group(1);
                    }
                }
    		}else{
    			number = item.getCall_name();
    		}
            
            number = number.replace("", "") ;
            
            // The entity added may be the stored contact in place of the call-log item, or null
            // when the lookup gets no cursor.
            item = this.getContactEntityByTeland_log(item,number);
            items.add(item);
        }
        cursor.close();
        return items;
	}
	
	/**
	 * Rows sharing an id in column 0 merge into one entity, kept in first-seen order by the list
	 * while the map finds it again. For rows (5, type 0, "100") and (5, type 2, "200"), one entity
	 * gets mobile 100 and remark mobile 200; scalar fields are overwritten by each later row.
	 */
	private List<ContactEntity> createContacts(Cursor cursor) {
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        final Map<Integer, ContactEntity> contactMap = new HashMap<Integer, ContactEntity>();
        if(cursor != null) {
            while (cursor.moveToNext()) {
            	int id = cursor.getInt(0);
            	ContactEntity contact = contactMap.get(id);
            	
            	if(contact == null){
            		contact = new ContactEntity();
            		list.add(contact);
                    contactMap.put(id, contact);
            	}
            	
            	contact.setId(id);
            	contact.setName(cursor.getString(1));
            	contact.setTelPhone(cursor.getString(2));
            	contact.setContactIcon(cursor.getBlob(5));
                contact.setContactIconName(cursor.getString(6));
                contact.setSignature(cursor.getString(7));
                contact.setRemarkName(cursor.getString(8));
                
                // The description is the pinyin initials of the display name, or "#" when that
                // name is empty, so an empty name sorts under one common key.
                String sourceString = contact.getDisplayName();
                sourceString = TextUtils.isEmpty(sourceString) ? "#" : converterToPinYin(sourceString);
                contact.setDescription(sourceString);
                
                // number type 0: mobile, 2: remark mobile
                int numbertype = cursor.getInt(3);
                // Rows with any other number type contribute no number.
                if(numbertype == 0){
                	contact.addMobile(cursor.getString(4));
                }else if(numbertype == 2){
                	contact.addRemarkMobiles(cursor.getString(4));
                }
                
            }
        }
        return list;
    }
	
	/**
	 * Characters above 128 are replaced by the first letter of their first pinyin reading, and
	 * dropped when the library gives none; all others, 128 included, are kept as they are. For "Li
	 * 王" the result is "Li w". Returns null if the output format is rejected.
	 */
	public String converterToPinYin(String chinese) {  
        String pinyinName = "";  
        char[] nameChar = chinese.toCharArray();  
        HanyuPinyinOutputFormat toPinYin = new HanyuPinyinOutputFormat();
        try {    
            for (int i = 0; i < nameChar.length; i++) {  
                if (nameChar[i] > 128) {  
                    String[] strs = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], toPinYin);  
                    if(strs != null) pinyinName += strs[0].charAt(0);  
                } else {  
                    pinyinName += nameChar[i];  
                }  
            }  
        } catch (BadHanyuPinyinOutputFormatCombination ex) {  
            ex.printStackTrace();  
            return null;  
        }  
        return pinyinName;  
    }
	
}
