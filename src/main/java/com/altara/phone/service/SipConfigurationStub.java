/*
 * Serves the ISipConfiguration binder interface by reading and writing the service's preferences
 * through prefsWrapper. Every getter and setter except getPreferenceString first calls
 * enforceCallingOrSelfPermission for CONFIGURE_SIP. That call throws SecurityException when
 * neither the caller nor this process holds the permission.
 */
package com.altara.phone.service;

import com.altara.phone.api.ISipConfiguration;

class SipConfigurationStub extends ISipConfiguration.Stub {
    final SipService service;
    
    SipConfigurationStub(SipService service) {
        this.service = service;
    }
    
    @Override
    public boolean getPreferenceBoolean(String key) {
        // The check runs before the read, so a caller without the permission gets a
        // SecurityException and no value.
        service.enforceCallingOrSelfPermission("android.permission.CONFIGURE_SIP", null);
        return service.prefsWrapper.getPreferenceBooleanValue(key);
    }
    
    @Override
    public float getPreferenceFloat(String key) {
        service.enforceCallingOrSelfPermission("android.permission.CONFIGURE_SIP", null);
        return service.prefsWrapper.getPreferenceFloatValue(key);
    }
    
    @Override
    public String getPreferenceString(String key) {
        // Preference strings are readable from all apps
        return service.prefsWrapper.getPreferenceStringValue(key);
    }
    
    @Override
    public void setPreferenceBoolean(String key, boolean value) {
        // The setters check before writing, so a rejected caller leaves the stored preference
        // unchanged.
        service.enforceCallingOrSelfPermission("android.permission.CONFIGURE_SIP", null);
        service.prefsWrapper.setPreferenceBooleanValue(key, value);
    }
    
    @Override
    public void setPreferenceFloat(String key, float value) {
        service.enforceCallingOrSelfPermission("android.permission.CONFIGURE_SIP", null);
        service.prefsWrapper.setPreferenceFloatValue(key, value);
    }
    
    @Override
    public void setPreferenceString(String key, String value) {
        service.enforceCallingOrSelfPermission("android.permission.CONFIGURE_SIP", null);
        service.prefsWrapper.setPreferenceStringValue(key, value);
    }
}
