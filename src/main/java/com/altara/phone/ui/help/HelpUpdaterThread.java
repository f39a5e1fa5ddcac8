/*
 * Asks the NightlyUpdater for an update popup away from the UI thread. A launcher that is returned
 * is run on the UI thread of the Help's activity, and null means nothing is shown.
 */
package com.altara.phone.ui.help;

import com.altara.phone.utils.NightlyUpdater;

class HelpUpdaterThread extends Thread {
    final Help help;
    final NightlyUpdater updater;

    HelpUpdaterThread(Help help, NightlyUpdater updater) {
        this.help = help;
        this.updater = updater;
    }

    public void run() {
        NightlyUpdater.UpdaterPopupLauncher launcher = this.updater.getUpdaterPopup(true);
        if (launcher != null)
            this.help.getActivity().runOnUiThread(launcher);
    }
}
