package com.altara.phone.ui.help;

import com.altara.phone.utils.NightlyUpdater;

class HelpUpdaterThread extends Thread {
    final Help help;
    final NightlyUpdater updater;

    HelpUpdaterThread(Help paramHelp, NightlyUpdater paramNightlyUpdater) {
        this.help = paramHelp;
        this.updater = paramNightlyUpdater;
    }

    /**
     * Runs the update check off the UI thread; only a non-null launcher is posted to the UI
     * thread.
     */
    public void run() {
        NightlyUpdater.UpdaterPopupLauncher localUpdaterPopupLauncher = this.updater.getUpdaterPopup(true);
        if (localUpdaterPopupLauncher != null)
            this.help.getActivity().runOnUiThread(localUpdaterPopupLauncher);
    }
}
