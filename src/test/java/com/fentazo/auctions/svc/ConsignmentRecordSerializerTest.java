package com.fentazo.auctions.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.EditCreditCardRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;

public class ConsignmentRecordSerializerTest {

  private final Gson gson = new GsonBuilder()
      .registerTypeAdapter(ConsignmentRecord.class, new ConsignmentRecordSerializer())
      .registerTypeAdapter(EditCreditCardRequest.class, new CardUpdateRequestSerrializer())
      .create();

  private JsonObject write(Object o) {
    return JsonParser.parseString(gson.toJson(o)).getAsJsonObject();
  }

  @Test
  public void sizeIsSentAsOneText() {
    ConsignmentRecord record = ConsignmentRecord.create();
    record.setDescription("Oil on canvas");
    record.setImages(new String[] {"img1"});
    record.setDimensions(20f, 30.5f, null);
    record.setUsingInches(false);
    JsonObject json = write(record);
    assertEquals("20 x 30.5 cm", json.get("dimensions").getAsString());
    assertEquals("Oil on canvas", json.get("description").getAsString());
    assertEquals("img1", json.getAsJsonArray("images").get(0).getAsString());

    record.setDimensions("about a metre wide");
    assertEquals("about a metre wide", write(record).get("dimensions").getAsString());

    ConsignmentRecord empty = ConsignmentRecord.create();
    empty.setImages(new String[] {});
    JsonObject emptyJson = write(empty);
    assertFalse(emptyJson.has("dimensions"));
    assertFalse(emptyJson.has("description"));
  }

  @Test
  public void cardEditSendsOnlyFilledFieldsWithNumericExpiry() {
    EditCreditCardRequest request = new EditCreditCardRequest();
    request.exp_month = "07";
    request.exp_year = "2031";
    request.address_zip = " 10001 ";
    request.address_city = "";
    JsonObject json = write(request);
    assertEquals(7, json.get("exp_month").getAsJsonPrimitive().getAsInt());
    assertEquals(2031, json.get("exp_year").getAsInt());
    assertEquals("10001", json.get("address_zip").getAsString());
    assertFalse(json.has("address_city"));
    assertFalse(json.has("name"));
  }
}
