package com.fentazo.auctions.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchTypeAdapterTest {

  private final Gson gson =
      new GsonBuilder().registerTypeAdapter(SavedSearchEntry.class, new SavedSearchTypeAdapter()).create();

  @Test
  public void queryStringTravelsAsParametersAndBack() {
    SavedSearchEntry entry =
        new SavedSearchEntry("7", "Red wine", "search_query=red%20wine&categories=3&categories=5", true);

    JsonObject json = JsonParser.parseString(gson.toJson(entry)).getAsJsonObject();
    assertEquals("7", json.get("row_id").getAsString());
    assertEquals("Red wine", json.get("name").getAsString());
    assertTrue(json.get("notify").getAsBoolean());
    JsonObject parameters = json.getAsJsonObject("parameters");
    assertEquals("red wine", parameters.get("search_query").getAsString());
    assertEquals(2, parameters.getAsJsonArray("categories").size());
    assertEquals("5", parameters.getAsJsonArray("categories").get(1).getAsString());

    SavedSearchEntry back = gson.fromJson(json, SavedSearchEntry.class);
    assertEquals("7", back.getId());
    assertEquals("Red wine", back.getName());
    assertTrue(back.isNotify());
    assertEquals("search_query=red%20wine&categories=3&categories=5", back.getQuery());
  }

  @Test
  public void newSearchHasNoIdAndMissingParametersGiveAnEmptyQuery() {
    JsonObject json =
        JsonParser.parseString(gson.toJson(new SavedSearchEntry(null, "All", "", false))).getAsJsonObject();
    assertTrue(!json.has("row_id"));
    assertEquals(0, json.getAsJsonObject("parameters").size());

    SavedSearchEntry read = gson.fromJson("{\"row_id\":\"1\",\"name\":\"x\",\"extra\":[1,2]}", SavedSearchEntry.class);
    assertEquals("", read.getQuery());
  }
}
