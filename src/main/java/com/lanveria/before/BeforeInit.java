/*
 * Offers a static loadLibrary hook whose body is empty, so calling it does nothing.
 */
package com.lanveria.before;

public class BeforeInit {
	public static void loadLibrary() {
	}
}
