package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.fentazo.auctions.ChangePasswordFragment;
import com.fentazo.auctions.DeleteAccountFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.MenuDrawerActivity.MenuDrawerOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AuctionsServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

  private AuctionsServer server;
  private HomeActivity home;
  private ActivityController<AuthActivity> controller;

  /** From the home screen's drawer: sign in as Anna, then open her profile. */
  @Before
  public void openProfile() throws Exception {
    server = new AuctionsServer().start(0);
    Intent start = StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
    home.open(MenuDrawerOption.LOGIN);
    ActivityController<AuthActivity> signIn = Robolectric.buildActivity(AuthActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    ((TextView) signIn.get().findViewById(R.id.txtEmail)).setText("anna.weber@example.com");
    ((TextView) signIn.get().findViewById(R.id.txtPassword)).setText("Cellar2024");
    signIn.get().findViewById(R.id.btnLogin).performClick();
    StartTest.waitFor(() -> signIn.get().isFinishing());
    signIn.pause().stop().destroy();

    home.refreshDrawer();
    home.open(MenuDrawerOption.PROFILE);
    controller = Robolectric.buildActivity(AuthActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    StartTest.waitFor(() -> "anna.weber@example.com".equals(text(R.id.lblEmail)));
    assertEquals("Anna Weber", text(R.id.lblName));
  }

  @After
  public void close() {
    controller.pause().stop().destroy();
    server.stop();
  }

  private String text(int id) {
    return ((TextView) controller.get().findViewById(id)).getText().toString();
  }

  private void type(int id, String text) {
    ((TextView) controller.get().findViewById(id)).setText(text);
  }

  private String dialogMessage() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    ShadowAlertDialog.reset();
    return message;
  }

  /** The dialog's OK, as the user taps it; its message. */
  private String confirm() throws InterruptedException {
    StartTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    String message = shadowOf(dialog).getMessage().toString();
    dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    ShadowAlertDialog.reset();
    return message;
  }

  private void openOption(int row, Class<?> screen) {
    controller.get().findViewById(row).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(screen.isInstance(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment)));
  }

  @Test
  public void changingThePasswordNeedsTheCurrentOneThenSavesTheNewOne() throws Exception {
    openOption(R.id.profile_option_change_password, ChangePasswordFragment.class);
    type(R.id.txtOldPassword, "wrong");
    type(R.id.txtNewPassword, "Magnum2025");
    controller.get().findViewById(R.id.btnChangePassword).performClick();
    assertEquals(controller.get().getString(R.string.change_password_wrong_credentials), dialogMessage());
    assertEquals("Cellar2024", server.getAccounts().user("anna.weber@example.com").get("password").getAsString());

    type(R.id.txtOldPassword, "Cellar2024");
    controller.get().findViewById(R.id.btnChangePassword).performClick();
    assertEquals(controller.get().getString(R.string.password_changed), confirm());
    assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof com.fentazo.auctions.UserProfileOptionsFragment);
    assertEquals("Magnum2025", server.getAccounts().user("anna.weber@example.com").get("password").getAsString());
    assertEquals("Magnum2025", AuthController.getInstance().getPassword());
  }

  @Test
  public void deletingTheAccountNeedsThePasswordThenRemovesTheUserAndSignsOut() throws Exception {
    openOption(R.id.profile_option_delete_account, DeleteAccountFragment.class);
    type(R.id.txtPassword, "wrong");
    controller.get().findViewById(R.id.btnDeleteAccount).performClick();
    assertEquals(controller.get().getString(R.string.change_password_wrong_credentials), dialogMessage());
    assertTrue(server.getAccounts().user("anna.weber@example.com") != null);

    type(R.id.txtPassword, "Cellar2024");
    controller.get().findViewById(R.id.btnDeleteAccount).performClick();
    assertEquals(controller.get().getString(R.string.delete_account_done), confirm());
    assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    assertTrue(controller.get().isFinishing());
    assertNull(server.getAccounts().user("anna.weber@example.com"));
    assertTrue(server.getAccounts().tokens().isEmpty());
    assertFalse(AuthController.getInstance().isRegistered());
  }

  @Test
  public void signingOutFromTheProfileMenuForgetsTheUserAndOpensHome() {
    assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.menu_logout));
    assertFalse(AuthController.getInstance().isRegistered());
    assertNull(AuthController.getInstance().getAuthToken());
    assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
  }
}
