/*
 * On start, swaps the bridge's WebView client for one that decides SSL errors itself. When the
 * only reported problem is an untrusted issuer, it loads a certificate from a raw resource and
 * rebuilds the server's certificate through getX509Certificate. It lets the page load only if that
 * certificate is within its validity dates and its signature verifies with the bundled
 * certificate's public key. Every other outcome, including a null certificate or any exception,
 * goes to the parent client's onReceivedSslError.
 */
package com.landato.kiwattems;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.getcapacitor.BridgeActivity;
import com.getcapacitor.BridgeWebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class MainActivity extends BridgeActivity {
  @Override
  public void onStart()
  {
    super.onStart();
    bridge.getWebView().setWebViewClient(new BridgeWebViewClient(bridge) {
      @Override
      public void onReceivedSslError(
        WebView view,
        final SslErrorHandler handler,
        SslError error
      ) {
        try {
          CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
          InputStream caInput = getResources().openRawResource(R.raw.intermediate);
          Certificate ca = certificateFactory.generateCertificate(caInput);
          caInput.close();

          SslCertificate sslCertificate = error.getCertificate();
          Certificate x509Certificate = getX509Certificate(sslCertificate);

          // True only when SSL_UNTRUSTED is set and none of the five other listed errors is; an
          // untrusted and expired certificate gives false.
          boolean onlyUntrusted = error.hasError(SslError.SSL_UNTRUSTED)
            && !error.hasError(SslError.SSL_IDMISMATCH)
            && !error.hasError(SslError.SSL_EXPIRED)
            && !error.hasError(SslError.SSL_NOTYETVALID)
            && !error.hasError(SslError.SSL_DATE_INVALID)
            && !error.hasError(SslError.SSL_INVALID);

          if (onlyUntrusted && x509Certificate != null && ca != null) {
            try {
              ((X509Certificate) x509Certificate).checkValidity();
              // verify throws unless the server certificate was signed with the bundled
              // certificate's key.
              x509Certificate.verify(ca.getPublicKey());
              handler.proceed();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
              super.onReceivedSslError(view, handler, error);
              e.printStackTrace();
            }
          } else {
            super.onReceivedSslError(view, handler, error);
          }
          return;
        } catch ( Exception e) {
          e.printStackTrace();
          super.onReceivedSslError(view, handler, error);
        }
      }
    });
  }

  // Rebuilds the X.509 certificate from the SslCertificate's saved state bundle
  private Certificate getX509Certificate(SslCertificate sslCertificate) {
    Bundle bundle = SslCertificate.saveState(sslCertificate);
    // A null array means the bundle held no encoded certificate. The caller then falls back to the
    // parent handling.
    byte[] bytes = bundle.getByteArray("x509-certificate");

    if (bytes == null) {
      return null;
    } else {
      try {
        CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
        InputStream input = new ByteArrayInputStream(bytes);
        return certFactory.generateCertificate(input);
      } catch (CertificateException e) {
        // An unparsable byte array also yields null rather than an exception.
        return null;
      }
    }
  }
}
