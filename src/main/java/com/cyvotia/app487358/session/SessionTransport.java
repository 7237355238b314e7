package com.cyvotia.app487358.session;

import java.io.IOException;

/**
 * true means finished with the session; false asks the caller to keep it queued.
 */
public interface SessionTransport {

    public abstract boolean send() throws IOException;
}
