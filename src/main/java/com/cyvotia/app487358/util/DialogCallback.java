/*
 * Marker interface with no methods, held by DismissListener.
 */
package com.cyvotia.app487358.util;

public interface DialogCallback {
}
