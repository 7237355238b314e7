package com.cyvotia.app487358.module;

/**
 * Airplane mode and a lost network are told apart from CONNECTED.
 */
public enum ConnectionState {
    CONNECTED, AIRPLANE_MODE, DISCONNECTED
}
