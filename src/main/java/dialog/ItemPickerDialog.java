package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A short list of actions (e.g. "删除") for a long-pressed row; a tap runs the listener and closes it. */
public class ItemPickerDialog extends AlertDialog {

    public ItemPickerDialog(Context context, final AdapterView.OnItemClickListener listener, String... items) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        setView(list);
    }
}
