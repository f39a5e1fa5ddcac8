/*
 * Builds a small link form in code: two EditTexts in a vertical LinearLayout inside an
 * AlertDialog. The form reports the entered address and title through OnSelectListener. Calls go
 * create, then optionally setOnSelectListener, then show. show needs create first, because the
 * dialog is only built there.
 */
package com.zenvator.doctor.ui.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvator.doctor.R;

/**
 * The editor's link dialog: asks for a link's address and its title; OK hands both to the
 * listener (an empty address is refused with a note).
 */
public class ArticleSelectDialog {

    public interface OnSelectListener {
        void onSelect(String url, String title);
    }

    private final Context context;
    private AlertDialog dialog;
    private EditText urlEdit;
    private EditText titleEdit;
    private OnSelectListener listener;

    public ArticleSelectDialog(Context context) {
        this.context = context;
    }

    public ArticleSelectDialog create() {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        urlEdit = new EditText(context);
        urlEdit.setHint(R.string.article_link_url);
        // The URI variation asks for a keyboard suited to typing addresses.
        urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        titleEdit = new EditText(context);
        titleEdit.setHint(R.string.article_link_title);
        form.addView(urlEdit);
        form.addView(titleEdit);
        // The positive button gets a null listener here. Its real handler is attached in onShow,
        // so a click with an empty address can return without the dialog closing itself.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.article_link)
                .setView(form)
                .setPositiveButton(R.string.dialog_ok, null)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton only returns the button once the dialog is showing, which is why the
                // handler is installed in onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        String url = urlEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(url)) {
                            // The address hint string doubles as the note telling the user an
                            // address is needed.
                            Toast.makeText(context, R.string.article_link_url, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The title is passed trimmed and may be empty; only the address is
                        // required.
                        dialog.dismiss();
                        // With no listener set, a valid OK just closes the dialog.
                        if (listener != null) {
                            listener.onSelect(url, titleEdit.getText().toString().trim());
                        }
                    }
                });
            }
        });
        return this;
    }

    public ArticleSelectDialog setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
