// Empty stand-in for the old support-library FragmentActivity, which Glide 3.7.0's with(...) overloads name;
// an Activity, as the real one is, for Glide's checks on it to verify.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
