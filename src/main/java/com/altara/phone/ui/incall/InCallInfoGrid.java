/*
 * Observes an ActiveCallsAdapter and, on every data change, shows the adapter's current card as
 * its only child, filling the frame. setAdapter moves the observer from the old adapter to the new
 * one. terminate ends every card the adapter holds and stops observing.
 */
package com.altara.phone.ui.incall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the current call card of the adapter over the whole area.
 */
class InCallInfoGrid extends FrameLayout {
	private ActiveCallsAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}
	};

	public InCallInfoGrid(Context context) {
		super(context);
	}

	public InCallInfoGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setAdapter(ActiveCallsAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		refresh();
	}

	private void refresh() {
		InCallNewCard card = adapter == null ? null : adapter.getCurrentCard();
		if (card == null) {
			removeAllViews();
			return;
		}
		// A view can have only one parent, so the card is taken out of its old one before it is
		// added. If it is already the child here, nothing changes.
		if (card.getParent() != this) {
			removeAllViews();
			if (card.getParent() != null) {
				((ViewGroup) card.getParent()).removeView(card);
			}
			addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	void terminate() {
		if (adapter != null) {
			for (int i = 0; i < adapter.cardsById.size(); i++) {
				// Every card held by the adapter is terminated, not just the one on show.
				adapter.cardsById.valueAt(i).terminate();
			}
			adapter.unregisterDataSetObserver(observer);
		}
	}

}
