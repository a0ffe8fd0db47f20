// Stand-in for Capacitor's BridgeWebViewClient: Capacitor (com.capacitorjs:core) is not served here.
// A plain WebViewClient, so that SSL errors get WebViewClient's own handling.
package com.getcapacitor;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
  /**
   * Ignores bridge; Capacitor's client keeps it.
   */
  public BridgeWebViewClient(Bridge bridge) {}
}
