/*
 * Robolectric tests that start MainActivity, take the WebView it shows, and hand that WebView's
 * client made-up SSL errors through a handler that records whether proceed or cancel was called.
 * Both decide overloads build an SSL_UNTRUSTED error for the address the WebView loads, add any
 * further flags, and return the recorded decision. The String overload first parses a DER
 * certificate resource. Together the tests fix which errors MainActivity's client lets through.
 */
package com.landato.kiwattems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * JUnit makes a new instance for each test method, so every test starts its own activity;
   * getChildAt(0) relies on the WebView being the content view's first child.
   */
  private final WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(MainActivity.class)
    .setup().get().findViewById(android.R.id.content)).getChildAt(0);

  private static class RecordingHandler extends SslErrorHandler {
    /**
     * Stays null if the client calls neither method, so an assertion expecting "proceed" or
     * "cancel" then fails.
     */
    String decision;

    @Override
    public void proceed() {
      decision = "proceed";
    }

    @Override
    public void cancel() {
      decision = "cancel";
    }
  }

  // Decides an SSL_UNTRUSTED error that also carries otherFlags.
  private String decide(SslCertificate certificate, int... otherFlags) {
    // SSL_UNTRUSTED is always set by the constructor, and addError adds each extra flag on top of
    // it.
    SslError error = new SslError(SslError.SSL_UNTRUSTED, certificate, "https://localhost:8443");
    for (int flag : otherFlags) {
      error.addError(flag);
    }
    RecordingHandler handler = new RecordingHandler();
    webView.getWebViewClient().onReceivedSslError(webView, handler, error);
    return handler.decision;
  }

  private String decide(String certificateFile, int... otherFlags) throws Exception {
    X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(getClass().getResourceAsStream(certificateFile));
    return decide(new SslCertificate(certificate), otherFlags);
  }

  @Test
  public void startShowsTheBridgeWebViewWithMainActivityClient() {
    assertEquals("https://localhost:8443", shadowOf(webView).getLastLoadedUrl());
    // Passes only for a client class nested in MainActivity, not the plain BridgeWebViewClient.
    assertEquals(MainActivity.class, webView.getWebViewClient().getClass().getEnclosingClass());
  }

  @Test
  public void proceedsOnlyForAnInDateCertificateTheIntermediateSigned() throws Exception {
    assertEquals("proceed", decide("/signed.der"));
    assertEquals("cancel", decide("/other.der"));
    assertEquals("cancel", decide("/expired.der"));
  }

  @Test
  public void cancelsUnlessUntrustedIsTheOnlyFlag() throws Exception {
    int[] others = {SslError.SSL_NOTYETVALID, SslError.SSL_EXPIRED, SslError.SSL_IDMISMATCH,
      SslError.SSL_DATE_INVALID, SslError.SSL_INVALID};
    for (int other : others) {
      assertEquals("cancel", decide("/signed.der", other));
    }
  }

  @Test
  public void cancelsForACertificateWithoutX509() {
    // The certificate here is built from names alone, with no X.509 certificate behind it, so the
    // client has nothing to check.
    assertEquals("cancel", decide(new SslCertificate("localhost", "Intermediate", "", "")));
  }
}
