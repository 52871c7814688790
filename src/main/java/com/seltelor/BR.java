/*
 * Integer ids for binding properties: _all is 0, user is 1.
 */
package com.seltelor;

public class BR {
  public static final int _all = 0;
  public static final int user = 1;
}
