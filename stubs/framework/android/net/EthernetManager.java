/*
 * Compile-only declaration of the box's android.net.EthernetManager: the one vendor member that
 * HalDiffNet calls. javac reads it in place of the framework's class; no class of it is emitted or
 * packaged, so the box's own framework class is the one that runs.
 */
package android.net;

public class EthernetManager {
	public String getInterfaceName() {
		throw new RuntimeException("Stub!");
	}
}
