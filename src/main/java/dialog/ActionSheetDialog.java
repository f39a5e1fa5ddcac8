/*
 * Collects choices as two lists, an id list and a text list, indexed together, then builds an
 * AlertDialog list from the texts in show(). A tap closes the dialog and reports the id and text
 * found at the tapped position. Items must be added before show(), since the dialog's rows come
 * from a copy of the texts taken there.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices, with an optional title. Items are added with an id (addItem) or given as a
 * list (setItems/setMenu, whose ids are their positions); the listener hears the chosen item's id
 * and text, and the sheet closes.
 */
public class ActionSheetDialog {

    public interface ItemClickListener {
        void onItemClick(int id, String text);
    }

    private final Context context;
    private final String title;
    /**
     * Indexed together with texts: each add puts one entry in both lists, so position i of one
     * belongs to position i of the other.
     */
    private final List<Integer> ids = new ArrayList<Integer>();
    private final List<String> texts = new ArrayList<String>();
    private ItemClickListener listener;

    public ActionSheetDialog(Context context) {
        this(context, null);
    }

    public ActionSheetDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public void addItem(int id, int textRes) {
        ids.add(id);
        texts.add(context.getString(textRes));
    }

    /**
     * Replaces every earlier item, and ids become positions: {"A","B"} gives ids 0 and 1, and a
     * later addItem(7, res) appends a third row with id 7.
     */
    public void setItems(String[] items) {
        ids.clear();
        texts.clear();
        for (int i = 0; i < items.length; i++) {
            ids.add(i);
            texts.add(items[i]);
        }
    }

    public void setItems(int arrayRes) {
        setItems(context.getResources().getStringArray(arrayRes));
    }

    public void setMenu(int arrayRes) {
        setItems(arrayRes);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(texts.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // which is the tapped row's index; both lists are read at that index when the
                    // tap happens, so id and text stay matched as long as the lists are not
                    // changed after show().
                    listener.onItemClick(ids.get(which), texts.get(which));
                }
            }
        });
        return builder.show();
    }
}
