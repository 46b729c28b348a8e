/*
 * An EditText for a length that can be read back in inches or centimetres. The first read parses
 * the text and caches it in mDecimalValue, where -1 means not yet parsed. mIsInches records the
 * unit of the cached value, starting as centimetres, and the formatting method builds on the
 * converting getter.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fentazo.auctions.FieldTextWatcher;
import com.fentazo.auctions.util.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalEditText extends EditText
{
  public float mDecimalValue;
  private boolean mIsInches = false;
  public String mConvertedStringValue;

  public DecimalEditText(Context context) {
    this(context, null, 0);
  }

  public DecimalEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DecimalEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    addTextChangedListener(new FieldTextWatcher(2, this));
    this.mDecimalValue = -1.0F;
    this.mConvertedStringValue = null;
  }

  public float getConvertedDecimalValue(boolean isInches)
  {
    if (this.mDecimalValue == -1.0F)
    {
      String text = getText().toString();
      try
      {
        // A comma works as the decimal separator, so "3,5" parses as 3.5. Text that cannot be
        // parsed returns -1 and leaves the cache unset.
        this.mDecimalValue = Float.valueOf(text.replace(",", ".")).floatValue();
      } catch (NumberFormatException e) {
        return -1.0F;
      }
    }
    float result;
    // When the requested unit matches the cached unit, the value is returned unchanged. Otherwise
    // it is converted and both the cache and the unit flag are overwritten, so switching units
    // converts the cached number again rather than re-reading the text.
    if (((this.mIsInches) && (isInches)) || ((!this.mIsInches) && (!isInches)))
      result = this.mDecimalValue;
    else {
      float converted = this.mDecimalValue;
      if (isInches)
        converted = Utils.convertCentimetresToInches(converted);
      else
        converted = Utils.convertInchesToCentimetres(converted);
      result = converted;

      this.mDecimalValue = converted;
      this.mIsInches = isInches;
    }
    return result;
  }

  public String getConvertedDecimalValueAsFormattedText(boolean isInches) {
    float f = getConvertedDecimalValue(isInches);
    if (f == -1.0F) {
      return "";
    }
    // Locale.US symbols use a dot, and #.## keeps at most two decimals, so 3.937 formats as "3.94"
    // and 4.0 as "4".
    DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    this.mConvertedStringValue = df.format(f);
    return this.mConvertedStringValue;
  }
}
