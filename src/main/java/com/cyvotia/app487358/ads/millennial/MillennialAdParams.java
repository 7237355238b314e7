/*
 * Plain holder for the values that MillennialProvider passes to the MMAdView constructor: ad type,
 * apid, a parameter table and a slot id. slotId has no setter, so getSlotId returns -1.
 */
package com.cyvotia.app487358.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams
{
  private String adType;
  private String apid;
  private Hashtable parameters;
  private boolean requested = false;
  private int slotId = -1;

  public final String getAdType()
  {
    return this.adType;
  }

  public final String getApid()
  {
    return this.apid;
  }

  public final Hashtable getParameters()
  {
    return this.parameters;
  }

  public final int getSlotId()
  {
    return this.slotId;
  }

  public final void markRequested()
  {
    this.requested = true;
  }

  public final void setAdType(String adType)
  {
    this.adType = adType;
  }

  public final void setApid(String apid)
  {
    this.apid = apid;
  }

  public final void setParameters(Hashtable parameters)
  {
    this.parameters = parameters;
  }
}
