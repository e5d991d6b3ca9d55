/*
 * Stand-in for the ads SDK's AdListener, which no registry here serves. The stand-in loads no ad,
 * so it never calls a listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
