/*
 * Carries a transaction's result code, three tag maps and card data.
 */
package app.emv;

import java.util.Map;

public final class TransactionData {
  public int resultCode;
  public Map tagValues;
  public Map tagNames;
  public Map tagFlags;
  public CardData card;
}
