package com.cyvotia.app487358.error;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.logging.Logger;
import com.cyvotia.app487358.module.LoggerModule;

public final class ErrorReporter
{

  /**
   * Sends to the Flurry module when one exists, then logs; without a logger the stack trace is
   * printed instead.
   */
  public static final void report(Throwable ex)
  {
    if (SystemManager.getInstance().getFlurryModule() != null)
    {
      SystemManager.getInstance().getFlurryModule().reportError(ex);
    }

    Logger logger = LoggerModule.getLogger();
    if (logger != null)
    {
      logger.errorWithCause(ex.getMessage(), ex);
    } else
    {
      ex.printStackTrace();
    }
  }

  public static final void logError(String msg, Throwable ex)
  {
    LoggerModule.getLogger().warnWithCause(msg, ex);
  }

  /**
   * Logs only the message text at warn level, without the stack trace.
   */
  public static final void logDebug(String message, Throwable error)
  {
    LoggerModule.getLogger().warn(message + ":" + error.getMessage());
  }

}
