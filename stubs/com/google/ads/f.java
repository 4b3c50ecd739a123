// Stand-in for the older ad SDK's banner size class, which no registry here serves.
package com.google.ads;

public final class f {
	/** The phone banner. */
	public static final f a = new f();
	/** The tablet banner. */
	public static final f d = new f();

	private f() {
	}
}
