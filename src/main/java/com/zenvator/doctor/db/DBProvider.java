/*
 * Exposes the app's local SQLite data through a ContentProvider so that other components read and
 * write it by URI and get change notifications. Each URI is mapped to a numeric code. query either
 * builds a plain table query or hands off to a DatabaseHelper query method for the derived lists.
 * Writes go only to the two tables. Each write then notifies the written table and every list
 * derived from it, so cursors registered on those URIs refresh. All work goes through the single
 * DatabaseHelper obtained in onCreate.
 */
package com.zenvator.doctor.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

/**
 * Content provider for the com.zenvator.doctor.provider authority. Codes 1 and 4 are plain tables;
 * codes 2, 3, 5 and 6 are read-only views built by DatabaseHelper.
 */
public class DBProvider extends ContentProvider {
    /**
     * Shared by every CRUD method; the codes it returns decide which branch runs, and anything
     * unregistered yields NO_MATCH and so the default branch.
     */
    private static final UriMatcher uriMatcher;
    public static final Uri contactUri;
    public static final Uri friendListUri;
    public static final Uri newFriendListUri;
    public static final Uri homeMessageUri;
    public static final Uri homeMsgListUri;
    public static final Uri homeMsgUnreadUri;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zenvator.doctor.provider", "bjxh_contact", 1);
        uriMatcher.addURI("com.zenvator.doctor.provider", "friend_list", 2);
        uriMatcher.addURI("com.zenvator.doctor.provider", "new_friend_list", 3);
        uriMatcher.addURI("com.zenvator.doctor.provider", "home_message", 4);
        uriMatcher.addURI("com.zenvator.doctor.provider", "home_msg_list", 5);
        uriMatcher.addURI("com.zenvator.doctor.provider", "home_msg_unread", 6);
        // Public URIs must use the same authority and paths as the matcher entries above, or
        // callers would hit the Unknown URI branches.
        contactUri = Uri.parse("content://com.zenvator.doctor.provider/bjxh_contact");
        friendListUri = Uri.parse("content://com.zenvator.doctor.provider/friend_list");
        newFriendListUri = Uri.parse("content://com.zenvator.doctor.provider/new_friend_list");
        homeMessageUri = Uri.parse("content://com.zenvator.doctor.provider/home_message");
        homeMsgListUri = Uri.parse("content://com.zenvator.doctor.provider/home_msg_list");
        homeMsgUnreadUri = Uri.parse("content://com.zenvator.doctor.provider/home_msg_unread");
    }

    private DatabaseHelper dbHelper;
    private ContentResolver resolver;

    @Override
    public boolean onCreate() {
        // Both fields are set here and used by every other method, so none of them may run before
        // onCreate.
        dbHelper = DatabaseHelper.getInstance(getContext());
        resolver = getContext().getContentResolver();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The builder is only used for the two table codes; for view codes its tables stay unset
        // and the cursor comes from the helper instead.
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                builder.setTables("bjxh_contact");
                break;
            case 2:
                // For the helper-backed codes the caller's projection, selection, arguments and
                // sort order are ignored; the helper decides the rows and columns.
                cursor = dbHelper.queryFriendList();
                break;
            case 3:
                cursor = dbHelper.queryNewFriendList();
                break;
            case 4:
                builder.setTables("home_message");
                break;
            case 5:
                cursor = dbHelper.queryHomeMsgList();
                break;
            case 6:
                cursor = dbHelper.queryHomeMsgUnread();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A null cursor here means a table code was matched, so the generic builder query runs
        // with the caller's arguments; grouping and having are not supported.
        if (cursor == null) {
            cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }
        // Registers the cursor against the requested URI so that the notifyChange calls made by
        // writes cause observers of this cursor to reload.
        cursor.setNotificationUri(resolver, uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/bjxh_contact";
            case 4:
                return "vnd.android.cursor.dir/home_message";
            case 2:
                return "vnd.android.cursor.dir/friend_list";
            case 3:
                return "vnd.android.cursor.dir/new_friend_list";
            case 5:
                return "vnd.android.cursor.dir/home_msg_list";
            case 6:
                return "vnd.android.cursor.dir/home_msg_unread";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 1:
                dbHelper.insertContact(values);
                notifyContactChanged();
                break;
            case 4:
                dbHelper.insertHomeMessage(values);
                notifyHomeChanged();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        resolver.notifyChange(uri, null);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("bjxh_contact", selection, selectionArgs);
                notifyContactChanged();
                break;
            case 4:
                count = db.delete("home_message", selection, selectionArgs);
                notifyHomeChanged();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.update("bjxh_contact", values, selection, selectionArgs);
                notifyContactChanged();
                break;
            case 4:
                count = db.update("home_message", values, selection, selectionArgs);
                notifyHomeChanged();
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("close_db".equals(method)) {
            dbHelper.close();
            return null;
        }
        return super.call(method, arg, extras);
    }

    /**
     * A contact write also notifies the friend lists and both home-message lists, so those derived
     * lists refresh along with the table.
     */
    private void notifyContactChanged() {
        resolver.notifyChange(contactUri, null);
        resolver.notifyChange(homeMsgListUri, null);
        resolver.notifyChange(homeMsgUnreadUri, null);
        resolver.notifyChange(friendListUri, null);
        resolver.notifyChange(newFriendListUri, null);
    }

    /**
     * A home-message write notifies the message table and its two lists, but not the contact or
     * friend lists.
     */
    private void notifyHomeChanged() {
        resolver.notifyChange(homeMessageUri, null);
        resolver.notifyChange(homeMsgListUri, null);
        resolver.notifyChange(homeMsgUnreadUri, null);
    }
}
