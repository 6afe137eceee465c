package com.telrerex.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Logging is disabled: the string methods do nothing. */
public class BluetoothLog {
  private static final String TAG = "miio-bluetooth";

  public static void logDebug(String aText) {
  }

  public static void logDebug(Throwable aException) {
    // The string overloads are empty, so the full trace text is still built here but then thrown
    // away.
    logInfo(stackTraceToString(aException));
  }

  public static void logInfo(String aText) {
  }

  public static void logInfo(Throwable aException) {
    logError(stackTraceToString(aException));
  }

  public static void logWarn(String aText) {
  }

  public static void logVerbose(String aText) {
  }

  public static void logError(String aText) {
  }

  /** Translate an exception stack trace into a string. */
  private static String stackTraceToString(Throwable aException) {
    StringWriter writer;
    PrintWriter printer;
    String result;
    Throwable cause;

    writer = new StringWriter();
    printer = new PrintWriter(writer);

    // this goes through all the stack trace
    cause = aException;
    // Each exception in the cause chain gets its own full trace, on top of the "Caused by"
    // sections that printStackTrace already writes.
    while (cause != null) {
      cause.printStackTrace(printer);
      cause = cause.getCause();
    }

    result = writer.toString();
    printer.close();
    return result;
  }
}
