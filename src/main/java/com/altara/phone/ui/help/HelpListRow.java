package com.altara.phone.ui.help;

/**
 * Resource ids for one help entry; an iconRes of 0 shows no icon.
 */
class HelpListRow {
    public int extraValue;
    public int iconRes;
    final Help help;
    public int textRes;

    public HelpListRow(Help paramHelp, int iconRes, int textRes, int extraValue) {
        this.help = paramHelp;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.extraValue = extraValue;
    }
}
