// Stand-in for Capacitor's Bridge: Capacitor (com.capacitorjs:core) is not served here.
// It makes the WebView and loads the address that server.url of capacitor.config.json gives.
package com.getcapacitor;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.InputStream;

public class Bridge {
  private final WebView webView;

  public Bridge(Context context) {
    webView = new WebView(context);
    webView.setWebViewClient(new BridgeWebViewClient(this));
    try (InputStream config = context.getAssets().open("capacitor.config.json")) {
      webView.loadUrl(new JSONObject(new String(config.readAllBytes())).getJSONObject("server").getString("url"));
    } catch (Exception e) {
      // A missing server.url throws here; Capacitor instead falls back to its local app address.
      throw new IllegalStateException("capacitor.config.json has no server.url", e);
    }
  }

  public WebView getWebView() {
    return webView;
  }
}
