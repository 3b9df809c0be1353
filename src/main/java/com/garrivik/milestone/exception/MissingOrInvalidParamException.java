/*
 * Checked exception whose constructors pass the message, cause and the suppression and stack-trace
 * flags straight to Exception, so callers must catch or declare it.
 */
package com.garrivik.milestone.exception;

public class MissingOrInvalidParamException extends Exception {
  public MissingOrInvalidParamException() {}

  public MissingOrInvalidParamException(String message) {
    super(message);
  }

  public MissingOrInvalidParamException(String message, Throwable cause) {
    super(message, cause);
  }

  public MissingOrInvalidParamException(Throwable cause) {
    super(cause);
  }

  /**
   * Protected, so only subclasses and code in the same package can turn off suppression or skip
   * recording the stack trace.
   */
  protected MissingOrInvalidParamException(
      String message,
      Throwable cause,
      boolean enableSuppression,
      boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }
}
