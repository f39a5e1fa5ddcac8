/*
 * Shows stored filters as list rows. For each cursor row it builds a Filter from that row, puts
 * its text into line1, and picks the row's icon from the filter's action code.
 */
package com.altara.phone.ui.filters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.phone.models.Filter;
import com.zenvator.doctor.R;

public class AccountFiltersListAdapter extends ResourceCursorAdapter{

	public AccountFiltersListAdapter(Context context, Cursor cursor) {
		// Flags 0 turns off auto-requery and content-observer registration, so the adapter does
		// not watch the cursor for changes itself.
		super(context, R.layout.filters_list_item, cursor, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Filter filter = new Filter();

		filter.createFromDb(cursor);
		String rep = filter.getRepresentation(context);

		TextView textview = (TextView) view.findViewById(R.id.line1);
		ImageView action_icon = (ImageView) view.findViewById(R.id.action_icon);

		textview.setText(rep);
		// The same text becomes the icon's accessibility description.
		action_icon.setContentDescription(rep);		 

		// Pick the icon that matches the filter's action code
		switch(filter.action)
		{
		case Filter.ACTION_DIRECTLY_CALL:
			action_icon.setImageResource(R.drawable.ic_menu_answer_call);

			break;
		case Filter.ACTION_CANT_CALL:
			action_icon.setImageResource(R.drawable.ic_menu_blocked_user);
			break;

		case Filter.ACTION_AUTO_ANSWER:

			action_icon.setImageResource(R.drawable.ic_menu_auto_answer);	

			break;

		case Filter.ACTION_CAN_CALL:
			action_icon.setImageResource(R.drawable.ic_menu_goto);	
			break;

		case Filter.ACTION_REPLACE:
			action_icon.setImageResource(android.R.drawable.ic_menu_edit);	
			break;

		// Other action codes leave the icon unchanged, so a recycled row keeps the image from its
		// previous binding.
		default:
		}

	}

}
