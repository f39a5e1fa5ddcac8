package com.zenvator.doctor.ui.doctor;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;

import com.altara.phone.utils.EmojiUtils;

/**
 * Keeps the clear button in step with the input and undoes any insertion that contains an emoji.
 */
class AddDoctorSearchTextWatcher implements TextWatcher {

    final AddDoctorActivity activity;

    @Override
    public void afterTextChanged(Editable editable) {

        // The clear button shows only when the trimmed text is not empty.
        String s = activity.searchInput.getText().toString().trim();

        if ("".equals(s)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged saves the cursor end in cursorEnd and the full prior text in
        // textBeforeEdit, which is used later for the undo.
        if (!activity.ignoreChange) {
            activity.cursorEnd = activity.searchInput.getSelectionEnd();
            activity.textBeforeEdit = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.ignoreChange) {
            // count is the number of inserted chars. Only inserts of 2 or more are checked, and the
            // bound keeps subSequence in range. For example, with the cursor at 3 in "abc",
            // pasting 2 chars checks positions 3 to 5 of the new 5-char text.
            if (count >= 2 && start + count <= s.length()) {
                CharSequence text = s.subSequence(start, start + count)
                        .toString();
                if (EmojiUtils.containsEmoji(text.toString())) {
                    // The flag is set before setText because setText fires this watcher again.
                    // That nested pass skips the saving and the check, and it clears the flag.
                    activity.ignoreChange = true;
                    activity.searchInput.setText(activity.textBeforeEdit);
                    text = activity.searchInput.getText();
                    if (text instanceof Spannable) {
                        // Puts the cursor at the end of the restored text.
                        Selection.setSelection((Spannable) text, text.length());
                    }
                    return;
                }
            }
        } else {
            activity.ignoreChange = false;
        }
    }

    /**
     * 搜索医生 输入关键字
     */
    AddDoctorSearchTextWatcher(AddDoctorActivity activity) {
        this.activity = activity;
    }
}
