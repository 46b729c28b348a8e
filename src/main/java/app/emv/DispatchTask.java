/*
 * Runs one of several kinds of deferred work on whichever thread executes it, with the branch
 * chosen by the kind field that each constructor fixes. Kind 0 builds a hex command from a command
 * code, card data, TLV text and an optional tag list, and sends it to an EmvTerminal. It then
 * either reports failure through the terminal's listener or hands control to processCardResponse.
 * Kind 1 opens and binds a server socket channel, registers it for accepts and reports it to a
 * ListenCallback, and kind 2 forwards a request to a TaskRunner. Any other kind exchanges an
 * authorization code through the authentication library and delivers either the result or an
 * error.
 */
package app.emv;

import com.koushikdutta.async.c0_2;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.util.StreamUtility;
import com.microsoft.aad.adal.ADALError;
import com.microsoft.aad.adal.AuthenticationException;
import com.microsoft.aad.adal.e1_2;
import com.microsoft.aad.adal.v_2;
import com.microsoft.aad.adal.w_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.util.concurrent.ExecutorService;

public final class DispatchTask implements Runnable {
  /**
   * Selects the branch in run. The terminal constructor sets 0, the authentication constructor
   * sets 3, and the general constructor stores any value it is given.
   */
  public final int kind;
  /**
   * The payload fields are typed Object because each kind stores different objects in them, and
   * run casts them by kind. A kind paired with the wrong payload types fails with
   * ClassCastException.
   */
  public final Object source;
  public final Object target;
  public final int argInt;
  public final Object callback;
  public final Object extra;

  /**
   * The only constructor that can set kind to 1 or 2, so its arguments must match the casts run
   * applies for that kind.
   */
  public DispatchTask(int arg, int kind, Object src, Object tgt, Object cb, Object ex) {
    this.kind = kind;
    this.source = src;
    this.target = tgt;
    this.argInt = arg;
    this.callback = cb;
    this.extra = ex;
  }

  /**
   * Sets kind 0. The timeout in argInt is used both as the transmit timeout and as the first
   * argument to processCardResponse.
   */
  public DispatchTask(EmvTerminal terminal, String cmd, byte[] data, String tlv, int timeout) {
    this.kind = 0;
    this.target = terminal;
    this.callback = cmd;
    this.source = data;
    this.extra = tlv;
    this.argInt = timeout;
  }

