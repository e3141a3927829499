// Stand-in for React Native's ReactActivity (react-android runs only on Android's JNI runtime, not on a
// JVM): an Activity that hands its start to its ReactActivityDelegate. Written in Java so that Kotlin
// reads getMainComponentName() as the property mainComponentName, as with the real class.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // There is no JavaScript here to take the press, so it goes the way of a press JavaScript leaves
    // unhandled.
    invokeDefaultOnBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
