/*
 * Checked exception subtype of AppException, optionally wrapping a cause throwable.
 */
package com.cyvotia.app487358.error;

public final class SevereException extends AppException
{
  public SevereException()
  {
    super();
  }

  public SevereException(Throwable e)
  {
    super(e);
  }

}
