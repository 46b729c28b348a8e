/*
 * Drives one serial device node as a packet link. openPort opens it once and exposes its streams,
 * and writeFrame sends a request as packets that each start with a type byte. transceive writes a
 * request, polls in rounds for reply packets, strips their type bytes and returns the reassembled
 * reply, a one-byte timeout marker or null. If the open fails, ensurePort starts a mode-0
 * SerialWorker that keeps retrying and posts the posted runnable to the main-thread handler on
 * success; until then send and transceive write nothing. SerialWorker reads and changes the port
 * streams, flags, buffers and retry counters through these public fields.
 */
package app.serial;

import android.content.Context;
import android.os.Handler;
import android_serialport_api.SerialPort;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.audio.AudioLock;
import com.fentazo.auctions.controller.ActionReceiver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public final class SerialLink {
    
    /**
     * Checked after the device has opened: when false, openPort drops the new port and reports
     * failure, so a mode-0 worker keeps retrying until it turns true.
     */
    public static boolean openAllowed = true;
    
    /**
     * Static, so shared by all links: a mode-0 SerialWorker sets it around its openPort attempt
     * and skips that round's attempt while it is already set.
     */
    public static boolean busy = false;

    public SerialPort port = null;
    public FileInputStream input = null;
    public FileOutputStream output = null;

    /**
     * Set from the constructor parameter named callback, while the field named callback gets the
     * parameter named listener. Workers hand decoded CardData to its f method, and transceive and
     * mode-1 workers cast its d field to EmvTerminal.
     */
    public com.google.android.material.button.e_2 listener = null;
    public SessionState callback = null;

    /**
     * While true, send and transceive refuse to write. It is cleared by resetWriting, by those
     * refusals, by a connection abort or an accepted reply in transceive, and by every finished
     * mode-1 worker.
     */
    public boolean writing = false;
    public boolean reading = false;
    /**
     * Once set, writeFrame stops before its next packet, and each read loop, here and in the
     * workers, ends its round without a frame.
     */
    public boolean cancelled = false;

    public final byte[] rxBuffer;
    /**
     * transceive zeroes and fills it each round, while a mode-1 worker swaps in a new 4096-byte
     * array every round, so a reference kept across rounds can point to a stale array.
     */
    public byte[] scratch;

    public final int maxRetries;
    public int retryCount = 0;

    public SerialWorker worker = null;
    public Handler handler = null;

    public final PortOpenedRunnable posted = new PortOpenedRunnable(this);
    public boolean pending = false;

    /**
     * The handler is bound to the context's main looper, which lets a worker thread run posted on
     * the main thread.
     */
    public SerialLink(Context context, com.google.android.material.button.e_2 callback, SessionState listener) {
        new ActionReceiver(10, this);
        this.listener = callback;
        this.callback = listener;
        rxBuffer = new byte[4096];
        scratch = new byte[4096];
        maxRetries = 200; 
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Writes a request without reading a reply, sleeping 10 ms before and after the write.
     * writeFrame overwrites bytes[0] with type 1 for frames up to 64 bytes and skips it for longer
     * ones, so byte 0 of the caller's array is only a slot for the packet type.
     */
    public final void send(byte[] bytes) {
        if (port != null && !writing) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            writeFrame(bytes.length, bytes);

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            synchronized (AudioLock.class) {
            }

            writing = false;
        }
    }

    public final void resetWriting() {
        synchronized (AudioLock.class) {
        }

        writing = false;
    }

    /**
     * Opens the device only while port is null, so an already open port keeps its streams. A
     * SecurityException, an IOException or openAllowed being false leaves port null and returns
     * false, so a caller may simply call again.
     */
    public final boolean openPort() {
        if (port == null) {
            try {
                port = new SerialPort(new File("/dev/ttyHSL3"));
                
                if (!openAllowed) {
                    port = null;
                    return false;
                }
            }
            catch (SecurityException securityException) {
                port = null;
                return false;
            }
            catch (IOException iOException) {
                port = null;
                return false;
            }
            
            input = port.a;
            output = port.b;

            return true;
        }
        return true;
    }

    /**
     * Returns true only if the port is open now. Otherwise it starts a mode-0 SerialWorker and
     * returns false at once; the port becomes usable later, when that worker opens it and posts
     * the runnable of the link it was given, which is found through callback.owner.
     */
    public final boolean ensurePort() {
        if (openPort()) {
            synchronized (AudioLock.class) {
            }

            return true;
        }

        synchronized (AudioLock.class) {
        }

        // port not available yet: start a worker that keeps trying to open it
        SerialLink serialLink = callback.owner.serialLink;

        if (serialLink != null) {
            synchronized (AudioLock.class) {
            }

            // Casting null to Object picks the constructor that means mode 0; an uncast null would
            // bind to the more specific overload and start a polling worker instead.
            new SerialWorker(serialLink, (Object) null).start();
        }

        return false;
    }

    /**
     * Writes bytes when non-null, then loops in rounds until a reply is accepted,
     * EmvTerminal.connecting is seen or CardDataUtils.defaultTimeout passes; that timeout is in
     * seconds, since it is scaled by 1000 against millisecond clock differences. Returns the
     * accepted reply, {0} on timeout with writing still set, or null when the port is missing,
     * writing is set or a connection starts. A null request just waits for unsolicited data.
     */
    public final byte[] transceive(byte[] bytes) {
        byte[] buf;
        
        if (port == null || writing) {
            synchronized (AudioLock.class) {
            }

            writing = false;
            return null;
        }

        int frameLength = 0;

        try {
            Thread.sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] response = new byte[4096];
        
        if (bytes != null) {
            writeFrame(bytes.length, bytes);
        }

        CardDataUtils.bytesToHex(bytes);

        synchronized (AudioLock.class) {
        }

        long startTime = System.currentTimeMillis();

        try {
            Thread.sleep(0L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        int resultLength = 0;
        long now = startTime;
        double elapsed;

        while (true) {
            elapsed = now - startTime;
            if (!(elapsed <= CardDataUtils.defaultTimeout * 1000.0)) {
                break;
            }

            if (EmvTerminal.connecting) {
                writing = false;
                return null;
            }

            receive:
            {
                int length;
                assemble:
                {
                    if (port != null && input != null) {
                        Arrays.fill(scratch, ((byte) 0));
                        byte[] chunk = new byte[4096];
                        int total = 0;
                        int read = 0;
                        int payloadLength = 0;

                        // collect reads until the length announced in bytes 13..14 (plus 16) has arrived
                        readLoop:
                        while (read != -1) {
                            // A cancel breaks out with frameLength still 0, so the outer loop only
                            // sleeps and tries again; a cancelled link then leaves transceive only
                            // by timeout or connecting.
                            if (cancelled) {
                                break receive;
                            }

                            reading = true;
                            int available = 0;
                            // available and attempt restart per chunk, so each chunk may wait six
                            // polls 50 ms apart, roughly 300 ms, before the round gives up.
                            int attempt = 0;

                            while (true) {
                                readDone:
                                {
                                    if (available == 0 && attempt < 6) {
                                        try {
                                            available = input.available();
                                            synchronized (AudioLock.class) {
                                            }
                                            try {
                                                Thread.sleep(50L);
                                            } catch (InterruptedException e) {
                                            }
                                            attempt++;
                                            continue;
                                        } catch (IOException e) {
                                            break receive;
                                        }
                                    } else {
                                        if (attempt >= 6) {
                                            break receive;
                                        }
                                        try {
                                            Arrays.fill(chunk, ((byte) 0));
                                            read = input.read(chunk);
                                            synchronized (AudioLock.class) {
                                            }
                                            synchronized (AudioLock.class) {
                                            }
                                            break readDone;
                                        } catch (IOException e) {
                                            break receive;
                                        }
                                    }
                                }

                                reading = false;

                                if (read > 0) {
                                    if (total + read > scratch.length) {
                                        break readLoop;
                                    }
                                    System.arraycopy(chunk, 0, scratch, total, read);

                                    if (total == 0) {
                                        // Taken once, from the first chunk: raw bytes 13 and 14
                                        // hold the payload length, high byte first. Values 0 and
                                        // 100 give 100, so reading stops once 116 raw bytes are
                                        // in.
                                        payloadLength = (scratch[13] & 255) << 8 | scratch[14] & 255;
                                    }

                                    total += read;

                                    if (payloadLength + 16 <= total) {
                                        break readLoop;
                                    }
                                }
                                continue readLoop;
                            }
                        }

                        // Only whole 64-byte packets count, so fewer than 64 bytes give chunks 0
                        // and both branches below end with no reply.
                        int chunks = total / 64;

                        headerCheck:
                        {
                            if (CardDataUtils.initialized) {
                                // strip the leading type byte of every 64-byte packet
                                int payload = (scratch[13] & 255) << 8 | scratch[14] & 255;

                                if (chunks > 0) {
                                    // The reply length excludes type bytes: 14 header bytes, the
                                    // payload and 2 trailing bytes, so payload 100 gives 116.
                                    length = payload + 14 + 2;
                                } else {
                                    length = 0;
                                }

                                if (chunks >= 1) {
                                    int index = 0;
                                    while (index < chunks) {
                                        // A lone all-zero packet leaves headerCheck entirely and
                                        // ends the round with length 0.
                                        if (chunks == 1) {
                                            boolean empty = true;

                                            for (int k = 0; k < 64; k++) {
                                                if (scratch[k] != 0) {
                                                    empty = false;
                                                }
                                            }

                                            if (empty) {
                                                break headerCheck;
                                            }
                                        }

                                        if (index == chunks - 1) {
                                            if (length > 4096) {
                                                break receive;
                                            }
                                            // For length 116 over two packets: packet 0 filled
                                            // response[0..62], so index 1 gives offset 63 and
                                            // remaining 53, copied from scratch[65] into
                                            // response[63..115].
                                            int offset = index * 63;
                                            int remaining = length - offset;

                                            if (remaining > 0) {
                                                if (index * 64 + 1 + remaining > scratch.length) {
                                                    break receive;
                                                }
                                                System.arraycopy(scratch, index * 64 + 1, response, offset, remaining);
                                            } else {
                                                length = 0;
                                            }
                                        } else {
                                            System.arraycopy(scratch, index * 64 + 1, response, index * 63, 63);
                                        }
                                        index++;
                                    }
                                }
                                break assemble;
                            }

                            if (chunks == 1) {
                                System.arraycopy(scratch, 1, response, 0, 16);
                                length = 16;
                                break assemble;
                            }

                            if (chunks > 1) {
                                // Without initialized, a multi-packet reply takes its 14 header
                                // bytes after packet 0's type byte, then reads the body from
                                // scratch[75], ten bytes into packet 1's payload, but only if
                                // scratch[74] is 68; otherwise length stays payload + 16 while the
                                // body area keeps what response already held.
                                int payload = (scratch[13] & 255) << 8 | scratch[14] & 255;
                                length = payload + 16;
                                if (length > response.length) {
                                    break receive;
                                }

                                System.arraycopy(scratch, 1, response, 0, 14);
                                int remaining = payload + 2;

                                if (scratch[74] == 68) {
                                    if (remaining <= 53) {
                                        System.arraycopy(scratch, 75, response, 14, remaining);
                                    } else {
                                        System.arraycopy(scratch, 75, response, 14, 53);
                                        remaining -= 53;
                                        int destIndex = 67;

                                        // Payload 100: remaining is 102, so 53 bytes fill
                                        // response[14..66] and packet 2 supplies the other 49 at
                                        // response[67..115].
                                        for (int chunkIndex = 2; chunkIndex < chunks; chunkIndex++) {
                                            if (63 - remaining >= 0) {
                                                System.arraycopy(scratch, chunkIndex * 64 + 1, response, destIndex, remaining);
                                                break;
                                            }
                                            System.arraycopy(scratch, chunkIndex * 64 + 1, response, destIndex, 63);
                                            remaining -= 63;
                                            destIndex += 63;
                                        }
                                    }
                                }
                                break assemble;
                            }
                        }
                    }
                    length = 0;
                }
                frameLength = length;
            }

            // The reply has lost every type byte while the request still holds its type slot at
            // index 0, so response[10] and bytes[11] are the same frame position.
            if (frameLength > 0) {
                // a longer reply has to match a request of 12 bytes or more at this position,
                // otherwise keep waiting
                if (frameLength <= 12 || bytes == null || bytes.length < 12 || response[10] == bytes[11]) {
                    resultLength = frameLength;
                    break;
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                now = System.currentTimeMillis();
                resultLength = 0;
            } else {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                now = System.currentTimeMillis();
                resultLength = frameLength;
            }
            frameLength = 0;
        }
           
        // Only the timeout exit leaves elapsed above the limit, so this separates it from an
        // accepted reply.
        if (elapsed > CardDataUtils.defaultTimeout * 1000.0) {
            buf = new byte[]{0x00};
            return buf;
        }
        if (resultLength > 0) {
            buf = new byte[resultLength];
            System.arraycopy(response, 0, buf, 0, resultLength);
            writing = false;
            CardDataUtils.bytesToHex(buf);

            synchronized (AudioLock.class) {
            }

            ((EmvTerminal) listener.d).listener.dataInOutMonitor(buf, true);

            return buf;
        }

        synchronized (AudioLock.class) {
        }

        writing = false;
        return null;
    }
        
    
    /**
     * Sends frame[0..length) as packets whose first byte is a type: a frame of up to 64 bytes goes
     * out as one type-1 packet of exactly length bytes, while a longer one is split into 64-byte
     * packets with frame[0] dropped. A non-positive length or a missing port or stream sends
     * nothing, and write errors are ignored.
     */
    public final void writeFrame(int length, byte[] frame) {
        if (length <= 0) {
            return;
        }

        if (port == null || output == null) {
            return;
        }

        if (length > 64) {
            // split into 64-byte packets: type byte (2 first, 3 middle, 4 last) followed by 63 payload bytes
            int payloadLength = length - 1;
            // One type byte per started 63-byte block: length 130 gives payloadLength 129,
            // packedLength 2 + 1 + 129 = 132 and three packets holding 63, 63 and 3 payload bytes,
            // written as slices of 64, 64 and 4 bytes.
            int packedLength = payloadLength / 63 + 1 + payloadLength;
            byte[] packed = new byte[packedLength];
            int packetCount = packedLength / 64 + 1;

            for (int index = 0; index < packetCount; index++) {
                if (index == packetCount - 1) {
                    packed[index * 64] = 4;
                    System.arraycopy(frame, index * 63 + 1, packed, index * 64 + 1, payloadLength - index * 63);
                } else if (index == 0) {
                    packed[0] = 2;
                    System.arraycopy(frame, 1, packed, 1, 64 - 1);
                } else {
                    packed[index * 64] = 3;
                    System.arraycopy(frame, index * 63 + 1, packed, index * 64 + 1, 64 - 1);
                }
            }

            int packet = 0;
            while (true) {
                int start = packet * 64;

                if (start >= packedLength) {
                    break;
                }

                byte[] chunk = new byte[64];
                packet++;
                int end = packet * 64;

                if (end > packedLength) {
                    System.arraycopy(packed, start, chunk, 0, packedLength - start);
                } else {
                    System.arraycopy(packed, start, chunk, 0, 64);
                }

                // Checked before each slice, so a cancel can leave a frame partly sent.
                if (cancelled) {
                    return;
                }

                reading = true;

                try {
                    if (end > packedLength) {
                        output.write(chunk, 0, packedLength - start);
                    } else {
                        output.write(chunk, 0, 64);
                    }
                }
                catch (IOException e) {
                }

                reading = false;

                synchronized (AudioLock.class) {
                }
            }
        } else {
            if (cancelled) {
                return;
            }

            reading = true;
            try {
                frame[0] = 0x01;
                output.write(frame, 0, length);
            }
            catch (IOException e) {
            }

            reading = false;

            synchronized (AudioLock.class) {
            }
        }

        synchronized (AudioLock.class) {
        }
    }

}
