/*
 * Holds a single compile-time int ID for the XML resource util_code_provider_paths.
 */
package com.ralsavia.widget;

public final class R$xml {
  public static final int util_code_provider_paths = 0x7f150003;

  private R$xml() {}
}
