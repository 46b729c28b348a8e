package com.fentazo.auctions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.job.AuctionFetchJob;

import com.fentazo.auctions.event.ConditionReportErrorEvent;
import com.fentazo.auctions.event.ConditionReportSuccessEvent;
import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.event.GetDocumentUrlErrorEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.event.LotCommentResponseEvent;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.LotCommentsFragment;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.job.ConfirmNdaJob;
import com.fentazo.auctions.svc.node.PushNotification;
import com.fentazo.auctions.svc.job.GetDocumentUrlJob;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import jobs.PostLotCommentJob;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AuctionsServer;

/** A lot's comments, condition report request, NDA and documents, from the lot screen and as their jobs run them. */
@RunWith(RobolectricTestRunner.class)
public class LotRequestsTest {

  private static final String ANNA = "anna.weber@example.com";
  private AuctionsServer server;
  private final List<Object> events = new ArrayList<>();

  @Before
  public void startApp() throws Exception {
    server = new AuctionsServer().start(0);
    StartTest.nextStarted(Robolectric.buildActivity(BrandingActivity.class).setup().get());
    AuthController.getInstance().clearTokens();
    EventBus.getDefault().register(this);
  }

  @After
  public void stop() {
    EventBus.getDefault().unregister(this);
    AuthController.getInstance().clearTokens();
    server.stop();
  }

  public void onEventMainThread(ConditionReportSuccessEvent event) {
    events.add(event);
  }

  public void onEventMainThread(ConditionReportErrorEvent event) {
    events.add(event);
  }

  public void onEventMainThread(ConfirmNdaSuccessEvent event) {
    events.add(event);
  }

  public void onEventMainThread(ConfirmNdaErrorEvent event) {
    events.add(event);
  }

  public void onEventMainThread(LotCommentResponseEvent event) {
    events.add(event);
  }

  public void onEventMainThread(LotCommentsResponseEvent event) {
    events.add(event);
  }

  public void onEventMainThread(LotCommentsErrorEvent event) {
    events.add(event);
  }

  public void onEventMainThread(GetDocumentUrlSuccessEvent event) {
    events.add(event);
  }

  public void onEventMainThread(GetDocumentUrlErrorEvent event) {
    events.add(event);
  }

  private Object run(com.path.android.jobqueue.Job job) throws InterruptedException {
    events.clear();
    BaseApplication.getAppInstance().getJobManager().addJobInBackground(job);
    StartTest.waitFor(() -> !events.isEmpty());
    return events.get(0);
  }

  private void signIn() {
    server.getAccounts().tokens().put("anna-token", ANNA);
    AuthController.getInstance().saveCredentials(null, null);
    AuthController.getInstance().setAuthToken("anna-token", null);
  }

  @Test
  public void aConditionReportIsRequestedSignedInOnly() throws Exception {
    Object signedOut = run(new AuctionFetchJob("a-bordeaux-1", 1));
    assertTrue(signedOut instanceof ConditionReportErrorEvent);

    signIn();
    assertTrue(run(new AuctionFetchJob("a-bordeaux-1", 1)) instanceof ConditionReportSuccessEvent);
    assertEquals(Set.of("a-bordeaux-1"), server.follow.conditionReports(ANNA));
  }

  @Test
  public void theNdaOfARestrictedLotIsSignedAndALotWithoutOneIsRefused() throws Exception {
    signIn();
    assertTrue(run(new ConfirmNdaJob("a-port-1")) instanceof ConfirmNdaSuccessEvent);
    assertEquals(Set.of("a-port-1"), server.follow.signedNdas(ANNA));

    Object refused = run(new ConfirmNdaJob("a-bordeaux-1"));
    assertTrue(refused instanceof ConfirmNdaErrorEvent);
    assertEquals("This lot has no NDA.", ((ConfirmNdaErrorEvent) refused).getError().getMessage());
  }

  @Test
  public void aCommentIsPostedAndReadButNotWhenEmptyOrSignedOut() throws Exception {
    Object signedOut = run(new PostLotCommentJob("a-bordeaux-1", "Is the case original?"));
    assertEquals("Please sign in.", ((LotCommentsErrorEvent) signedOut).getError().getMessage());

    signIn();
    assertTrue(run(new PostLotCommentJob("a-bordeaux-1", "Is the case original?")) instanceof LotCommentResponseEvent);
    Object empty = run(new PostLotCommentJob("a-bordeaux-1", "  "));
    assertEquals("A comment needs a text.", ((LotCommentsErrorEvent) empty).getError().getMessage());
    assertEquals("Is the case original?", server.follow.comments("a-bordeaux-1").get(0).get("body").getAsString());

    String id = server.follow.comments("a-bordeaux-1").get(0).get("row_id").getAsString();
    server.getAccounts().tokens().put("tom-token", "tom.ng@example.com");
    AuthController.getInstance().setAuthToken("tom-token", null);
    Object notTheirs = run(new PostLotCommentJob("a-bordeaux-1", id, "Mine now", null, null));
    assertEquals("No comment " + id + " of yours", ((LotCommentsErrorEvent) notTheirs).getError().getMessage());

    events.clear();
    BaseApplication.getAppInstance().getLotController().loadLotComments("a-bordeaux-1", "10");
    StartTest.waitFor(() -> !events.isEmpty());
    LotCommentsResponseEvent read = (LotCommentsResponseEvent) events.get(0);
    assertEquals(1, read.comments.size());
    assertEquals(1, read.commentResponse.getTotalResultCount());
  }

