/*
 * Compile-only declaration of the box's android.net.ConnectivityManager: the members that
 * HalDiffNet calls, getActiveDefaultNetwork() being the box's own. javac reads it in place of the
 * framework's class; no class of it is emitted or packaged.
 */
package android.net;

public class ConnectivityManager {
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_ETHERNET = 9;

	public NetworkInfo getNetworkInfo(int networkType) {
		throw new RuntimeException("Stub!");
	}

	public int getActiveDefaultNetwork() {
		throw new RuntimeException("Stub!");
	}
}
