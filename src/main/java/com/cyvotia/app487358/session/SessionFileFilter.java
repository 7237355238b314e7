/*
 * Accepts only regular files whose names start with "session_", the prefix Session keys use.
 */
package com.cyvotia.app487358.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
