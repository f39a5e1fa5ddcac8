/*
 * Content observer that reloads whichever conversation list the activity currently shows when the
 * watched data changes.
 */
package com.altara.phone.ui.messages;

import android.database.ContentObserver;
import android.os.Handler;

class ConversationsContentObserver extends ContentObserver{

		final ConversationsActivity activity;

		ConversationsContentObserver(ConversationsActivity activity, Handler handler) {
			super(handler);
			this.activity = activity;
		}

		public void onChange(boolean selfChange){
			super.onChange(selfChange);
			// mCurrentType 1, 6 and 5 restart loaders 0, 1 and 2 with their own callbacks. Any
			// other type, or a null callbacks object, leaves everything as it is.
			switch (activity.mCurrentType) {
				case 1:
					if(activity.zxContactsLoader != null)
						activity.getLoaderManager().restartLoader(0, null, activity.zxContactsLoader);
					break;
				case 6:
					if(activity.jzContactsLoader != null)
						activity.getLoaderManager().restartLoader(1, null, activity.jzContactsLoader);
					break;
				case 5:
					if(activity.dyContactsLoader != null)
						activity.getLoaderManager().restartLoader(2, null, activity.dyContactsLoader);
					break;
			}
		}
		
	}
