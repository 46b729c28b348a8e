package com.fentazo.auctions.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PercentageUtilsTest {

  @Test
  public void formatsPercentagesAndEstimates() {
    assertEquals("5%", PercentageUtils.getPercentageString(5));
    assertEquals("5.0%", PercentageUtils.getPercentageString(new BigDecimal("5")));
    assertEquals("12.5%", PercentageUtils.getPercentageString("12.5"));
    assertEquals("1.0 - 2.5%", PercentageUtils.getEstimateString("1", "2.5"));
  }

  @Test
  public void unreadableValuesFormatAsZero() {
    assertEquals("0%", PercentageUtils.getPercentageString("abc"));
    assertEquals("0%", PercentageUtils.getPercentageString(""));
    assertEquals("0.0 - 0.0%", PercentageUtils.getEstimateString(null, "x"));
  }
}
