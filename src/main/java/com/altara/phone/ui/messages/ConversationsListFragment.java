/*
 * Shows the SIP message conversation threads in a list and opens one for reading or composing when
 * tapped. Rows come from a CursorLoader on SipMessage.THREAD_URI, which is started the first time
 * the page becomes visible, and they reach ConversationsAdapter through changeCursor. onCreateView
 * binds the SIP service and onDestroy unbinds it. The service field starts null, and every call
 * made through it is guarded. The helper listener classes built here are given this fragment. A
 * content observer on the database authority is registered in onActivityCreated and removed in
 * onDestroy.
 */
package com.altara.phone.ui.messages;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.altara.phone.api.ISipService;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipProfile;
import com.altara.phone.db.DBService;
import com.altara.phone.ui.SipHome;
import com.altara.phone.ui.SipHome.OnBackPressCallBack;
import com.altara.phone.ui.SipHome.ViewPagerVisibilityListener;
import com.altara.phone.ui.help.DialogPopwindow2;
import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.widgets.AccountChooserButton;
import com.altara.phone.widgets.CSSListFragment;
import com.zenvator.doctor.R;

public class ConversationsListFragment extends CSSListFragment implements AdapterView.OnItemClickListener,
		OnBackPressCallBack, ViewPagerVisibilityListener {

	private static final String THIS_FILE = "ConversationsListFragment";
	public static final int MENU_COMPOSE_NEW = 0;
	public static final int MENU_DELETE_ALL = 1;

	/**
	 * Request code whose successful result makes onActivityResult refresh the rows.
	 */
	private static final int SAVE_CONTACT = 10;
	protected static final int EVENT_CONTACT_CHANGE = 11;

	/**
	 * Read from R.bool.use_dual_panes in onViewCreated. It decides whether a thread opens in the
	 * R.id.details pane beside the list or in a separate MessageActivity.
	 */
	private boolean mDualPane;

	/** 当前是否显示 */
	boolean isVisiable = false;

	/** ========== Servers ============ */
	ISipService service;
	/**
	 * The same instance goes to bindService in onCreateView and to unbindService in onDestroy, so
	 * the unbind matches the bind.
	 */
	private ServiceConnection connection = new ConversationsListServiceConnection(this);
	/**
	 * Holds the result of bindService, so onDestroy unbinds only when the bind succeeded. It is
	 * reset once the service is unbound.
	 */
	private boolean alreadyBindService;
	/**
	 * Activity used for bindService, kept so that onDestroy unbinds from that same context. It is
	 * also the context given to the plugin call handler.
	 */
	private Activity contextToBindTo;
	private AccountChooserButton accountChooserButton;

	private DBService db;

	/** ========== Ui ==================== */
	ConversationsAdapter mAdapter;
	/**
	 * Guards initLoader so that the thread loader with id 0 is started only on the first visible
	 * transition.
	 */
	boolean alreadyLoaded = false;

	Handler mHandler = new ConversationsListUpdateHandler(this);
	/**
	 * Item ids added in onCreateContextMenu and switched on in onContextItemSelected.
	 */
	public static final int MENU_CALL = 2;
	public static final int MENU_DELETE = 0;

	/**
	 * Creates the adapter lazily with no cursor. Until this runs, changeCursor has no adapter to
	 * pass a cursor to, so the cursor is ignored.
	 */
	private void attachAdapter() {
		if (mAdapter == null) {
			// Supply data ui
			mAdapter = new ConversationsAdapter(getActivity(), null, false);
			setListAdapter(mAdapter);
		}
	}

	/**
	 * Asks for confirmation before deleting. Callers pass the row's remote number as the thread
	 * id, and the listener is given that id together with the popup.
	 */
	final void confirmDeleteThread(String threadId) {
		final DialogPopwindow2 popwindow = new DialogPopwindow2(getActivity());
		popwindow.createDialog(R.string.confirm_dialog_title, R.string.confirm_delete_conversation, R.string.ok,
				R.string.cancel, false);
		popwindow.setOnclickListener(new ConversationsListDeleteDialogListener(this, threadId, popwindow));
		popwindow.show();
	}

	final boolean isMainCreater(String mainId) {
		return false;
	}

	/**
	 * Opens a blank compose view. Null item views make viewDetails pass a null number and sender,
	 * and the position is minus the header count, so it is 0 when there are no headers.
	 */
	final void onClickAddMessage() {
		viewDetails(-getListView().getHeaderViewsCount(), null);
	}

	/**
	 * Picks the route from the selected account id. A non-negative id dials through the SIP
	 * service, and a negative id other than SipProfile.INVALID_ID goes to a plugin call handler.
	 * With no selected account the id stays -1; with no service or no number nothing happens.
	 */
	private void placeCall(String phone) {
		if (service != null) {
			Long accountId = -1L;
			SipProfile acc = accountChooserButton.getSelectedAccount();
			if (acc != null) {
				accountId = acc.id;
			}
			if (phone != null) {
				if (accountId >= 0) {
					try {
						service.makeCallWithOptions(phone, accountId.intValue(), null, null);
					} catch (RemoteException e) {
						Log.e("THIS_FILE", "Service can't be called to make the call");
					}
				} else if (accountId != SipProfile.INVALID_ID) {
					// Call through a plugin call handler
					new CallHandlerPlugin(contextToBindTo).loadFrom(accountId, phone,
							new ConversationsListPluginLoadListener(this));
				}
			}
		}
	}

	/**
	 * Before firing the plugin's PendingIntent, asks the service to ignore the next outgoing call
	 * to the number the plugin reports. A RemoteException is only logged and the intent is still
	 * sent; a cancelled intent ends the attempt with a log entry.
	 */
	final void placePluginCall(CallHandlerPlugin ch) {
		// Place call
		try {
			String toCall = ch.getNextExcludeTelNumber();
			if (service != null && toCall != null) {
				try {
					service.ignoreNextOutgoingCallFor(toCall);
				} catch (RemoteException e) {
					Log.e("THIS_FILE", "Impossible to ignore next outgoing call", e);
				}
			}
			ch.getIntent().send();
		} catch (PendingIntent.CanceledException e) {
			Log.e("THIS_FILE", "Pending intent cancelled", e);
		}
	}

	/**
	 * Sends a group chat command as text/plain through the selected account. With no account, or
	 * an invalid one, it sends nothing and instead asks the service to re-add all accounts.
	 */
	final void sendCommand(String command, String participants) {
		if (service != null) {
			SipProfile acc = accountChooserButton.getSelectedAccount();
			if (acc != null && acc.id != SipProfile.INVALID_ID) {
				try {
					service.sendGroupchatCommand(command, participants, (int) acc.id, "text/plain");
				} catch (RemoteException e) {
					Log.e("THIS_FILE", "Not able to send message");
				}
			} else {
				try {
					service.reAddAllAccounts();
				} catch (Exception e) {
					Log.e("THIS_FILE", "Not able to send message");
				}
			}
		}
	}

	/**
	 * Dials the row's remote number after removing "sip:" and everything from the first "@". For
	 * example, "sip:1001@host" becomes "1001@host" and then "1001" before placeCall.
	 */
	public void callTo(int position, ConversationsAdapter.ConversationListItemViews cliv) {

		String number = null;
		String from = null;
		if (cliv != null) {
			number = cliv.getRemoteNumber();
			from = cliv.fromFull;
		}
		number = number.replace("sip:", "");
		placeCall(number.substring(0, number.indexOf("@")));

	}

	/**
	 * Hands the cursor to the adapter, or ignores it if attachAdapter has not run yet.
	 */
	@Override
	public void changeCursor(Cursor data) {
		if (mAdapter != null) {
			mAdapter.changeCursor(data);
		}
	}

	/**
	 * Confirms before clearing every conversation. The clear listener is given this fragment and
	 * the popup.
	 */
	public void deleteAllMessages() {
		final DialogPopwindow2 popwindow = new DialogPopwindow2(getActivity());
		popwindow.createDialog(R.string.message_delDialog_title, R.string.message_delDialog_message, R.string.ok,
				R.string.cancel, false);
		popwindow.setOnclickListener(new ConversationsListClearDialogListener(this, popwindow));
		popwindow.show();
	}

	/**
	 * Back-press handling registered through SipHome. When the host is a SipHome, it stores 2
	 * under last_pre_fragment and finishes the host. In every case it then starts the home screen.
	 */
	@Override
	public void hideSearchBar() {
		if (getActivity() != null && getActivity() instanceof SipHome) {
			SharedPreferences preferencesProvider = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor editor = preferencesProvider.edit();
			editor.putInt("last_pre_fragment", 2);
			editor.commit();

			getActivity().finish();
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	// ==========================Wid Ui callbakcs ================//
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);

		db = new DBService(getActivity());

		// Lets this fragment build the long-press context menu for list rows.
		getListView().setOnCreateContextMenuListener(this);

		// Watches the whole database authority with descendants included, so a change anywhere
		// under it reaches contactChangeObserver. That field is set by its initializer when the
		// fragment is constructed, so it is already non-null here although it is declared last.
		getActivity().getContentResolver().registerContentObserver(Uri.parse("content://com.altara.phone.doctor.db/"),
				true, contactChangeObserver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SAVE_CONTACT && resultCode == Activity.RESULT_OK) {
			mAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Negative positions carry no row. The row view's tag holds its ConversationListItemViews,
		// and delete uses the remote number as the thread id.
		if (info.position >= 0) {
			ConversationsAdapter.ConversationListItemViews cliv = (ConversationsAdapter.ConversationListItemViews) info.targetView.getTag();
			if (cliv != null) {
				switch (item.getItemId()) {
				case MENU_DELETE:
					confirmDeleteThread(cliv.getRemoteNumber());
					break;
				case MENU_CALL:
					callTo(info.position, cliv);
					break;
				default:
					break;
				}
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (info.position >= 0) {
			ConversationsAdapter.ConversationListItemViews cliv = (ConversationsAdapter.ConversationListItemViews) info.targetView.getTag();

			String from = cliv.fromFull;
			menu.setHeaderTitle(cliv.getNameOrNumber());
			// Senders containing "chat-" get only the delete item. All others also get the call
			// item, which dials through callTo.
			if (from != null && from.contains("chat-")) {
				menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
			} else {
				menu.add(0, MENU_CALL, 0, R.string.menu_call);
				menu.add(0, MENU_DELETE, 0, R.string.menu_delete);
			}
		}
	}

	@Override
	public Loader onCreateLoader(int arg0, Bundle arg1) {
		// Queries every thread row from SipMessage.THREAD_URI with the default projection and sort
		// order.
		return new CursorLoader(getActivity(), SipMessage.THREAD_URI, null, null, null, null);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		com.actionbarsherlock.view.MenuItem composeNewMenu = menu.add(R.string.menu_compose_new);
		composeNewMenu.setIcon(R.drawable.ic_menu_msg_compose_holo_dark).setShowAsAction(
				com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		composeNewMenu.setOnMenuItemClickListener(new ConversationsListAddMenuListener(this));
		// Delete all is offered only while the adapter has at least one row.
		if (getListAdapter() != null && getListAdapter().getCount() > 0) {
			com.actionbarsherlock.view.MenuItem deleteMenu = menu.add(R.string.menu_delete_all);
			deleteMenu.setIcon(android.R.drawable.ic_menu_delete).setShowAsAction(
					com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_NEVER);
			deleteMenu.setOnMenuItemClickListener(new ConversationsListDeleteMenuListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_list_fragment, container, false);
		ConversationsListAddClickListener addClickListener = new ConversationsListAddClickListener(this);
		// Keeps any earlier activity when none is attached now. BIND_AUTO_CREATE starts the
		// service if it is not already running.
		if (getActivity() != null) {
			contextToBindTo = getActivity();
		}
		alreadyBindService = contextToBindTo.bindService(new Intent(
				"com.altara.phone.doctor.service.SipService"), connection, Context.BIND_AUTO_CREATE);

		accountChooserButton = (AccountChooserButton) view.findViewById(R.id.accountChooserButtonText);
		// The chooser's selected account drives placeCall and sendCommand.
		accountChooserButton.setShowExternals(false);

		ImageView addButton = (ImageView) view.findViewById(R.id.add_btn);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(addClickListener);

		((TextView) view.findViewById(R.id.main_userAccount)).setText(R.string.siphome_tab_message_title);
		view.findViewById(R.id.main_back).setVisibility(View.GONE);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbind service
		if (alreadyBindService) {
			// Unbinds through the same activity and connection that were used for binding.
			contextToBindTo.unbindService(connection);
			alreadyBindService = false;
		}
		getActivity().getContentResolver().unregisterContentObserver(contactChangeObserver);
	}

	@Override
	public void onItemClick(AdapterView arg0, View view, int position, long arg3) {
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		String sender = cursor.getString(cursor.getColumnIndex("sender"));
		String receiver = cursor.getString(cursor.getColumnIndex("receiver"));
		String threadId = cursor.getString(cursor.getColumnIndex("msg_thread"));
		// Opens the tapped thread from the item views stored in the row's tag.
		viewDetails(position, (ConversationsAdapter.ConversationListItemViews) view.getTag());
	}

	@Override
	public void onResume() {
		super.onResume();
		getListView().requestFocus();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDualPane = getResources().getBoolean(R.bool.use_dual_panes);
		ListView lv = getListView();
		lv.setVerticalFadingEdgeEnabled(true);

		// Dual pane uses single choice so that viewDetails can keep the opened thread checked.
		// Single pane uses no choice mode and lets row children take focus.
		if (mDualPane) {
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setItemsCanFocus(false);
		} else {
			lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
			lv.setItemsCanFocus(true);
		}

		lv.setOnItemClickListener(this);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		isVisiable = visible;

		// Update callback
		if (visible) {
			// Each time the page shows, this fragment becomes SipHome's back-press handler, and
			// the adapter is created if needed.
			SipHome.setBackPressListener(this);
			attachAdapter();
			// Ensure content is loaded once
			if (!alreadyLoaded) {
				// This fragment serves as the loader's callbacks, and onCreateLoader builds the
				// cursor loader for id 0.
				getLoaderManager().initLoader(0, null, this);
				alreadyLoaded = true;
			}
		}
		// Reopening the checked row applies only while the fragment is resumed and both the list
		// and the adapter exist.
		if (visible && isResumed()) {
			ListView lv = getListView();
			if (lv == null || mAdapter == null) {
				return;
			}
			// When the page becomes visible again while resumed, the checked row (if any) is
			// handled here on the UI thread, which also binds the rows from the same cursor.
			int position = lv.getCheckedItemPosition();

			// getCheckedItemPosition is negative when nothing is checked, which is always the case
			// in single pane because the choice mode is none.
			if (position >= 0) {
				new ConversationsListItemThread(this, position).run();
			}
		}

	}

	/**
	 * Before opening, asks the service to run showNotifation with the messages action. It then
	 * forwards the row's number and full sender.
	 */
	public void viewDetails(int position, ConversationsAdapter.ConversationListItemViews cliv) {

		String number = null;
		String from = null;
		if (cliv != null) {
			number = cliv.getRemoteNumber();
			from = cliv.fromFull;
		}
		if (service != null) {
			try {
				service.showNotifation("com.altara.phone.doctor.action.MESSAGES");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		viewDetails(position, number, from);
	}

	public void viewDetails(int position, String number, String from) {
		Bundle args = MessageNewFragment.getArguments(number, from);

		// Dual pane swaps a MessageNewFragment into R.id.details with a fade and checks the row.
		// Single pane clears missed-call notifications for the number when it is known, then
		// starts MessageActivity with the same arguments.
		if (mDualPane) {
			MessageNewFragment details = new MessageNewFragment(getActivity());
			details.setArguments(args);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.details, details, null);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.commit();
			getListView().setItemChecked(position, true);
		} else {
			try {
				if (service != null && number != null) {
					service.clearMissCallByNumNotification(number);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			intent.putExtras(args);
			startActivity(intent);
		}
	}

	/** ContentObserver变化监听器 */
	private ContentObserver contactChangeObserver = new ConversationsListContentObserver(this, null);
}
