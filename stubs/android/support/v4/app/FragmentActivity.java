// Stand-in for the support library's android.support.v4.app.FragmentActivity: the app uses it only as
// an Activity (no fragments), so it is a plain Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
