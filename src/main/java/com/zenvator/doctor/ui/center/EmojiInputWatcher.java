/*
 * Keeps emoji out of CommonEditInfoActivity's edit field and toggles its clear icon.
 * beforeTextChanged saves the cursor end and the text before each edit. onTextChanged checks any
 * insertion of two or more chars and, if it holds an emoji, restores the saved text. pendingFlag
 * marks that restoring setText so the watcher skips the change it causes. afterTextChanged shows
 * the clear icon only when the trimmed text is non-empty.
 */
package com.zenvator.doctor.ui.center;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;

import com.altara.phone.utils.EmojiUtils;

class EmojiInputWatcher implements TextWatcher {

    final CommonEditInfoActivity activity;

    EmojiInputWatcher(CommonEditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String value = activity.contentEdit.getText().toString().trim();
        if ("".equals(value)) {
            // 输入框为空时隐藏清除图标
            activity.clearIcon.setVisibility(View.INVISIBLE);
        } else {
            activity.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // During the restore, pendingValue is left holding the text from before the emoji, so the
        // nested callbacks cannot overwrite it.
        if (activity.pendingFlag) {
            return;
        }

        activity.cursorEnd = activity.contentEdit
                .getSelectionEnd();
        activity.pendingValue = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // The flag is cleared by the nested onTextChanged fired by the restoring setText, so
        // exactly that one change is skipped.
        if (activity.pendingFlag) {
            activity.pendingFlag = false;
            return;
        }

        // Edits that add fewer than two chars skip the check. An emoji outside the Basic
        // Multilingual Plane is a surrogate pair, so typing one gives count 2.
        if (count < 2) {
            return;
        }

        // Checks only the inserted range starting at the edit start. The bound keeps subSequence
        // in range.
        if (start + count <= s.length()) {
            String value = s.subSequence(start,
                    start + count).toString();
            // 检测输入框里是否有表情
            if (EmojiUtils.containsEmoji(value)) {
                activity.pendingFlag = true;
                // The whole text is replaced by the saved copy, and the cursor goes to the end
                // rather than back to cursorEnd.
                activity.contentEdit.setText(activity.pendingValue);
                Editable etext = activity.contentEdit.getText();
                if (etext instanceof Spannable) {
                    Selection.setSelection(
                            (Spannable) etext, etext.length());
                }
            }
        }
    }

}
