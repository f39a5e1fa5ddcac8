/*
 * Each account kind implements these: its default preferences, its default filters for an account,
 * and whether the stack must restart.
 */
package com.altara.phone.wizards;

import com.altara.phone.api.SipProfile;
import com.altara.phone.models.Filter;
import com.altara.phone.utils.PreferencesWrapper;

import java.util.List;

/** Default settings of one kind of account. */
public interface WizardIface {
	void setDefaultParams(PreferencesWrapper prefs);

	List<Filter> getDefaultFilters(SipProfile account);

	boolean needRestart();
}
