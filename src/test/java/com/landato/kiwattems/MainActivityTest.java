package com.landato.kiwattems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(MainActivity.class)
    .setup().get().findViewById(android.R.id.content)).getChildAt(0);

  @Test
  public void startShowsTheBridgeWebViewWithMainActivityClient() {
    assertEquals("https://localhost:8443", shadowOf(webView).getLastLoadedUrl());
    assertEquals(MainActivity.class, webView.getWebViewClient().getClass().getEnclosingClass());
  }
}
