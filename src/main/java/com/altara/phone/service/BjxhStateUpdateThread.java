/*
 * Records a per-imid state in the service's bjxhStateHash on a background thread, holding
 * bjxhStateLock for the whole update. A non-negative state is stored as given. A negative state
 * instead runs a DiagnoseRequest over the supplied content and stores the type it yields, after
 * passing it through ContactsCursorAdapter.identity.
 */
package com.altara.phone.service;

import android.os.Message;

import com.zenvator.doctor.request2.DiagnoseRequest;
import com.zenvator.doctor.ui.adapter.ContactsCursorAdapter;

import org.json.JSONObject;

class BjxhStateUpdateThread extends Thread {
    final int bjxhState;
    final String imid;
    final String content;
    final SipServiceDispatcher owner;
    
    BjxhStateUpdateThread(SipServiceDispatcher owner, int bjxhState, String imid,
            String content) {
        super();
        this.owner = owner;
        this.bjxhState = bjxhState;
        this.imid = imid;
        this.content = content;
    }
    
    @Override
    public void run() {
        // Holding the lock across the whole request means updates sharing this service's lock run
        // one at a time, so two threads cannot interleave writes for the same imid.
        synchronized (owner.service.bjxhStateLock) {
            // A negative value means the state has to be derived from content rather than stored
            // directly.
            if (bjxhState >= 0) {
                owner.service.bjxhStateHash.put(imid, bjxhState);
            } else {
                DiagnoseRequest diagnoseRequest = new DiagnoseRequest(null,
                        owner.service.getApplicationContext());
                diagnoseRequest.handleResponse(content);
                diagnoseRequest.send();
                Message msg = diagnoseRequest.buildParams();
                // Only a message whose what is 1005 updates the hash; a null message or any other
                // code leaves the entry for imid unchanged.
                if (msg != null && msg.what == 1005) {
                    try {
                        JSONObject jb = new JSONObject(msg.obj.toString());
                        String type = jb.getString("type");
                        int result = 0;
                        // For types 1, 2 and 3, a status of "0" replaces the type with 0. For
                        // example, type "2" with status "0" stores identity(0), and type "2" with
                        // status "5" stores identity(2). Other types are parsed as they are.
                        if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                            String empty = jb.getString("status");
                            type = "0".equals(empty) ? "0" : type;
                        }
                        result = Integer.parseInt(type);
                        result = ContactsCursorAdapter.identity(result);
                        owner.service.bjxhStateHash.put(imid, result);
                    } catch (Exception e) {
                        owner.service.bjxhStateHash.put(imid, ContactsCursorAdapter.identity(0));
                    }
                }
            }
        }
    }
}
