/*
 * Shows the home message list in a ListView fed by a cursor loader, and reloads it whenever the
 * message content changes or the fragment is shown again. getLayourView stores the activity as
 * context and initHolder finds the list view; initData relies on both to build the adapter and to
 * register one observer on two message URIs. Resume, unhide and observer callbacks all go through
 * loadMessages. The loader callbacks set hasLoaded and swap each new cursor into the adapter, and
 * bindLisrener attaches the row click handler.
 */
package com.zenvator.doctor.ui.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;

public class HomeMessageFragment extends BaseCallFragment {

    Context context;
    ListView listView;
    MessageListAdapter adapter;
    /**
     * Set to true by the loader callbacks once the first cursor arrives, which moves loadMessages
     * from initLoader to restartLoader.
     */
    boolean hasLoaded = false;

    private HomeMessageObserver observer = null;
    private HomeMessageLoaderCallbacks loaderCallbacks;
    /**
     * Observer notifications are delivered through this handler.
     */
    private Handler handler = new Handler(new HomeMessageHandlerCallback(this));

    @Override
    public void bindLisrener() {
        listView.setOnItemClickListener(new HomeMessageItemClickListener(this));
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        context = getActivity();
        return inflater.inflate(R.layout.fragment_home_message, container, false);
    }

    @Override
    public void initData() {
        adapter = new MessageListAdapter(context);
        listView.setAdapter(adapter);

        // The observer is created once, so a second initData call reuses the same instance.
        if (observer == null) {
            observer = new HomeMessageObserver(this, handler);
        }

        // Recursive registration means a change to any URI under either base also reloads the
        // list.
        context.getContentResolver().registerContentObserver(
                SipMessage.MESSAGE_URI, true, observer);
        context.getContentResolver().registerContentObserver(
                SipMessage.HOME_MESSAGE_URI, true, observer);
    }

    @Override
    public void initHolder(View view) {
        setSubPageTitle(R.string.activity_tab_workbench_title, false);
        listView = (ListView) view.findViewById(R.id.lv_message);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            // A single unregister call removes the observer from both URIs it was registered on.
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    /**
     * Before the first load finishes, or when no callbacks exist yet, loader 0 is started with
     * initLoader; after that, restartLoader throws away the old query and runs it again.
     */
    public void loadMessages() {
        if (!hasLoaded) {
            loaderCallbacks = new HomeMessageLoaderCallbacks(this, context);
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        } else if (loaderCallbacks == null) {
            loaderCallbacks = new HomeMessageLoaderCallbacks(this, context);
            getLoaderManager().initLoader(0, null, loaderCallbacks);
        } else {
            getLoaderManager().restartLoader(0, null, loaderCallbacks);
        }
    }
}
