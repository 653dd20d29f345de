/*
 * Holds a custom permission name as a constant, nested in the same way as Android's
 * Manifest.permission.
 */
package com.lanveria.kwxmj.qihoo;

public final class Manifest {
	public static final class permission {
		public static final String kwxmj = "getui.permission.GetuiService.com.lanveria.kwxmj";
	}
}
