/*
 * Each update turns the service's call array into the calls list. For every kept call it finds or
 * makes one InCallNewCard per call id in cardsById and pushes the call's state into it. It then
 * notifies observers such as InCallInfoGrid. update never removes a card, so cardsById can hold
 * cards for calls no longer listed.
 */
package com.altara.phone.ui.incall;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.altara.phone.api.SipCallSession;

import java.util.ArrayList;
import java.util.List;

/**
 * One call card per call that is going on, kept by call id.
 */
class ActiveCallsAdapter extends BaseAdapter {
	final InCallActivity activity;
	final boolean showOngoing;
	final SparseArray<InCallNewCard> cardsById = new SparseArray<InCallNewCard>();
	private final List<SipCallSession> calls = new ArrayList<SipCallSession>();

	ActiveCallsAdapter(InCallActivity activity, boolean showOngoing) {
		this.activity = activity;
		this.showOngoing = showOngoing;
	}

	void update(SipCallSession[] all) {
		calls.clear();
		if (all != null) {
			for (SipCallSession call : all) {
				// With showOngoing, calls that have ended are dropped unless they are the screen's
				// own call. Without it, every call is kept.
				if (!showOngoing || !call.isAfterEnded() || call.getCallId() == currentId()) {
					calls.add(call);
				}
			}
		}
		for (SipCallSession call : calls) {
			InCallNewCard card = cardFor(call);
			card.setCallState(call);
		}
		notifyDataSetChanged();
	}

	private int currentId() {
		// Returns -1 when the activity has no call session yet.
		return activity.callSession == null ? -1 : activity.callSession.getCallId();
	}

	private InCallNewCard cardFor(SipCallSession call) {
		InCallNewCard card = cardsById.get(call.getCallId());
		if (card == null) {
			// Made once per call id and reused on later updates, so a card keeps its view state
			// across refreshes.
			card = new InCallNewCard(activity, null, activity);
			card.setOnTriggerListener(activity);
			cardsById.put(call.getCallId(), card);
		}
		return card;
	}

	/** The card of the screen's own call, else the first one. */
	InCallNewCard getCurrentCard() {
		InCallNewCard card = cardsById.get(currentId());
		if (card == null && cardsById.size() > 0) {
			// SparseArray is ordered by key, so the fallback is the card with the lowest call id,
			// which may belong to an ended call.
			card = cardsById.valueAt(0);
		}
		return card;
	}

	@Override
	public int getCount() {
		return calls.size();
	}

	@Override
	public SipCallSession getItem(int position) {
		return calls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return calls.get(position).getCallId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: every position returns the call's own card.
		return cardFor(calls.get(position));
	}
}
