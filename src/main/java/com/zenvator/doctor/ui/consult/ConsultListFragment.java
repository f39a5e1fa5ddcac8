package com.zenvator.doctor.ui.consult;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.altara.phone.ui.messages.ConversationsActivity;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.ui.messages.MessageNewFragment;
import com.altara.phone.utils.CallsUtils;
import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.FollowupRequest;
import com.zenvator.doctor.ui.adapter.ContactsCursorAdapter;

/**
 * List of consult conversations loaded from CONTACT_ZX_HOME_URI through loader 0. An empty-state
 * text replaces the list when no rows load.
 */
public class ConsultListFragment extends BaseCallFragment implements LoaderCallbacks, AdapterView.OnItemClickListener {
    private int unreadCount;
    private ListView listView;
    private ContactsCursorAdapter adapter;
    /**
     * Set once loader 0 is initialised and the change observer registered, so later resumes
     * restart the loader instead of registering again.
     */
    private boolean observerRegistered = false;
    private ContentObserver contentObserver = new ConsultRefreshObserver(this, (Handler)null);
    private TextView emptyView;
    private Handler refreshHandler = new ConsultListHandler(this);

    public ConsultListFragment() {
    }

    final void refreshUnreadCount() {
        this.unreadCount = this.queryUnreadCount();
        // The count is stored first, then what=0 is posted to the refresh handler 10 ms later.
        this.refreshHandler.sendEmptyMessageDelayed(0, 10L);
    }

    private int queryUnreadCount() {
        // The selection "zxUnreadCount" is passed to the provider as it stands. The count is read
        // from column 0 of the first row.
        Cursor unreadCursor = this.getActivity().getContentResolver().query(SipMessage.MESSAGE_URI, (String[])null, "zxUnreadCount", (String[])null, (String)null);
        int queryCount = 0;
        // A null or empty result yields 0. A non-null cursor is always closed before returning.
        if(unreadCursor != null && unreadCursor.getCount() > 0) {
            unreadCursor.moveToFirst();
            queryCount = unreadCursor.getInt(0);
        }

        if(unreadCursor != null) {
            unreadCursor.close();
        }

        return queryCount;
    }

    public void updateCursor(Loader loader, Cursor cursor) {
        if(this.adapter != null) {
            this.adapter.swapCursor(cursor);
        }

        if(this.adapter != null) {
            // The empty view and list are toggled after each swap. With no adapter yet, neither
            // visibility changes.
            if(this.adapter.getCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
            }
        }

    }

    public void openChat(String uid, String imId, String name) {
        Bundle arguments = MessageNewFragment.getArguments(CallsUtils.getFullNumberWithoutBrackets(imId), CallsUtils.getFullNumber(imId));
        Intent intent = new Intent(this.getActivity(), MessageActivity.class);
        arguments.putInt("bjxhState", 1);
        arguments.putString("uid", uid);
        arguments.putString("imid", imId);
        arguments.putString("name", name);
        arguments.putString("from", "ContactsActivity");
        intent.putExtras(arguments);
        this.startActivity(intent);
    }

    public void bindLisrener() {
        this.listView.setOnItemClickListener(this);
    }

    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_patient_talk, container, false);
    }

    public void initData() {
    }

    public void initHolder(View view) {
        this.listView = (ListView)view.findViewById(R.id.lvPatientTalk);
        this.emptyView = (TextView)view.findViewById(R.id.not_have_online_consult);
        this.initLayoutParams();
    }

    public void initLayoutParams() {
    }

    public Loader onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this.getActivity(), SipMessage.CONTACT_ZX_HOME_URI, (String[])null, (String)null, (String[])null, (String)null);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * bjxh_state 5 and 6 open the conversation list with that state. Any other state opens a
     * direct chat with the row's patient.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Cursor cursor = (Cursor)this.listView.getItemAtPosition(position);
        int state = cursor.getInt(cursor.getColumnIndex("bjxh_state"));
        if(state == 5) {
            Intent intent = new Intent(this.getActivity(), ConversationsActivity.class);
            intent.putExtra("bjxhState", 5);
            this.startActivity(intent);
        } else if(state == 6) {
            Intent intent = new Intent(this.getActivity(), ConversationsActivity.class);
            intent.putExtra("bjxhState", 6);
            this.startActivity(intent);
        } else {
            String  uid = cursor.getString(cursor.getColumnIndex("customer_id"));
            String  imid = cursor.getString(cursor.getColumnIndex("im_id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            this.openChat(uid, imid, name);
        }
    }

    public void onLoadFinished(Loader loader, Object data) {
        this.updateCursor(loader, (Cursor)data);
    }

    public void onLoaderReset(Loader loader) {
        if(this.adapter != null) {
            this.adapter.swapCursor((Cursor)null);
        }
    }

    public void onResume() {
        super.onResume();
        this.refreshUnreadCount();
        (new FollowupRequest((Handler)null, getActivity())).send();
        // The adapter is created on the first resume and starts without a cursor until the loader
        // delivers one.
        if(this.adapter == null) {
            this.adapter = new ContactsCursorAdapter(this.getActivity(), (Cursor)null, 1);
            this.listView.setAdapter(this.adapter);
        }

        // The first resume initialises loader 0 and watches MESSAGE_URI and its descendants on the
        // main looper. Later resumes only restart the loader to reload the rows.
        if(!this.observerRegistered) {
            this.getLoaderManager().initLoader(0, (Bundle)null, this);
            this.getActivity().getContentResolver().registerContentObserver(SipMessage.MESSAGE_URI, true, new ConsultListChangeObserver(this, new Handler(this.getActivity().getMainLooper())));
            this.observerRegistered = true;
        } else {
            this.getLoaderManager().restartLoader(0, (Bundle)null, this);
        }

    }
}
