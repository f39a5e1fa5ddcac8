/*
 * Filters emoji out of the message input and switches the bottom bar between the send button and
 * the call and more buttons. beforeTextChanged saves the text into inputAfterText. When
 * onTextChanged sees an insertion of two or more characters that contains emoji, it restores that
 * saved text. The resetText flag marks the change caused by that restore, so it is not filtered or
 * saved again.
 */
package com.altara.phone.ui.messages;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.altara.phone.utils.EmojiUtils;

/**
 * 监听输入框
 */
class InputTextWatcher implements TextWatcher {

	final MessageNewFragment fragment;

	InputTextWatcher(MessageNewFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!fragment.resetText) {
			if (count >= 2) {// emoji表情在输入框中占用的是两个字符
				// Guards subSequence against an out-of-range change. For example, start 3 with count 2
				// needs a length of at least 5.
				if (start + count <= s.length()) {
					CharSequence input = s.subSequence(start, start + count);
					if (EmojiUtils.containsEmoji(input.toString())) {
						// The flag is set before setText because setText calls this watcher again
						// right away, and that nested call clears the flag.
						fragment.resetText = true;
						fragment.et_bottom_content.setText(fragment.inputAfterText);
						CharSequence text = fragment.et_bottom_content.getText();
						if (text instanceof Spannable) {
							Spannable Spanpanle = (Spannable) text;
							// The cursor goes to the end of the restored text, not back to
							// cursorPos.
							Selection.setSelection(Spanpanle, text.length());
						}
					}
				}
			}
		} else {
			fragment.resetText = false;
		}

		// This reads the field's current text rather than s, so after a restore the buttons match
		// the restored text.
		if (TextUtils.isEmpty(fragment.et_bottom_content.getText().toString())) {
			fragment.btn_bottom_send.setVisibility(View.GONE);

			fragment.llayout_bottom_call.setVisibility(View.VISIBLE);
			fragment.llayout_bottom_more.setVisibility(View.VISIBLE);

		} else {
			fragment.btn_bottom_send.setVisibility(View.VISIBLE);

			fragment.llayout_bottom_call.setVisibility(View.GONE);
			fragment.llayout_bottom_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!fragment.resetText) {
			fragment.cursorPos = fragment.et_bottom_content.getSelectionEnd();
			// 这里用s.toString()而不直接用s是因为如果用s，
			// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
			// inputAfterText也就改变了，那么表情过滤就失败了
			fragment.inputAfterText = s.toString();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
