package com.fentazo.auctions.svc.node;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import java.util.Date;
import org.junit.Test;

public class RTStateTest {

  private static final long END = 1714588200000L; // 2024-05-01T18:30:00Z

  @Test
  public void fairWarningRunsUntilItsEndTime() {
    RTState state = new Gson().fromJson(
        "{\"id\":\"state\",\"active\":true,\"fair_warning_end_time\":\"2024-05-01T18:30:00Z\"}", RTState.class);
    assertTrue(state.isFairWarningOccurring(new Date(END - 1)));
    assertFalse(state.isFairWarningOccurring(new Date(END)));

    RTState none = new Gson().fromJson("{\"id\":\"state\",\"active\":true}", RTState.class);
    assertFalse(none.isFairWarningOccurring(new Date(END - 1)));
  }

}
