/*
 * Final class with no members; it holds nothing and cannot be subclassed.
 */
package com.nortaria.zdtcq;

public final class ZdtcqUtils {
}
