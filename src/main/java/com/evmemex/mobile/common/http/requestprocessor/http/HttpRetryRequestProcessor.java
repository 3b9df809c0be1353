/*
 * Adds a retry policy to HttpRequestProcessor for responses that have status 503 and carry a
 * Retry-After header. checkHeaders runs inside each send, records the headers and turns
 * Retry-After into a delay in seconds. requestPostProcessing then re-sends the same Request up to
 * three times while that condition holds, sleeping before each attempt. The delay comes from the
 * header when useRetryAfterHeaderValue is set and a non-negative value was parsed; otherwise it
 * comes from a random backoff whose range widens with each attempt. Each re-send overwrites the
 * inherited result fields, so the handlers see only the last attempt.
 */
package com.evmemex.mobile.common.http.requestprocessor.http;

import android.os.SystemClock;

import com.evmemex.mobile.common.data.IDatabaseMgr;
import com.evmemex.mobile.common.http.cookie.CookieStore;
import com.evmemex.mobile.common.logging.CommonLog;
import com.evmemex.mobile.common.util.DateAndTimeFormatter;
import com.evmemex.mobile.common.util.SecureHeader;

import java.io.IOException;
import java.util.Date;
import java.util.Random;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRetryRequestProcessor extends HttpRequestProcessor {
  protected static final int SERVER_ERROR_CODE = 503;
  protected static final String RETRY_AFTER_HEADER = "Retry-After";
  /**
   * When false, the header still triggers retries, but its value is ignored when computing the
   * delay.
   */
  protected boolean useRetryAfterHeaderValue;

  /**
   * Parsed Retry-After delay in seconds, or -1 when the header is absent or unparsable; reset on
   * every response.
   */
  private double retrySeconds;
  private final Random randomGenerator = new Random();
  private Headers respHeaders;

  public HttpRetryRequestProcessor(OkHttpClient httpClient, CookieStore cookieStore, SecureHeader secureHeader, boolean useRetryAfterHeaderValue, IDatabaseMgr databasemgr) {
    super(httpClient, cookieStore, secureHeader, databasemgr);
    this.useRetryAfterHeaderValue = useRetryAfterHeaderValue;
    logPrefix = "HttpRetryRequestProcessor::";
  }

  @Override
  protected void requestPostProcessing(Request requestCompleted) throws  IOException {
    super.requestPostProcessing(requestCompleted);
    String prefix = logPrefix + Thread.currentThread().getName()+ "::";
    // respHeaders is set by checkHeaders inside sendRequest, which run calls before this hook.
    CommonLog.d(prefix + "Response code: " + respCode + ", Retry-After header: " + respHeaders.get(RETRY_AFTER_HEADER));
    if (checkRetry()) {
      // attempt the retry
      int retryCount = 1;
      // retryCount starts at 1 and the loop stops once it reaches 4, so at most three re-sends
      // follow the first request.
      do {
        // Despite its name, the value is in milliseconds, matching SystemClock.sleep in waitDelay.
        long delaySeconds = getRetryDelay(retryCount);
        CommonLog.d(prefix + "Retry number: " + retryCount + ", delay: " + delaySeconds + " ms");
        long startTime = System.currentTimeMillis();
        waitDelay(delaySeconds);
        long actualWaitTime = System.currentTimeMillis() - startTime;
        CommonLog.d(prefix + "Waited " + actualWaitTime + " ms");
        // The re-send refreshes respCode and respHeaders through sendRequest, and the loop
        // condition then checks those new values.
        sendRequest(requestCompleted);
        retryCount++;
      } while (checkRetry() && retryCount < 4);
    }
  }

  private boolean checkRetry() {
    return respCode == SERVER_ERROR_CODE && respHeaders.get(RETRY_AFTER_HEADER) != null;
  }

  private long getRetryDelay(int retryCount) {
    long delaySeconds;
    String prefix = logPrefix + Thread.currentThread().getName()+ "::";
    // Example: a Retry-After of 2.5 gives retrySeconds 2.5 and a delay of 2500 ms, while a past
    // date gives 0 and no wait.
    if (useRetryAfterHeaderValue && retrySeconds >= 0) {
      // still have a valid value or have resolved it to 0
      CommonLog.d(prefix + "Using Retry-After header value for delay");
      delaySeconds = (long) (retrySeconds * 1000);
    } else {
      // calculate the exponential backoff
      CommonLog.d(prefix + "Using exponential backoff for delay");
      // Attempt 1 waits 1000 to 2000 ms, attempt 2 waits 1000 to 4000 ms, and attempt 3 waits 1000
      // to 8000 ms.
      switch (retryCount) {
        case 2:
          delaySeconds = getNextRandom(1000,4000);
          break;
        case 3:
          delaySeconds = getNextRandom(1000,8000);
          break;
        default:
          delaySeconds = getNextRandom(1000,2000);
          break;
      }
    }
    return delaySeconds;
  }

  protected long getNextRandom(int min, int max) {
    // nextInt(max - min + 1) yields 0 to max - min, so the result covers min to max inclusive, for
    // example 1000 to 2000.
    return ((long)(randomGenerator.nextInt((max - min) + 1))) + min;
  }

  protected void waitDelay(long delaySeconds) {
    // SystemClock.sleep blocks the worker thread for the given milliseconds and does not throw
    // when the thread is interrupted.
    SystemClock.sleep(delaySeconds);
  }

  @Override
  protected void checkHeaders(Headers headers) {
    super.checkHeaders(headers);
    String prefix = logPrefix + Thread.currentThread().getName()+ "::";
    respHeaders = headers;
    // Reset before parsing so that a value from an earlier response cannot carry over.
    retrySeconds = -1;
    if (headers.get(RETRY_AFTER_HEADER) != null) {
      CommonLog.d(prefix + "Retry-After header found in response headers");
      // look for HTTP date format
      Date date = headers.getDate(RETRY_AFTER_HEADER);
      if (date == null) {
        // try to parse a number of seconds
        CommonLog.d(prefix + "Retry-After header not an HTTP date, try to parse seconds");
        String retryStr = headers.get(RETRY_AFTER_HEADER);
        if (retryStr != null) {
          try {
            // A negative number also parses and leaves retrySeconds below 0, so the exponential
            // backoff is used instead.
            retrySeconds = Double.parseDouble(retryStr);
            CommonLog.d(prefix + "Retry-After " + retrySeconds + " seconds");
          } catch (NumberFormatException e) {
            retrySeconds = -1;
            CommonLog.d(prefix + "Failed to parse seconds, should fallback to exponential backoff now");
          }
        }
      } else {
        CommonLog.d(prefix + "Retry-After header is an HTTP date: " + new DateAndTimeFormatter().toISO8601UTC(date.getTime(), true));
        long now = System.currentTimeMillis();
        if (date.compareTo(new Date(now)) > 0) {
          // future date, compute the delta
          CommonLog.d(prefix + "Date is in future, calculating delay time");
          // Example: a date 30 seconds ahead of now yields 30.0 seconds.
          retrySeconds = (date.getTime() - now) / (double) 1000;
        } else {
          // already past so no wait
          retrySeconds = 0;
          CommonLog.d(prefix + "Date is in the past, delay will be 0 seconds");
        }
      }
    }
  }
}
