package com.altara.phone.wizards;

import com.altara.phone.api.SipProfile;
import com.altara.phone.models.Filter;
import com.altara.phone.utils.PreferencesWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account kinds: BASIC (the IM account this app creates) and EXPERT (every field by hand).
 */
public final class WizardUtils {
	private WizardUtils() {
	}

	public static class WizardInfo {
		public final String id;
		public final Class<?> classObject;
		public final int icon;

		WizardInfo(String id, Class<?> classObject, int icon) {
			this.id = id;
			this.classObject = classObject;
			this.icon = icon;
		}
	}

	/** The IM account: media settings for calls over the IM server, no filters. */
	public static class Basic implements WizardIface {
		public void setDefaultParams(PreferencesWrapper prefs) {
			prefs.setPreferenceBooleanValue("enable_tcp", false);
			prefs.setPreferenceBooleanValue("enable_udp", true);
			prefs.setPreferenceBooleanValue("echo_cancellation", true);
		}

		public List<Filter> getDefaultFilters(SipProfile account) {
			return new ArrayList<Filter>();
		}

		public boolean needRestart() {
			return false;
		}
	}

	/** Every field set by hand; the stack is restarted so that they apply. */
	public static class Expert implements WizardIface {
		public void setDefaultParams(PreferencesWrapper prefs) {
		}

		public List<Filter> getDefaultFilters(SipProfile account) {
			return null;
		}

		public boolean needRestart() {
			return true;
		}
	}

	private static final Map<String, WizardInfo> WIZARDS = new HashMap<String, WizardInfo>();
	static {
		WIZARDS.put("BASIC", new WizardInfo("BASIC", Basic.class, android.R.drawable.sym_action_call));
		WIZARDS.put("EXPERT", new WizardInfo("EXPERT", Expert.class, android.R.drawable.ic_menu_preferences));
	}

	public static WizardInfo getWizardClass(String id) {
		return WIZARDS.get(id);
	}

	public static int getWizardIconRes(String id) {
		WizardInfo info = WIZARDS.get(id);
		return info == null ? android.R.drawable.sym_action_call : info.icon;
	}
}
