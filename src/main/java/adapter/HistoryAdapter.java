/*
 * Keeps an in-memory list of search texts, capped and with the most recent first, and mirrors it
 * to shared preferences as one newline-joined string for each kind. The constructor loads that
 * string. saveSearchKey and clearHistory change the list and then call store, which writes it back
 * and refreshes the view. The list shows one extra last row for clearing, with its own view type,
 * and only when at least one key exists.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;

import java.util.ArrayList;
import java.util.List;

import model.SearchKeyBean;

/**
 * A search screen's history: the texts searched before, newest first (at most 10, kept in the app's
 * preferences per history kind), then one "clear history" row when there are any. Rows of view
 * type 0 are SearchKeyBean items, the last row is view type 1.
 */
public class HistoryAdapter extends BaseAdapter {

    private static final int MAX_KEYS = 10;
    /**
     * Joins the stored keys, so a key that itself holds a newline comes back as several keys on
     * the next load.
     */
    private static final String SEPARATOR = "\n";

    private final Context context;
    private final SharedPreferences prefs;
    private final String prefKey;
    private final List<SearchKeyBean> keys = new ArrayList<SearchKeyBean>();

    /** kind tells the histories of different searches apart. */
    public HistoryAdapter(Context context, int kind) {
        this.context = context;
        this.prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        // Each kind gets its own key, so kind 2 is stored under history_2.
        this.prefKey = "history_" + kind;
        // The stored text ends in the separator, and empty pieces are skipped; "a\nb\n" loads a,
        // then b.
        for (String key : prefs.getString(prefKey, "").split(SEPARATOR)) {
            if (!key.isEmpty()) {
                keys.add(new SearchKeyBean(key));
            }
        }
    }

    /** Puts key first (moving it if already there) and stores the history. */
    public void saveSearchKey(String key) {
        // Blank or null input leaves both the list and the stored text untouched.
        if (key == null || key.trim().isEmpty()) {
            return;
        }
        // Walks backwards so a removal does not shift the indices still to be checked, and every
        // equal entry goes, leaving the key once; the match is exact, so "Abc" and "abc" both
        // stay.
        for (int i = keys.size() - 1; i >= 0; i--) {
            if (keys.get(i).getSearchKey().equals(key)) {
                keys.remove(i);
            }
        }
        keys.add(0, new SearchKeyBean(key));
        // Drops from the end, where the oldest key is; with 10 stored, a new key makes 11 and the
        // last one is removed.
        while (keys.size() > MAX_KEYS) {
            keys.remove(keys.size() - 1);
        }
        store();
    }

    public void addHistory(String key) {
        saveSearchKey(key);
    }

    public void clearHistory() {
        keys.clear();
        store();
    }

    private void store() {
        StringBuilder text = new StringBuilder();
        for (SearchKeyBean key : keys) {
            text.append(key.getSearchKey()).append(SEPARATOR);
        }
        // apply writes in the background, and the refresh that follows redraws from the in-memory
        // list that is already updated.
        prefs.edit().putString(prefKey, text.toString()).apply();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three keys give four rows, the fourth being the clear row; no keys give no rows at all,
        // not even that one.
        return keys.isEmpty() ? 0 : keys.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The clear row has no item behind it, so callers get null there.
        return position < keys.size() ? keys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < keys.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // 12dp of padding turned into pixels; at density 2.0 that is 24 pixels.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        if (getItemViewType(position) == 0) {
            view.setText(keys.get(position).getSearchKey());
        } else {
            view.setText(R.string.search_history_clear);
        }
        return view;
    }
}
