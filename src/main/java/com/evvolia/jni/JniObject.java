package com.evvolia.jni;

/**
 * Without the native library loaded, donePurchase throws UnsatisfiedLinkError.
 */
public class JniObject {
	// implemented by the native game (libgame): hands it the bought item's index
	public static native void donePurchase(int index);
}
