/*
 * Kinds of page a Menu can be: WEB, WEB_CORDOVA or NATIVE.
 */
package com.evmemex.oneapp.shell.menu;

public enum MenuType {
  WEB,
  WEB_CORDOVA,
  NATIVE
}
