/*
 * Stand-in for the China Merchants Bank payment keyboard (cmb.pb.util.CMBKeyboardFunc), a
 * billing service that cannot be had here. It holds only what CMBPayActivity calls. No secure
 * keyboard exists, so no page call is taken over and no payment is ever made: every payment
 * stays unpaid.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** Returns false: the page's keyboard call is left to the WebView, so the payment never completes. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
