package com.fentazo.auctions.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import java.util.Date;
import org.junit.Test;

public class ServerDateFormatTest {

  private static final long MAY_1_2024_183000_UTC = 1714588200000L;

  @Test
  public void readsTheServerTimestampsInUtc() {
    ServerDateFormat format = new ServerDateFormat();
    assertEquals(MAY_1_2024_183000_UTC, format.parse("2024-05-01T18:30:00Z").getTime());
    assertEquals(MAY_1_2024_183000_UTC, format.parse("2024-05-01T20:30:00+02:00").getTime());
    assertEquals(MAY_1_2024_183000_UTC, format.parse("2024-05-01T13:30:00-0500").getTime());
    assertEquals(MAY_1_2024_183000_UTC + 123, format.parse("2024-05-01T18:30:00.123456Z").getTime());
    assertEquals(MAY_1_2024_183000_UTC + 500, format.parse("2024-05-01T18:30:00.5+00:00").getTime());
    assertEquals(MAY_1_2024_183000_UTC, format.parse("2024-05-01 18:30:00").getTime());
  }

  @Test
  public void unreadableTextGivesNull() {
    ServerDateFormat format = new ServerDateFormat();
    assertNull(format.parse(null));
    assertNull(format.parse(""));
    assertNull(format.parse("yesterday"));
    assertNull(format.parse("2024-13-01T18:30:00Z"));
    assertNull(format.parse("2024-05-01T18:30:00Zjunk"));
  }

  static class Holder {
    Date when;
  }

  @Test
  public void gsonReadsDateFieldsThroughTheServerFormat() {
    Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new ServerDateJsonDeserializer()).create();
    assertEquals(MAY_1_2024_183000_UTC, gson.fromJson("{\"when\":\"2024-05-01T18:30:00Z\"}", Holder.class).when.getTime());
    assertEquals(42L, gson.fromJson("{\"when\":42}", Holder.class).when.getTime());
    assertNull(gson.fromJson("{\"when\":null}", Holder.class).when);
    try {
      gson.fromJson("{\"when\":\"soon\"}", Holder.class);
      fail("an unreadable date must not pass as null");
    } catch (JsonParseException expected) {
    }
  }
}
