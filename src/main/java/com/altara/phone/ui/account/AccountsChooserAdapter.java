/*
 * Binds rows of an accounts cursor to items inflated from accounts_chooser_list_item. newView lets
 * the superclass inflate the row and attaches an AccountViewHolder as its tag; bindView reads the
 * id, display name and wizard columns through the fragment's column indexes, shows the name, and
 * picks an icon. The icon is the CallHandlerPlugin bitmap when the fragment's loader exists and
 * has a handler for that account id, otherwise the wizard's icon resource.
 */
package com.altara.phone.ui.account;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altara.phone.utils.CallHandlerPlugin;
import com.altara.phone.wizards.WizardUtils;
import com.zenvator.doctor.R;

class AccountsChooserAdapter extends ResourceCursorAdapter {
	final AccountsChooserListFragment fragment;
	
	
	public AccountsChooserAdapter(AccountsChooserListFragment fragment, Context context, Cursor c) {
		// Flags of 0 mean the adapter neither requeries automatically nor registers a content
		// observer on the cursor.
		super(context, R.layout.accounts_chooser_list_item, c, 0);

		this.fragment = fragment;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		AccountViewHolder avh = (AccountViewHolder)view.getTag();
		// A view without a holder tag is left as it is.
		if(avh != null){
			// Column indexes are refreshed from the cursor being bound, so the index fields match
			// its columns before any value is read.
			fragment.initIndexes(cursor);
			
			Long accountId = cursor.getLong(fragment.INDEX_ID);
			String accountName = cursor.getString(fragment.INDEX_DISPLAY_NAME);
			String wizard = cursor.getString(fragment.INDEX_WIZARD);
			
			if (accountName != null && !"".equals(accountName) && accountName.indexOf("")!=-1) {
				accountName = accountName.replaceAll("", "");
			}
			
			avh.nameView.setText(accountName);
			boolean iconApplied = false;
			//查询是否存在CallHandler，存在则加载其图标
			if(fragment.accLoader!=null){
				CallHandlerPlugin ch = fragment.accLoader.getCallHandlerWithAccountId(accountId);
				if(ch  != null) {
					avh.iconView.setImageBitmap(ch.getIcon());
					iconApplied = true;	
				}
			}
			//如果没有图标，则加载向导的默认图标
			if (!iconApplied) {
				avh.iconView.setImageResource(WizardUtils.getWizardIconRes(wizard));
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		
		// The holder is built only once per view; later calls keep the tag already set.
		if(view.getTag() == null){
			//create the view holder for this account item
			AccountViewHolder avh = new AccountViewHolder(this);
			avh.nameView = (TextView) view.findViewById(R.id.AccTextView);
			avh.iconView = (ImageView) view.findViewById(R.id.wizard_icon);
			
			//set the account view holder as view tag
			view.setTag(avh);
		}
		
		return view;
	}	
}
