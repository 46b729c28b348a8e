// Stands in for the card reader on the audio jack (app/audio) at the sound seam: it hears what the
// phone plays (the AudioTrack output: 44.1 kHz, 8-bit, two channels, each bit a cell that starts
// with a level change and, for a one, changes again half way, bytes least significant bit first)
// and answers on the microphone (16-bit mono at 44.1 kHz: a lead of one-cells, a sync cell, then
// the frame most significant bit first, a bit equal to the one before sent as a one-cell and a
// changed bit as a zero-cell, then a tail of one-cells). Frames both ways: a status (0xF1, code,
// flags, XOR check) or type, flags, big-endian length, payload, XOR check. Every command with a
// good check gets a status; a bad check gets none, so the phone sends it again.
// It keeps the reader's state: detecting, a card swiped, tapped or inserted while a check-card
// waits, the firmware version, battery voltage, the CAPKs loaded (chunks of a transfer, SHA-1
// checked).
package audioreader;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AudioReaderStandIn {
    private static final double RATE = 44100.0;
    private final double samplesPerBit;
    private final ArrayDeque<short[]> outgoing = new ArrayDeque<>();
    private short[] current;
    private int currentPos;

    /** The frames heard from the phone (commands and statuses), in order. */
    public final List<byte[]> heard = new ArrayList<>();
    public boolean detecting;
    public boolean waitingForCard;
    public int checkCardTimeout;
    /** Track 2 of the card swiped next, or null. */
    public String swipedTrack2;
    /** Track 2 of the contactless card tapped next (read status 8), or null. */
    public String tappedTrack2;
    public boolean cardInserted;
    public int batteryMillivolts = 3900;
    public byte[] firmware = {7, 9, 100};
    public final List<String> capks = new ArrayList<>();
    /** When set, commands are heard but never answered (the reader is gone). */
    public boolean silent;
    private final ByteArrayOutputStream transfer = new ByteArrayOutputStream();

    public AudioReaderStandIn(int bitRate) {
        this.samplesPerBit = RATE / bitRate;
    }

    /** The phone played these bytes (one frame per write). */
    public synchronized void played(byte[] pcm) {
        int samples = pcm.length / 2;
        int bits = (int) (samples / samplesPerBit);
        byte[] frame = new byte[bits / 8];
        for (int bit = 0; bit < frame.length * 8; bit++) {
            boolean first = (pcm[2 * (int) ((bit + 0.25) * samplesPerBit)] & 0xff) > 128;
            boolean second = (pcm[2 * (int) ((bit + 0.75) * samplesPerBit)] & 0xff) > 128;
            if (first != second) {
                frame[bit / 8] |= (byte) (1 << (bit % 8));
            }
        }
        if (frame.length < 4 || frame[0] == 0) {
            return;
        }
        if (frame[0] == (byte) 0xF1) {
            heard.add(Arrays.copyOf(frame, 4));
            return;
        }
        int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        if (frame.length < 5 + length) {
            return;
        }
        byte[] command = Arrays.copyOf(frame, 5 + length);
        heard.add(command);
        if (silent || xor(command, command.length - 1) != command[command.length - 1]) {
            return;
        }
        send(new byte[]{(byte) 0xF1, command[0], 0});
        answer(command[0], Arrays.copyOfRange(command, 4, 4 + length));
    }

    private void answer(byte code, byte[] payload) {
        switch (code) {
            case 80:
                send(frame(81, firmware));
                break;
            case 12:
                detecting = payload[0] == 0;
                break;
            case 42:
                detecting = false;
                break;
            case 122:
                checkCardTimeout = ((payload[1] & 0xff) << 8) | (payload[2] & 0xff);
                waitingForCard = true;
                presentCard();
                break;
            case 126:
                waitingForCard = false;
                break;
            case 8:
                send(frame(9, deviceInfo()));
                break;
            case 104:
                load(payload);
                break;
            default:
                break;
        }
    }

    /** A card is swiped, tapped or inserted: a waiting check-card gets its read status. */
    public synchronized void presentCard() {
        if (!waitingForCard) {
            return;
        }
        if (swipedTrack2 != null) {
            waitingForCard = false;
            send(frame(123, cat(new byte[]{4}, cardPacket(swipedTrack2))));
            swipedTrack2 = null;
        } else if (tappedTrack2 != null) {
            waitingForCard = false;
            send(frame(123, cat(new byte[]{8}, cardPacket(tappedTrack2))));
            tappedTrack2 = null;
        } else if (cardInserted) {
            waitingForCard = false;
            send(frame(123, new byte[]{1}));
        }
    }

    /**
     * Mag-stripe packet: header, then the card data block and the PAN, each encrypted (TDES) under
     * the data key, which is hidden in the SDK and so zeros here, the KSN, sequence number, expiry
     * and the MAC fields (zeros: the SDK does not check them).
     */
    private static byte[] cardPacket(String track2) {
        String pan = track2.substring(0, track2.indexOf('='));
        String expiry = track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5);
        byte[] data = encrypt(track2.getBytes());
        byte[] encPan = encrypt(pan.getBytes());
        byte[] ksn = {(byte) 0xFF, (byte) 0xFF, (byte) 0x98, 0x76, 0x54, 0x32, 0x10, (byte) 0xE0, 0, 1};
        byte[] header = {0, 0x31, 0, 0, 0, 0, 0, (byte) (data.length >> 8), (byte) data.length, 0, 0,
                (byte) ksn.length, (byte) encPan.length};
        return cat(header, data, ksn, encPan, "001".concat(expiry).getBytes(), new byte[8]);
    }

    private static byte[] encrypt(byte[] clear) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(new byte[24], "DESede"));
            return cipher.doFinal(Arrays.copyOf(clear, (clear.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] deviceInfo() {
        // raw value of the battery voltage as the reader's converter gives it
        int raw = (int) Math.round(batteryMillivolts * 4.096 * 5 * 47 / (3 * 69.0));
        return new byte[]{0, 12, 1, 0, 1, 2, firmware[0], firmware[1], 0, 0, (byte) (raw >> 8),
                (byte) raw, 'a', 0x13};
    }

    /** A 104 chunk: header, count, index, data. The whole transfer is then checked. */
    private void load(byte[] payload) {
        int count = payload[1] & 0xff;
        int index = payload[2] & 0xff;
        if (index == 1) {
            transfer.reset();
        }
        transfer.write(payload, 3, payload.length - 3);
        if (index != count) {
            return;
        }
        String tlv = hex(transfer.toByteArray());
        boolean ok = true;
        if (tlv.startsWith("DF824A")) {
            String rid = field(tlv, "DF824B");
            String digest = sha1(rid + field(tlv, "9F22") + field(tlv, "DF824E") + field(tlv, "DF824D"));
            ok = digest.equalsIgnoreCase(field(tlv, "DF824F"));
            if (ok) {
                capks.add(rid + field(tlv, "9F22"));
            }
        }
        send(frame(105, new byte[]{(byte) (ok ? 0 : 1)}));
    }

    /** The value of a tag in the flat TLV a CAPK load sends (one-byte or 0x81/0x82 lengths). */
    private static String field(String tlv, String tag) {
        int at = 0;
        while (at < tlv.length()) {
            String name = tlv.substring(at, at + (tlv.startsWith("DF", at) ? 6 : 4));
            at += name.length();
            int length = Integer.parseInt(tlv.substring(at, at + 2), 16);
            at += 2;
            if (length > 0x80) {
                int bytes = length - 0x80;
                length = Integer.parseInt(tlv.substring(at, at + 2 * bytes), 16);
                at += 2 * bytes;
            }
            String value = tlv.substring(at, at + 2 * length);
            at += 2 * length;
            if (name.equals(tag)) {
                return value;
            }
        }
        return "";
    }

    private static String sha1(String hexValue) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(bytes(hexValue)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Sends a frame as it is (a test can send one with a bad check or flags set). */
    public synchronized void sendRaw(byte[] frame) {
        outgoing.add(modulate(frame));
    }

    private void send(byte[] body) {
        sendRaw(cat(body, new byte[]{xor(body, body.length)}));
    }

    private static byte[] frame(int type, byte[] payload) {
        return cat(new byte[]{(byte) type, 0, (byte) (payload.length >> 8), (byte) payload.length}, payload);
    }

    /** The microphone: samples of queued answers, silence (at the real rate) in between. */
    public int read(short[] buffer, int offset, int size) {
        synchronized (this) {
            if (current == null) {
                current = outgoing.poll();
                currentPos = 0;
            }
            if (current != null) {
                int count = Math.min(size, current.length - currentPos);
                System.arraycopy(current, currentPos, buffer, offset, count);
                currentPos += count;
                if (currentPos >= current.length) {
                    current = null;
                }
                return count;
            }
        }
        Arrays.fill(buffer, offset, offset + size, (short) 0);
        try {
            Thread.sleep((long) (size * 1000 / RATE));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }

    private short[] modulate(byte[] frame) {
        List<Boolean> cells = new ArrayList<>();
        for (int i = 0; i < 80; i++) {
            cells.add(true);
        }
        cells.add(false);
        int previous = 1;
        for (byte b : frame) {
            for (int i = 7; i >= 0; i--) {
                int bit = (b >> i) & 1;
                cells.add(bit == previous);
                previous = bit;
            }
        }
        for (int i = 0; i < 16; i++) {
            cells.add(true);
        }
        int silence = 400;
        short[] out = new short[(int) Math.ceil(cells.size() * samplesPerBit) + 2 * silence];
        int level = 12000;
        for (int cell = 0; cell < cells.size(); cell++) {
            int start = (int) Math.round(cell * samplesPerBit);
            int middle = (int) Math.round((cell + 0.5) * samplesPerBit);
            int end = (int) Math.round((cell + 1) * samplesPerBit);
            level = -level;
            for (int s = start; s < end; s++) {
                if (cells.get(cell) && s == middle) {
                    level = -level;
                }
                out[silence + s] = (short) level;
            }
        }
        return out;
    }

    private static byte xor(byte[] data, int length) {
        byte value = 0;
        for (int i = 0; i < length; i++) {
            value ^= data[i];
        }
        return value;
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