  /**
   * Sets kind 3, which run handles in its default branch because there is no case 3.
   */
  public DispatchTask(com.microsoft.aad.adal.e_2 authCtx, v_2 adalListener, String msg,
               com.microsoft.aad.adal.d_2 cb, int timeout) {
    this.kind = 3;
    this.source = authCtx;
    this.target = adalListener;
    this.callback = msg;
    this.extra = cb;
    this.argInt = timeout;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    int timeout = this.argInt;
    Object ex = this.extra;
    Object src = this.source;
    Object cb = this.callback;
    Object tgt = this.target;
    switch (kind) {
      case 0: {
        EmvTerminal terminal = (EmvTerminal) tgt;
        String cmd = (String) cb;
        byte[] data = (byte[]) src;
        String tlv = (String) ex;
        ApduResponse response = new ApduResponse();
        TransactionData txData = new TransactionData();
        // Calls endSession(1) before the command is sent. Each failure branch below ends the
        // session with 3 instead.
        terminal.endSession(1);
        String tags = "";
        // The fixed tag list is appended only when the static emvEnabled flag is set, and an empty
        // string is appended otherwise.
        if (EmvTerminal.emvEnabled) {
          tags = "DFEE1A485F2857DF4ADF4C849F395F349F279F029F039F349F359F1E9F539F099F41DF4D9F269F10829F369F37959A9C9F339F15DF4FDF4F9F075F255F24DF4BDFEE23DFEE25DFEE265ADF34";
        }
        String hex1 = CardDataUtils.bytesToHexUpper(data);
        // the data hex is sent twice in a row
        String tlvHex = hex1 + CardDataUtils.bytesToHexUpper(data);
        // The command is a fixed prefix, the command code, the doubled data hex, the TLV text and
        // the tag list. For example, cmd "01", data {0x0A}, empty tlv and emv disabled give
        // "72460501" + "01" + "0A0A".
        String apdu = "72460501" + cmd + tlvHex + tlv + tags;
        // transmit fills response.data. A return value of 1 is the only one that lets the success
        // path run.
        int pollResult = terminal.transmit(apdu, timeout, response);
        byte[] resp = response.data;
        ReaderCallback cbCallback = terminal.listener;
        // Each failure branch repeats the same steps: set a result code, clear the tag maps,
        // notify the listener, end the session with 3 and clear the static inCommand flag.
        if (resp == null || resp.length == 0) {
          txData.resultCode = 20517;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else if (resp.length == 9 && resp[3] == 21) {
          txData.resultCode = 20517;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else if (resp.length == 3 && resp[0] == 21) {
          txData.resultCode = 20517;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else if (resp.length == 2) {
          txData.resultCode = 20517;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else if (pollResult != 1) {
          txData.resultCode = 20517;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else if (resp.length >= 3 && resp[0] == 21 && resp[1] == (byte) 129 && resp[2] == 0) {
          txData.resultCode = 8;
          EmvTerminal.clearTransactionMaps(txData);
          cbCallback.emvTransactionData(txData);
          terminal.endSession(3);
          EmvTerminal.inCommand = false;
        } else {
          // Any other reply goes to processCardResponse with the timeout and step 1, and the
          // listener is not called here.
          terminal.processCardResponse(timeout, 1, null);
        }
        break;
      }
      case 1: {
        c0_2 selectable = null;
        java.nio.channels.ServerSocketChannel serverChannel = null;
        try {
          serverChannel = java.nio.channels.ServerSocketChannel.open();
          selectable = new c0_2(serverChannel, 0);
          // A null target binds on all local addresses, and a non-null target must be an
          // InetAddress. In this branch argInt is the port.
          InetSocketAddress addr = tgt == null
              ? new InetSocketAddress(timeout)
              : new InetSocketAddress((InetAddress) tgt, timeout);
          serverChannel.socket().bind(addr);
          java.nio.channels.Selector selector = ((com.koushikdutta.async.m_2) src).a.c;
          SelectionKey key = selectable.e
              .register(selector, SelectionKey.OP_ACCEPT);
          // The callback is attached to the selection key as well as notified directly below.
          key.attach((ListenCallback) cb);
          ListenCallback handler = (ListenCallback) cb;
          androidx.appcompat.view.menu.k sink = (androidx.appcompat.view.menu.k) ex;
          com.koushikdutta.async.g_2 accepted = new com.koushikdutta.async.g_2(selectable, key);
          // The wrapper is stored in the extra object before onListening, so it is already set
          // when the callback runs.
          sink.c = accepted;
          handler.onListening(accepted);
          break;
        } catch (IOException wtf) {
          android.util.Log.e("NIO", "wtf", wtf);
          StreamUtility.closeQuietly(selectable, serverChannel);
          ((ListenCallback) cb).onCompleted(wtf);
          break;
        }
      }
      // argInt is passed through unchanged as the second argument to execute.
      case 2: {
        ((app.net.TaskRunner) src).execute((app.net.TaskRequest) tgt, timeout,
            (app.net.TaskListener) cb, (androidx.camera.core.processing.k) ex);
        break;
      }
      // Handles kind 3 and any other unmatched kind. Source is the auth context, target the
      // listener, callback the code string and extra the result callback.
      default: {
        String code;
        String code2;
        StringBuilder detail;
        try {
          com.microsoft.aad.adal.c_2 requestMessage = new com.microsoft.aad.adal.c_2(
              ((com.microsoft.aad.adal.e_2) src).a,
              ((v_2) tgt).b,
              ((com.microsoft.aad.adal.e_2) src).c);
          // Exchanges the code string for a result. An AuthenticationException thrown here or in
          // the following steps goes to the catch.
          w_2 result = requestMessage.a((String) cb);
          ((v_2) tgt).c.e(null, true);
          ((v_2) tgt).c.a(((v_2) tgt).b.s.toString());
          ((v_2) tgt).c.d(result.z);
          ((v_2) tgt).c.getClass();
          com.microsoft.aad.adal.b_2.f();
          // The result callback is invoked only when the listener's a field is non-null, and
          // otherwise the result is not delivered.
          if (((v_2) tgt).a != null) {
            ExecutorService executor = com.microsoft.aad.adal.e_2.g;
            e1_2.i("e" + ":onActivityResult",
                "Sending result to callback. ", ((v_2) tgt).b.a());
            ((com.microsoft.aad.adal.d_2) ex).d(result);
          }
        } catch (AuthenticationException ae) {
          // The detail text joins the exception message, the cause's message if there is one,
          // another string derived from the exception and its stack trace.
          detail = new StringBuilder(ae.getMessage());
          if (ae.getCause() != null) {
            detail.append(ae.getCause().getMessage());
          }
          ExecutorService executor = com.microsoft.aad.adal.e_2.g;
          // A null error code falls back to a fixed description, and the logging tag is the same
          // either way.
          if (ae.getCode() == null) {
            code = "e" + ":onActivityResult";
            ADALError errCode = ADALError.DEVELOPER_AUTHORITY_CAN_NOT_BE_VALIDED;
            code2 = "Authorization code not exchanged for token";
          } else {
            code2 = ae.getCode().getDescription();
            code = "e" + ":onActivityResult";
          }
          String tsStr = com.google.common.hash.k.p(ae);
          String sw = android.util.Log.getStackTraceString(ae);
          detail.append(" ").append(tsStr).append(" ").append(sw);
          ADALError errTag = ADALError.AUTHORIZATION_CODE_NOT_EXCHANGED_FOR_TOKEN;
          // After logging, the failure is passed back through the auth context together with
          // argInt and the exception.
          com.microsoft.aad.adal.e1_2.d(code, code2, detail.toString(), errTag, null);
          ((com.microsoft.aad.adal.e_2) src).h((com.microsoft.aad.adal.d_2) ex,
              (v_2) tgt, timeout, ae);
        }
      }
    }
  }
}
