/*
 * Keeps emoji out of the activity's nameEdit. It saves the text before each change and restores it
 * when the inserted span of two or more chars contains emoji. The pending state lives on the
 * activity, and every change refreshes the submit button.
 */
package com.zenvator.doctor.ui.register;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

import com.altara.phone.utils.EmojiUtils;

class StairCompleteEmojiWatcher implements TextWatcher {
    /** 外类 */
    final StairCompleteDoctorInfoActivity activity;

    StairCompleteEmojiWatcher(StairCompleteDoctorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No snapshot is taken while pendingFlag is set, so the watcher's own restore does not
        // replace the saved text.
        if (!activity.pendingFlag) {
            activity.pendingIndex = activity.nameEdit.getSelectionEnd();
            activity.pendingValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.pendingFlag) {
            // Only inserts of two or more chars are tested, since characters outside the basic
            // plane take two chars.
            if (count >= 2 && start + count <= s.length()) {
                String emoji = s.subSequence(start, start + count).toString();
                if (EmojiUtils.containsEmoji(emoji)) {
                    activity.pendingFlag = true;
                    // setText re-enters the watcher. The flagged pass only clears pendingFlag, and
                    // the cursor is then moved to the end.
                    activity.nameEdit.setText(activity.pendingValue);
                    Editable newable = activity.nameEdit.getText();
                    if (newable instanceof Spannable) {
                        Selection.setSelection((Spannable) newable, newable.length());
                    }
                }
            }
        } else {
            activity.pendingFlag = false;
        }
    }
}
