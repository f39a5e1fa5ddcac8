/*
 * Sends a message with its time and content type to a group id through pjService. When pjService
 * is null, it instead shows the user a "connection not valid" notice through notifyUserOfMessage.
 */
package com.altara.phone.service;

import com.altara.phone.utils.Log;
import com.zenvator.doctor.R;

class SendGroupMessageTask extends SipService.SipRunnable {
    final String groupId;
    final String message;
    final long messageTime;
    final String contentType;
    final SipServiceDispatcher owner; 
    
    SendGroupMessageTask(SipServiceDispatcher owner, String groupId, String message, long nowtime, String contentType) {
        super();
        this.owner = owner;
        this.groupId = groupId;
        this.message = message;
        this.messageTime = nowtime;
        this.contentType = contentType;
    }
    
    @Override
    protected void doRun() {
        Log.d("zw doctor SipService", "send group command" + groupId);
        // When pjService is null nothing is queued for retry; the message is not sent, and only
        // the notice is shown.
        if (SipService.pjService != null) {
            SipService.pjService.sendMessage(groupId, message, messageTime,contentType);
        } else {
            owner.service
                    .notifyUserOfMessage(owner.service.getString(R.string.connection_not_valid));
        }
    }
}
