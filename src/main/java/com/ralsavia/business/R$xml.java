/*
 * Holds one named int identifier, 0x7f150003, in an uninstantiable class.
 */
package com.ralsavia.business;

public final class R$xml {

	public static final int util_code_provider_paths = 0x7f150003;

	private R$xml() {
	}
}
