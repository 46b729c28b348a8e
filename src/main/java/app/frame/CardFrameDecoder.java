package app.frame;

import app.emv.CardData;
import app.emv.CardDataUtils;

/**
 * Decodes the card-data frames the readers send after a swipe or tap: STX frames
 * (STX, length low/high, card-encode/status byte, data, XOR, sum, ETX), the same behind one extra
 * leading byte, and plain track text.
 */
public final class CardFrameDecoder {
    /** Hidden algorithm bytes of the SDK (the end of cache.d_2's cipher name); left as zeros. */
    public static final byte[] transformationSuffix = new byte[6];

    /** An STX frame starting at offset; status is its card-encode byte. */
    public static void decodeStxFrame(byte[] frame, CardData card, int offset) {
        card.rawData = frame.clone();
        if (frame.length < offset + 7) {
            decodeFrame(frame, card);
            return;
        }
        int length = (frame[offset + 1] & 0xFF) | (frame[offset + 2] & 0xFF) << 8;
        int end = Math.min(offset + 3 + length, frame.length);
        byte[] payload = new byte[Math.max(0, end - (offset + 4))];
        System.arraycopy(frame, offset + 4, payload, 0, payload.length);
        CardDataUtils.parseTrackData(payload, card);
        card.rawData = frame.clone();
        card.status = frame[offset + 3] & 0xFF;
    }

    public static void decodeStatusFrame(byte[] frame, CardData card, int offset) {
        decodeStxFrame(frame, card, offset);
    }

    public static void decodeStatusFrame(byte[] frame, CardData card) {
        decodeStxFrame(frame, card, 0);
    }

    /** An STX frame behind one leading byte. */
    public static void decodeOffsetStatusFrame(byte[] frame, CardData card) {
        decodeStxFrame(frame, card, 1);
    }

    /** Track text as sent, without framing. */
    public static void decodeFrame(byte[] frame, CardData card) {
        CardDataUtils.parseTrackData(frame, card);
        card.status = 0;
    }

    /** Reply to the card query: the data after its three header bytes. */
    public static void decodeQueryResponse(byte[] reply, CardData card) {
        card.rawData = reply.clone();
        int n = Math.max(0, reply.length - 3);
        byte[] payload = new byte[n];
        System.arraycopy(reply, 3, payload, 0, n);
        CardDataUtils.parseCardData(payload, card);
        card.status = reply.length > 3 ? reply[3] & 0xFF : 0;
    }
}
