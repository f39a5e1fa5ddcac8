/*
 * A list fragment that runs a scripted chat with a fixed contact named rebot, storing every
 * exchange through the content provider at MESSAGE_REBOT_URI. Sending inserts the typed text as a
 * sent message and then a reply picked from the question and answer string arrays. It then
 * restarts the loader, whose CursorLoader feeds the rows to MessageAdapter1. onCreate loads the
 * arrays before any send can happen, and onViewCreated builds the adapter before starting the
 * loader so onLoadFinished has an adapter to fill. A long-press offers a delete item that removes
 * the row and reloads.
 */
package com.altara.phone.ui.messages;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.altara.phone.api.SipMessage;
import com.altara.phone.api.SipUri;
import com.altara.phone.db.DBAdapter;
import com.altara.phone.db.DBService;
import com.altara.phone.utils.Log;
import com.altara.phone.utils.messages.MessageUtils;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class MessageRebotFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String THIS_FILE = "MessageRebotFragment";
	/**
	 * Used as the sender of replies, the receiver of sent messages, and the value that both loader
	 * selection arguments match.
	 */
	private static final String remoteFrom = "rebot";
	private MessageAdapter1 mAdapter;
	private TextView nameView, deNumberView;
	private TextView numAsNameView;
	EditText bodyInput;
	Button sendButton;
	private View backButton;
	int mToggleButtonStatu;
	static final int TEXT_VALID_SEND = 1;
	static final int TEXT_EMPTY = 2;
	public static final int RECORD_AUDIO_TIMELIMIT = 60;
	private String[] questions, answers;
	public static final int MSG_RECORD_TIMER_EVENT = 100;

	private final AbsListView.OnScrollListener mOnScrollListener = new MessageRebotScrollListener(this);

	private void answerWithRebots(String question) {

		String answer = getAnswerWithRebot(question);
		// The reply is stored as an inbox message from the rebot contact to SELF, already marked
		// read.
		SipMessage message = new SipMessage(SipUri.getCanonicalSipContact(remoteFrom), "SELF", "SELF", answer, "text/plain", System.currentTimeMillis(),
				SipMessage.MESSAGE_TYPE_INBOX, "<" + remoteFrom + ">");

		message.setRead(true);

		ContentValues cv = message.getContentValues();
		getActivity().getContentResolver().insert(SipMessage.MESSAGE_REBOT_URI, cv);
	}

	private String getAnswerWithRebot(String question) {

		// Defaults to the last answer, which is used for empty input and unmatched questions. The
		// loop has no break, so with duplicate questions the last match wins. An index past the
		// end of answers is caught and also falls back to the last answer. Example: with questions
		// {hi, bye} and answers {hello, see you, sorry}, HI gives hello and what gives sorry.
		String answer = this.answers[this.answers.length - 1];

		if (!TextUtils.isEmpty(question)) {

			try {

				for (int index = 0; index < this.questions.length; index++) {
					if (question.equalsIgnoreCase(this.questions[index])) {

						answer = this.answers[index];
					}
				}
			} catch (Exception e) {
				// sometimes has exception for unknown
				answer = this.answers[this.answers.length - 1];
			}
		} else {

			answer = this.answers[this.answers.length - 1];
		}

		return answer;
	}

	final void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	private void initHead(View v) {
		// Fills the application's static screen metrics the first time either size is still 0;
		// later calls reuse the stored values.
		if (MobileMedicalApplication.screenWidth == 0
				|| MobileMedicalApplication.screenHeight == 0) {
			WindowManager windowManager = getActivity().getWindowManager();
			MobileMedicalApplication.screenDensity = getResources().getDisplayMetrics().density;
			MobileMedicalApplication.screenWidth = windowManager.getDefaultDisplay().getWidth();
			MobileMedicalApplication.screenHeight = windowManager.getDefaultDisplay().getHeight();
		}

		RelativeLayout headRl = (RelativeLayout) v.findViewById(R.id.include_message_head);

		// Header height, back button width and text size are design values (94, 120, 32) passed
		// through ScreenUtils, while the divider stays 1 pixel tall at the bottom.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(94));
		headRl.setLayoutParams(params);

		Button backBtn = (Button) (v.findViewById(R.id.back_button));
		params = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(120), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		backBtn.setLayoutParams(params);
		ScreenUtils.scaleTextSize(backBtn, 32);

		View viewLine = v.findViewById(R.id.viewHorizontalLine);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewLine.setLayoutParams(params);

	}

	private void initQuestionAndAnswer() {
		this.questions = this.getResources().getStringArray(R.array.question);
		this.answers = this.getResources().getStringArray(R.array.answer);
		Log.i(THIS_FILE, "question length:" + this.questions.length + "answer length:" + this.answers.length);
	}

	private void sendMessageToRebot(String to, String msgType, String att, long duration, long size) {
		String body = "";
		// Empty input returns before anything is stored, so no reply is generated either.
		body = bodyInput.getText().toString();
		if (TextUtils.isEmpty(body)) {
			return;
		}

		// The user's message is stored as sent and marked read before the reply is created, so its
		// timestamp is never later than the reply's.
		SipMessage message = new SipMessage("SELF", SipUri.getCanonicalSipContact(remoteFrom), SipUri.getCanonicalSipContact("rebot"), body, msgType,
				System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_SENT, "<" + remoteFrom + ">");

		message.setRead(true);

		ContentValues cv = message.getContentValues();
		getActivity().getContentResolver().insert(SipMessage.MESSAGE_REBOT_URI, cv);

		answerWithRebots(body);

		// Only text messages clear the input; the send button always passes text/plain.
		if ("text/plain".equals(msgType))
			bodyInput.getText().clear();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		getListView().setOnCreateContextMenuListener(this);

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bottom_btn_send: {
			// Restarting loader 0 re-queries the provider so the new message and its reply appear.
			sendMessageToRebot("", "text/plain", "", 0, 0);
			getLoaderManager().restartLoader(0, getArguments(), this);
			break;
		}
		case R.id.back_button:
			getActivity().finish();

			break;
		}

	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter item at the long-pressed position is a Cursor row, turned into a SipMessage
		// to get the id for the delete selection.
		Cursor cursor = (Cursor) mAdapter.getItem(menuInfo.position);
		if (cursor != null) {
			SipMessage message = new SipMessage(cursor);
			switch (item.getItemId()) {
			case MENU_DELETE:
				getActivity().getContentResolver().delete(SipMessage.MESSAGE_REBOT_URI, "id=" + message.getId(), null);
				getLoaderManager().restartLoader(0, getArguments(), this);
				break;

			default:
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBService dbService = new DBService(getActivity());

		 initQuestionAndAnswer();

		// The send-button state starts as TEXT_EMPTY.
		mToggleButtonStatu = TEXT_EMPTY;

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Adds a single context item with id MENU_DELETE, which onContextItemSelected handles.
		menu.add(0, MENU_DELETE, 3, R.string.delete_message_text);
	}

	public Loader onCreateLoader(int id, Bundle args) {

		// Selects every row where rebot is the sender or the receiver, oldest first, so both sides
		// of the chat appear in order.
		return new CursorLoader(getActivity(), SipMessage.MESSAGE_REBOT_URI, null, "sender = ? " + " OR " + "receiver"
				+ " = ? ", new String[] { remoteFrom, remoteFrom }, "date" + " ASC");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.compose_message_rebot_activity, container, false);
		DBAdapter adapter = new DBAdapter(getActivity());
		nameView = (TextView) v.findViewById(R.id.name);
		deNumberView = (TextView) v.findViewById(R.id.de_number);
		nameView.setVisibility(View.GONE);
		deNumberView.setVisibility(View.GONE);
		numAsNameView = (TextView) v.findViewById(R.id.number_as_name);
		numAsNameView.setText(R.string.rebot);
		numAsNameView.setVisibility(View.VISIBLE);
		bodyInput = (EditText) v.findViewById(R.id.embedded_text_editor);
		backButton = v.findViewById(R.id.back_button);

		sendButton = (Button) v.findViewById(R.id.bottom_btn_send);
		bodyInput.setTextColor(Color.BLACK);

		initHead(v);

		sendButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		bodyInput.addTextChangedListener(new MessageRebotTextWatcher(this));

		return v;
	}

	public void onItemClick(AdapterView l, View v, int position, long id) {

		Log.i(THIS_FILE, "onItemClick()---view=" + v);

	}

	public void onLoadFinished(Loader loader, Cursor c) {
		Log.d(THIS_FILE, " Cursor size:" + c.getCount());
		mAdapter.changeCursor(c);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onLoadFinished(loader, (Cursor) data);
	}

	/**
	 * Passing null makes the adapter let go of the cursor once the loader resets it.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		// Clean up the cursor
		mAdapter.changeCursor(null);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getListView().setDivider(null);

		// The adapter starts with no cursor and is put in rebot mode; onLoadFinished supplies rows
		// once the loader started below delivers them.
		mAdapter = new MessageAdapter1(getActivity(), null, MessageUtils.getFullSelf(getActivity()));
		mAdapter.setRebot(true);
		getListView().setAdapter(mAdapter);

		getListView().setOnItemClickListener(this);
		getListView().setOnScrollListener(mOnScrollListener);

		getLoaderManager().restartLoader(0, getArguments(), this);

	}

	/**
	 * Menu item id shared by onCreateContextMenu and onContextItemSelected.
	 */
	public static final int MENU_DELETE = 1;

	/**
	 * Callback an activity implements to be told to close; MessageRebotActivity finishes when it
	 * is called.
	 */
	public interface OnQuitListener {
		public void onQuit();
	}
}
