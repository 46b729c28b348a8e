package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.ImageChooserDialogFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class SellProcessTest {

  private static final byte[] JPEG = jpeg();

  private AuctionsServer server;
  private ActivityController<SellProcessActivity> controller;
  private SellProcessActivity activity;

  /** The app starts, Anna signs in, and the menu's "Sell an item" opens the sell process. */
  @Before
  public void openSellProcess() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
        new Intent().putExtra(AuthActivity.EXTRA_RETURN_TO_CALLER, true)).setup().get();
    ((TextView) auth.findViewById(R.id.txtEmail)).setText("anna.weber@example.com");
    ((TextView) auth.findViewById(R.id.txtPassword)).setText("Cellar2024");
    auth.findViewById(R.id.btnLogin).performClick();
    StartTest.waitFor(auth::isFinishing);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ListView menu = home.findViewById(R.id.menu_drawer_list);
    int sell = -1;
    for (int i = 0; i < menu.getCount(); i++) {
      if (home.getString(R.string.menu_sell).equals(menu.getItemAtPosition(i))) {
        sell = i;
      }
    }
    menu.performItemClick(null, sell, 0);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(SellProcessActivity.class.getName(), started.getComponent().getClassName());
    controller = Robolectric.buildActivity(SellProcessActivity.class, started).setup();
    activity = controller.get();

    // the device's camera app, and its permission
    ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
    IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
    capture.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  /** A small photo, as a camera or gallery would hold it. */
  private static byte[] jpeg() {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

  @After
  public void close() throws Exception {
    controller.pause().stop().destroy();
    server.stop();
    CatalogueTest.forgetFileProviderRoots();
  }

  private View page() {
    Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    return page.getView();
  }

  private void next() throws InterruptedException {
    View current = page();
    current.findViewById(R.id.btnNext).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String dialogMessage() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    String message = shadowOf(dialog).getMessage().toString();
    ShadowAlertDialog.reset();
    return message;
  }

  /** Intro, then the category page once the server's list is there (picks the second). */
  private void introAndCategory() throws InterruptedException {
    next();
    ListView categories = page().findViewById(R.id.listCategories);
    StartTest.waitFor(() -> categories.getCount() > 0);
    categories.performItemClick(null, 1, 0);
    next();
  }

  /** Taps the photo slot, then the chooser's row (camera or gallery). */
  private Intent choosePhoto(int slot, int row) throws InterruptedException {
    GridView grid = page().findViewById(R.id.gridImages);
    grid.performItemClick(grid.getChildAt(slot), slot, 0);
    StartTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ImageChooserDialogFragment.class.getName()) != null);
    Fragment chooser = activity.getSupportFragmentManager().findFragmentByTag(ImageChooserDialogFragment.class.getName());
    StartTest.waitFor(() -> chooser.getView() != null && chooser.getView().findViewById(row).hasOnClickListeners());
    chooser.getView().findViewById(row).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(activity).getNextStartedActivityForResult().intent;
  }

  /** The camera writes its photo into the file the capture intent names. */
  private void takePhotoWithCamera(int slot) throws Exception {
    Intent capture = choosePhoto(slot, R.id.tvCamera);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    File[] pending = new File(activity.getCacheDir(), "tempImageDir").listFiles();
    File newest = pending[0];
    for (File file : pending) {
      if (file.lastModified() >= newest.lastModified()) {
        newest = file;
      }
    }
    Files.write(newest.toPath(), JPEG);
    shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The gallery answers with the content address of a picture (its bytes as the content). */
  private void pickFromGallery(int slot, byte[] bytes) throws Exception {
    Intent pick = choosePhoto(slot, R.id.tvGallery);
    Uri picture = Uri.parse("content://com.fentazo.auctions.brentwoodwine.provider/temp_images/gallery-picture.jpg");
    shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void fillDetails(String description) {
    ((TextView) page().findViewById(R.id.txtDescription)).setText(description);
    ((TextView) page().findViewById(R.id.txtDimensionWidth)).setText("50");
    ((TextView) page().findViewById(R.id.txtDimensionHeight)).setText("70");
  }

  @Test
  public void consignsAnItemWithCategoryDetailsDimensionsAndPhotosFromCameraAndGallery() throws Exception {
    introAndCategory();
    takePhotoWithCamera(0);
    pickFromGallery(1, JPEG);
    next();

    // the details page stops at the empty description
    fillDetails("");
    next();
    assertEquals(activity.getString(R.string.sellprocess_error_missing_description), dialogMessage());
    assertTrue(server.sell.consignments().isEmpty());

    fillDetails("Six bottles of 1982 Bordeaux");
    // the unit switch converts the typed measures, and back again
    page().findViewById(R.id.switchMeasure).performClick();
    assertEquals("19.69", ((TextView) page().findViewById(R.id.txtDimensionWidth)).getText().toString());
    page().findViewById(R.id.switchMeasure).performClick();
    assertEquals("50", ((TextView) page().findViewById(R.id.txtDimensionWidth)).getText().toString());
    next();
    assertEquals(activity.getString(R.string.sellprocess_success_message), dialogMessage());

    JsonObject consignment = server.sell.consignments().get(0);
    assertEquals("anna.weber@example.com", consignment.get("user").getAsString());
    assertEquals("White wine", consignment.get("medium").getAsString());
    assertEquals("Six bottles of 1982 Bordeaux", consignment.get("description").getAsString());
    assertEquals(50, consignment.get("width").getAsInt());
    assertEquals(70, consignment.get("height").getAsInt());
    assertFalse(consignment.get("using_inches").getAsBoolean());
    assertEquals(2, consignment.getAsJsonArray("images").size());
    for (int i = 0; i < 2; i++) {
      String id = consignment.getAsJsonArray("images").get(i).getAsString();
      assertEquals(JPEG.length, server.sell.image(id).bytes.length);
    }
  }

  @Test
  public void theCameraOpensOnceTheUserGrantsItsPermission() throws Exception {
    shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    introAndCategory();
    choosePhoto(0, R.id.tvCamera); // the permission is asked first
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_GRANTED});
    ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera == null ? null : camera.intent.getAction());
  }

  @Test
  public void thePhotosPageNeedsAPhotoBeforeTheDetails() throws Exception {
    introAndCategory();
    next();
    assertEquals(activity.getString(R.string.sellprocess_error_missing_pictures), dialogMessage());
    assertTrue(page().findViewById(R.id.gridImages) != null);
  }

  @Test
  public void aFailedUploadShowsTheServersErrorAndKeepsTheDetails() throws Exception {
    introAndCategory();
    pickFromGallery(0, "not a picture".getBytes());
    next();
    fillDetails("A case of Rioja");
    next();
    assertEquals("The file is not a JPEG or PNG image", dialogMessage());
    assertTrue(server.sell.consignments().isEmpty());
    assertFalse(activity.isFinishing());
    assertEquals("A case of Rioja", ((TextView) page().findViewById(R.id.txtDescription)).getText().toString());
  }
}
