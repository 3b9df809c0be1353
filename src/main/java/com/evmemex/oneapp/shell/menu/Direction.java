/*
 * Two navigation directions with lowercase text forms; from matches text case-sensitively and
 * returns null for null or unknown input, such as "Forward".
 */
package com.evmemex.oneapp.shell.menu;

public enum Direction {
  FORWARD("forward"), BACK("back");
  private final String text;

  Direction(final String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }

  public static Direction from(String val) {
    for (Direction type : Direction.values()) {
      if (type.text.equals(val)) {
        return type;
      }
    }

    return null;
  }
}
