/*
 * Binding-resource id table; its only entry, _all, is 0.
 */
package com.talroza.itvks;

public class BR {
  public static final int _all = 0;

}
