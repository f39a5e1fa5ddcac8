/*
 * Keeps emoji out of PatientListActivity's search box and toggles its clear button. Before each
 * change it saves the text and the cursor position. If a change inserts two or more characters
 * containing emoji, it restores the saved text and moves the cursor to the end. hasMore marks that
 * restore, so the watcher's own setText is not checked again.
 */
package com.zenvator.doctor.ui.consult;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;

import com.altara.phone.utils.EmojiUtils;

class PatientListSearchWatcher implements TextWatcher {

    private final PatientListActivity activity;

    PatientListSearchWatcher(PatientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Skipped while the restoring setText is in progress, so the saved copy keeps the text
        // from before the emoji.
        if (!activity.hasMore) {
            activity.unusedCount = activity.searchInput.getSelectionEnd();
            activity.unusedText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.hasMore) {
            // Only inserts of two or more chars are checked, which covers emoji encoded as
            // surrogate pairs; the bounds test keeps subSequence inside the text.
            if (count >= 2 && start + count <= s.length()) {
                CharSequence input = s.subSequence(start, start + count);
                boolean hasEmoji = EmojiUtils.containsEmoji(input.toString());
                if (hasEmoji) {
                    // Set before setText because setText runs this watcher again; that nested
                    // onTextChanged sees true and clears the flag.
                    activity.hasMore = true;
                    activity.searchInput.setText(activity.unusedText);
                    CharSequence text = activity.searchInput.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // Puts the cursor after the restored text, not at the saved unusedCount
                        // position.
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            activity.hasMore = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so input made only of whitespace keeps the clear button hidden.
        String search = activity.searchInput.getText().toString().trim();
        if ("".equals(search)) {
            activity.searchClearButton.setVisibility(View.GONE);
        } else {
            activity.searchClearButton.setVisibility(View.VISIBLE);
        }
    }
}
