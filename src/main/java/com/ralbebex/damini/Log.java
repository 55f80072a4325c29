package com.ralbebex.damini;

/**
 * Custom logger.
 */
public class Log {
  /**
   * Every method here is empty, so these calls never produce output.
   */
  static final boolean LOG = false;

  public static void i(String tag, String string)
  {
  }

  public static void e(String tag, String string) {
  }

  public static void d(String tag, String string) {
  }

  public static void v(String tag, String string) {
  }

  public static void w(String tag, String string) {
  }

}
