// Stand-in for the support library's AppCompatActivity (appcompat-v7): its
// dependencies are not served here, so this is a plain Activity, nothing more.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike appcompat's class, this has no support action bar or delegate.
 */
public class AppCompatActivity extends Activity {
}
