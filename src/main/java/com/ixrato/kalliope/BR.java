/*
 * Integer ids for bindable properties, matching the names in DataBinderMapperImpl's lookup.
 */
package com.ixrato.kalliope;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int visible = 2;
}
