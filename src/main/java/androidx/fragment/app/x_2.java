package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;
import com.path.android.jobqueue.Params;

import app.emv.ApduResponse;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;

/**
 * Shrunk helper class of the app: builds the job-queue parameters its jobs start with.
 */
public final class x_2 {

    private x_2() {
    }

    /** Parameters of a job with the given priority, run in order with the other jobs of its group. */
    public static Params l(int priority, String groupId) {
        return new Params(priority).groupBy(groupId);
    }

    /** The row view of the given layout, inflated with the context of the list it goes into. */
    public static View j(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** The colour scheme of the current branding. */
    public static ColorManager k() {
        return BaseApplication.getAppInstance().getBrandingController().getColorManager();
    }

    /** Appends one header line: name, separator, value and line end. */
    public static void w(StringBuilder builder, String name, String separator, String value, String end) {
        builder.append(name).append(separator).append(value).append(end);
    }

    /**
     * The framed sender of the card reader: builds the CRC frame of command, sub-command and data
     * and exchanges it over the terminal's transport; returns the transport status (1: a reply is in
     * response.data). The timeout is in seconds, 0 for the transport's default.
     */
    public static int g(byte command, byte subCommand, byte[] data, EmvTerminal terminal, int timeout,
                        ApduResponse response) {
        byte[] frame = CardDataUtils.buildCrcFrame(command, subCommand, data);
        return terminal.transmit(CardDataUtils.bytesToHex(frame), timeout, response);
    }

    /** The 2 values of the int-valued enum app.switchmap.EnumSwitchMaps2's fragmentStateMap is sized from. */
    public static int[] _values() {
        return androidx.camera.core.impl.utils.h_2.d(2);
    }

    /** The 9 values of the int-valued enum app.switchmap.EnumSwitchMaps2's fragmentStateAltMap is sized from. */
    public static int[] _values$1() {
        return androidx.camera.core.impl.utils.h_2.d(9);
    }
}
