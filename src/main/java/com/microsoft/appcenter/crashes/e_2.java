/*
 * Interface returning a crash ingestion Exception model, plus one boolean query.
 */
package com.microsoft.appcenter.crashes;

public interface e_2 {

  com.microsoft.appcenter.crashes.ingestion.models.Exception i();

  boolean m();
}