  @Test
  public void aDocumentsAddressIsResolvedAndReadsItsFile() throws Exception {
    GetDocumentUrlSuccessEvent found = (GetDocumentUrlSuccessEvent) run(new GetDocumentUrlJob(server.getBaseUrl() + "/v1/document/doc-1/"));
    try (InputStream in = new URL(found.response.url).openStream()) {
      assertEquals("Stored at 12 degrees since purchase.", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    assertTrue(run(new GetDocumentUrlJob(server.getBaseUrl() + "/v1/document/doc-9/")) instanceof GetDocumentUrlErrorEvent);
  }

  /** Opens the lot screen as a tapped push about the lot does, once the lot has loaded. */
  private ActivityController<ItemReviewSinglePaneActivity> openLot(String lotId) throws InterruptedException {
    Intent open = new Intent(RuntimeEnvironment.getApplication(), ItemReviewSinglePaneActivity.class)
        .putExtra(PushNotification.ARG_NOTIFICATION, new PushNotification(Map.of("affected_row_id", lotId)));
    ActivityController<ItemReviewSinglePaneActivity> lot = Robolectric.buildActivity(ItemReviewSinglePaneActivity.class, open).setup();
    StartTest.waitFor(() -> lot.get().getLotItemReviewFragment() != null);
    events.clear();
    return lot;
  }

  @Test
  public void theLotScreenRequestsAConditionReportAndSignsTheNda() throws Exception {
    signIn();
    ItemReviewSinglePaneActivity lot = openLot("a-port-1").get();
    lot.findViewById(R.id.lot_review_condition_report).performClick();
    StartTest.waitFor(() -> !events.isEmpty());
    assertEquals(Set.of("a-port-1"), server.follow.conditionReports(ANNA));

    events.clear();
    lot.findViewById(R.id.lot_review_nda).performClick();
    StartTest.waitFor(() -> !events.isEmpty());
    assertTrue(events.get(0) instanceof ConfirmNdaSuccessEvent);
    assertEquals(Set.of("a-port-1"), server.follow.signedNdas(ANNA));
  }

  @Test
  public void anAlertLeftWaitingOnAClosedLotScreenLetsTheNextScreensAlertShow() throws Exception {
    Crouton.cancelAllCroutons(); // earlier tests' screens were never closed
    signIn();
    ActivityController<ItemReviewSinglePaneActivity> first = openLot("a-bordeaux-1");
    first.get().findViewById(R.id.lot_review_nda).performClick();
    StartTest.waitFor(() -> !events.isEmpty());
    first.pause().stop().destroy();

    ItemReviewSinglePaneActivity next = openLot("a-bordeaux-2").get();
    next.findViewById(R.id.lot_review_nda).performClick();
    StartTest.waitFor(() -> !events.isEmpty());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(LiveSaleTest.shows(next.getWindow().getDecorView(), "This lot has no NDA."));
  }

  @Test
  public void aCommentWrittenFromTheLotsCommentsIsListedAndEdited() throws Exception {
    signIn();
    ActivityController<ItemReviewSinglePaneActivity> lot = openLot("a-bordeaux-1");
    lot.get().findViewById(R.id.lot_review_comments).performClick();
    StartTest.waitFor(() -> lot.get().getSupportFragmentManager().findFragmentById(R.id.item_review_container) instanceof LotCommentsFragment);
    LotCommentsFragment comments = (LotCommentsFragment) lot.get().getSupportFragmentManager().findFragmentById(R.id.item_review_container);

    comments.requireView().findViewById(R.id.writeComment).performClick();
    WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class,
        shadowOf(lot.get()).getNextStartedActivity()).setup().get();
    ((EditText) write.findViewById(R.id.txtComment)).setText("Is the case original?");
    write.findViewById(R.id.btnPost).performClick();
    StartTest.waitFor(write::isFinishing);

    lot.pause().stop().restart().start().resume();
    StartTest.waitFor(() -> comments.comments_list.getAdapter() != null && comments.comments_list.getAdapter().getItemCount() == 1);

    comments.comments_list.measure(0, 0);
    comments.comments_list.layout(0, 0, 480, 800);
    comments.comments_list.getChildAt(0).performClick();
    WriteCommentActivity edit = Robolectric.buildActivity(WriteCommentActivity.class,
        shadowOf(lot.get()).getNextStartedActivity()).setup().get();
    EditText text = edit.findViewById(R.id.txtComment);
    assertEquals("Is the case original?", text.getText().toString());
    text.setText("Is the case original wood?");
    edit.findViewById(R.id.btnPost).performClick();
    StartTest.waitFor(edit::isFinishing);
    assertEquals(1, server.follow.comments("a-bordeaux-1").size());
    assertEquals("Is the case original wood?", server.follow.comments("a-bordeaux-1").get(0).get("body").getAsString());
  }

  @Test
  public void aDocumentTappedOnTheLotScreenOpensItsFile() throws Exception {
    ItemReviewSinglePaneActivity lot = openLot("a-bordeaux-1").get();
    ListView documents = lot.findViewById(R.id.documentList);
    StartTest.waitFor(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
    shadowOf(documents).performItemClick(0);
    Intent[] open = new Intent[1];
    StartTest.waitFor(() -> (open[0] = shadowOf(lot).getNextStartedActivity()) != null);
    try (InputStream in = new URL(open[0].getDataString()).openStream()) {
      assertEquals("Stored at 12 degrees since purchase.", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
  }
}
