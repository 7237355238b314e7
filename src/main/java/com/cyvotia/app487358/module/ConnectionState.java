package com.cyvotia.app487358.module;

/**
 * Only airplane mode is told apart; every other state counts as CONNECTED.
 */
public enum ConnectionState {
    CONNECTED, AIRPLANE_MODE
}
