// Stand-in for Capacitor's BridgeActivity: Capacitor (com.capacitorjs:core) is not served here.
// It builds the Bridge and shows the Bridge's WebView as the screen.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;

public class BridgeActivity extends Activity {
  protected Bridge bridge;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bridge = new Bridge(this);
    // Capacitor instead inflates its own layout.
    setContentView(bridge.getWebView());
  }
}
