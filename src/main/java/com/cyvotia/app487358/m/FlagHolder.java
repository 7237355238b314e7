/*
 * Result types expose an integer of outcome flags through this interface.
 */
package com.cyvotia.app487358.m;

public interface FlagHolder {
    void setFlags(int flags);

    int getFlags();
}
