/*
 * Shows the text of one account's messages as a plain list. start packs the account, and any extra
 * bundle, into the intent; onCreate filters the message service's shared message list down to that
 * account's session and puts the contents, in list order, into a simple list view titled with the
 * account.
 */
package com.zenvator.nim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one IM (NetEase NIM) conversation with an account: its messages in order, titled
 * with the account.
 */
public class YbP2PMessageActivity extends Activity {

    public static void start(Context context, String account, Bundle extras) {
        Intent intent = new Intent(context, YbP2PMessageActivity.class);
        intent.putExtra("account", account);
        // Null extras are skipped; other extras are merged after "account", so an "account" key
        // inside them would replace it.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra("account");
        setTitle(account);
        List<String> texts = new ArrayList<String>();
        MsgService service = NIMClient.getService(MsgService.class);
        // Holds the shared list's own lock while iterating, so a writer that takes the same lock
        // cannot change it mid-loop.
        synchronized (service.messages) {
            for (IMMessage message : service.messages) {
                // A null account matches no message, leaving the list empty.
                if (account != null && account.equals(message.getSessionId())) {
                    texts.add(message.getContent());
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
        setContentView(list);
    }
}
