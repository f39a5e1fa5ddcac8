/*
 * Holder for one help list row: an icon resource id, a text resource id and an extra int value.
 */
package com.altara.phone.ui.help;

class HelpListRow {
    public int extraValue;
    public int iconRes;
    final Help help;
    public int textRes;

    public HelpListRow(Help help, int iconRes, int textRes, int extraValue) {
        this.help = help;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.extraValue = extraValue;
    }
}
