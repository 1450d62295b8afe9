/*
 * Declares an empty final class with no members or behaviour.
 */
package com.ralsavia.business.update;

public final class UpdateConfig {
}
