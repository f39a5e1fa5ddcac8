package com.zenvator.nim;

import config.ActionNames;

/**
 * What the app keeps about its IM (NetEase NIM) conversations with patients and doctors: the
 * contact type of an IM account (3: consultation patient, 4: consultation doctor ...), the state of
 * the conversation (1: under way after an accepted application) and the organisation it runs for.
 * Kept in the user's settings.
 */
public class SessionManager {

    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void addContact(String account, int type) {
        ActionNames.getInstance().putInt("nim_contact_" + account, type);
    }

    public int getContactType(String account) {
        return ActionNames.getInstance().getIntValue("nim_contact_" + account);
    }

    public void updateState(String account, int state) {
        ActionNames.getInstance().putInt("nim_state_" + account, state);
    }

    public int getState(String account) {
        return ActionNames.getInstance().getIntValue("nim_state_" + account);
    }

    public void saveOrgInfo(String account, String orgId, String orgShortName) {
        ActionNames.getInstance().putString("nim_org_id_" + account, orgId);
        ActionNames.getInstance().putString("nim_org_name_" + account, orgShortName);
    }

    public String getOrgName(String account) {
        return ActionNames.getInstance().getString("nim_org_name_" + account);
    }
}
