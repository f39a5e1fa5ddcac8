package com.altara.phone.utils;

/**
 * Settings of this distribution of the phone module.
 */
public final class CustomDistribution {

    private CustomDistribution() {
    }

    /** The mailbox log reports are sent to: the service address the app gives its users. */
    public static String getSupportEmail() {
        return "service@mail.example";
    }
}
