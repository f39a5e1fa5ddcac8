/*
 * Rejects emoji in the search box and shows the clear icon only when the trimmed text is
 * non-empty. beforeTextChanged saves the text and cursor end; if onTextChanged sees an insert of
 * two or more characters containing emoji, it restores the saved text with the cursor at the end.
 * The loading flag marks that restoring setText, so its own callbacks skip saving and checking,
 * and the flag is cleared.
 */
package com.zenvator.doctor.ui.register;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.altara.phone.utils.EmojiUtils;

class SearchTextWatcher implements TextWatcher {
    final SearchSpecialityActivity activity;

    SearchTextWatcher(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        if (!activity.loading) {
            activity.selectedIndex = activity.searchEdit.getSelectionEnd();
            activity.pendingKeyword = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        if (!activity.loading) {
            final int inputCnt = count;
            // Single-character inserts are not scanned; two or more covers pasted text and
            // characters stored as surrogate pairs.
            if (inputCnt >= 2) {
                if (start + inputCnt <= s.length()) {
                    String preInputText = s.subSequence(
                            start,
                            start + inputCnt).toString();
                    // Inserted emoji are rejected by restoring the previous text
                    if (EmojiUtils.containsEmoji(preInputText)) {
                        activity.loading = true;
                        activity.searchEdit.setText(activity.pendingKeyword);
                        Editable editable = activity.searchEdit.getText();
                        Selection.setSelection(editable, editable.length());
                    }
                }
            }
        } else {
            activity.loading = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = activity.searchEdit.getText().toString().trim();
        if ("".equals(name)) {
            activity.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            activity.deleteIcon.setVisibility(View.VISIBLE);
        }
    }
}
