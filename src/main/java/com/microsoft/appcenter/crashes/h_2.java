/*
 * Keeps a shared static HashMap and maps an error UUID to its ".dat" file in the error storage
 * directory.
 */
package com.microsoft.appcenter.crashes;

import helpers.TlvParser;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class h_2 {

  public static final HashMap a = new HashMap();

  public static File a(UUID errorId) {
    return new File(TlvParser.getErrorStorageDirectory(), errorId.toString() + ".dat");
  }
}
