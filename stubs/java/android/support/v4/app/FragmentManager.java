// Empty stand-in for the old support-library FragmentManager, which Glide 3.7.0's with(...) overloads name.
package android.support.v4.app;

public class FragmentManager {
}
