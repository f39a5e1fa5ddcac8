package api;

import android.content.Context;

import tasks.MsgListTask;

/**
 * Fetches the doctor's leave-message (留言, type 5) messages into the local message store; the
 * list is then read from the store.
 */
public class LyListRequest extends MsgListTask {

    public LyListRequest(Context context) {
        super(context, 5);
    }
}
