/*
 * Keeps emoji out of one EditText on ProfessionalCertificationActivity. Before each change it
 * saves the current text. If the inserted span contains emoji, it puts the saved text back and
 * moves the cursor to the end. After every change it asks the activity to update its submit state.
 * pendingFlag lets the watcher skip the change caused by its own setText.
 */
package com.zenvator.doctor.ui.register;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.altara.phone.utils.EmojiUtils;

class ProfessionalCertificationEmojiWatcher implements TextWatcher {
    /** 外类 */
    final ProfessionalCertificationActivity activity;
    /** tv */
    private EditText editText;
    /** 表情起始下标 */
    private int pendingIndex;
    /** 内容 */
    private String pendingValue;
    /** true则不再处理了，false为要处理 */
    private boolean pendingFlag;

    ProfessionalCertificationEmojiWatcher(ProfessionalCertificationActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The snapshot is skipped while pendingFlag is set, so the restore cannot overwrite the
        // saved text with itself.
        if (!pendingFlag) {
            pendingIndex = editText.getSelectionEnd();
            pendingValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!pendingFlag) {
            // Only inserts of two or more chars are checked. Characters outside the basic plane
            // take two chars in a Java string, so a single char is never tested.
            if (count >= 2 && start + count <= s.length()) {
                String emoji = s.subSequence(start, start + count).toString();
                if (EmojiUtils.containsEmoji(emoji)) {
                    pendingFlag = true;
                    // setText re-enters this watcher. With the flag set, the nested onTextChanged
                    // only clears the flag, and afterTextChanged still refreshes the submit state.
                    editText.setText(pendingValue);
                    Editable newable = editText.getText();
                    if (newable instanceof Spannable) {
                        // The cursor goes to the end of the restored text, not back to where the
                        // insert happened.
                        Selection.setSelection((Spannable) newable, newable.length());
                    }
                }
            }
        } else {
            pendingFlag = false;
        }
    }
}
