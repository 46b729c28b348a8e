/*
 * Runs the background side of a SerialLink in one of three modes, all through the link's public
 * fields. Mode 0 retries openPort every 2 s under the static SerialLink.busy guard and posts the
 * link's runnable to its main-thread handler once the port opens. Mode 1 waits for one reply,
 * reassembles it into link.rxBuffer, decodes it with CardFrameDecoder and hands the CardData to
 * link.listener, or reports a timeout after link.maxRetries empty rounds. Polling mode reads
 * unsolicited replies whenever EmvTerminal's flags allow and passes parsed or fixed-code CardData
 * to the same listener.
 */
package app.serial;

import app.emv.CardData;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.frame.CardFrameDecoder;
import app.audio.AudioLock;
import java.io.IOException;
import java.util.Arrays;

// Background thread for a SerialLink: opens the port (mode 0), waits for a single
// response (mode 1) or keeps polling for incoming frames (any other mode).
public final class SerialWorker extends Thread {
   
    /**
     * Serial link this worker operates on
     */
    public final SerialLink link;

    /**
     * Loop flag: modes 0 and 1 run until it is set, the polling mode runs while it is set
     */
    public boolean stopped;

    // 0: open the port, 1: wait for one response, otherwise: poll for incoming frames
    public int mode;


    /**
     * Polling constructor; clearing stopped later ends that loop after its current poll, and the
     * thread then sets link.worker to null.
     */
    public SerialWorker(SerialLink link) {
    	
        mode = 2;
        this.link = link;
        stopped = true;
    }

    /**
     * Modes 0 and 1 start with stopped false; any other mode given here polls with stopped false,
     * so that loop exits at once, and polling needs the one-argument constructor.
     */
    public SerialWorker(SerialLink link, int mode) {
    	
        this.mode = mode;
        this.link = link;
        this.stopped = false;
    }

    /**
     * The argument is ignored and only chooses this overload, which means mode 0.
     */
    public SerialWorker(SerialLink link, Object unused) {
        this(link, 0);
    }

    /**
     * The argument is ignored and only chooses this overload, which means polling mode with
     * stopped already true.
     */
    public SerialWorker(SerialLink link, org.bouncycastle.jcajce.provider.symmetric.a_2 unused) {
        this(link);
    }
    
    @Override // java.lang.Thread
    public final void run() {
        // switch matches by value, so mode 1 reaches case 1 though default is written before it;
        // each case returns.
        switch (mode) {
            case 0: {
            	
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (true) {
                    // Ends once the port is open, whichever thread opened it, or when stopped is
                    // set.
                    if ((stopped) || (link.port != null)) {
                        break;
                    }
                	
                    boolean b = false;
                    
                    // A worker that finds busy set skips the open this round and only sleeps; busy
                    // is cleared again on both outcomes.
                    if (!SerialLink.busy) {
                    	
                        SerialLink.busy = true;
                        
                        if (link.openPort()) {
                            synchronized (AudioLock.class) {
                            }
                            synchronized (AudioLock.class) {
                            }
                            // posted runs later on the main looper, not on this thread.
                            link.handler.post(link.posted);
                            
                            SerialLink.busy = false;
                            b = true;
                        } else {
                            SerialLink.busy = false;
                        }
                    }
                    
                    // Success sets stopped, so the loop ends after the 2 s sleep; a failed or
                    // skipped attempt clears it and tries again 2 s later.
                    stopped = b;
                    
                    try {
                    	
                        Thread.sleep(2000L);
                        
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            
            default: {
                // Reused by every poll: each poll writes from index 0 and only the first read
                // bytes are used.
                byte[] buf = new byte[4096];
                
                while (stopped) {
                	
                    // Reads only after preflight, while sleepWhileBusy is set and no command is
                    // running; deviceBusy stays true for the read window.
                    if ((EmvTerminal.preflightDone) && (EmvTerminal.sleepWhileBusy) && (!EmvTerminal.inCommand)) {
                        int[] table = CardDataUtils.crcTable;
                        
                        EmvTerminal.deviceBusy = true;
                        
                        try {
                            Thread.sleep(30L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        
                        int read = 0;
                        if ((link.port != null) && (link.input != null)) {
                        	
                            Arrays.fill(link.scratch, (byte)0);
                            
                            byte[] buf2 = new byte[64];
                            int read2 = 0;
                            boolean discard = false;
                            
                            // Reads packets until the reply is complete or read returns -1; an
                            // error, cancel, overflow or six fruitless polls discard the whole
                            // poll.
                            while (read2 != -1) {
                            	
                                if (link.cancelled) {
                                    discard = true;
                                    break;
                                }
                                
                                link.reading = true;
                                
                                int attempt = 0;
                                int available = 0;
                                boolean complete = false;
                                boolean failed = false;
                                while ((available == 0) && (attempt < 6)) {
                                    try {
                                        available = link.input.available();
                                    } catch (IOException ex) {
                                        failed = true;
                                        break;
                                    }
                                    if (available > 0) {
                                        synchronized (AudioLock.class) {
                                        }
                                    }
                                    // Tested right after available(), so once data is collected
                                    // the first idle poll ends the reply without another sleep.
                                    if ((available == 0) && (read > 0)) {
                                        // nothing more pending after data arrived: the frame is complete
                                        complete = true;
                                        break;
                                    }
                                    try {
                                        Thread.sleep(50L);
                                    } catch (InterruptedException e) {
                                    }
                                    attempt++;
                                }
                                
                                if (complete) {
                                    break;
                                }
                                
                                if (failed) {
                                    link.reading = false;
                                    discard = true;
                                    break;
                                } else {
                                    // Six polls used up: the poll is dropped along with any bytes
                                    // already collected.
                                    if (attempt >= 6) {
                                        discard = true;
                                        break;
                                    }
                                    
                                    try {
                                    	
                                        read2 = link.input.read(buf2);
                                        
                                    } catch (IOException ex) {
                                    	
                                        link.reading = false;
                                        discard = true;
                                        break;
                                    }
                                }
                                
                                link.reading = false;
                                // A full packet adds its 63 bytes after the type byte.
                                if (read2 == 64) {
                                    if (read + 63 > buf.length) {
                                        discard = true;
                                        break;
                                    }
                                	
                                    System.arraycopy(buf2, 1, buf, read, 63);
                                    read += 63;
                                    
                                } else if (read2 == -1) {
                                    break;
                                } else if ((read2 != 0) && (read2 > 0)) {
                                    if (read + read2 > buf.length) {
                                        discard = true;
                                        break;
                                    }
                                	
                                    System.arraycopy(buf2, 1, buf, read, read2);
                                    read += read2 - 1;
                                }
                            }
                            // A discarded poll reports nothing; otherwise every trailing 0 byte is
                            // trimmed, padding or data alike.
                            if (discard) {
                                read = 0;
                            } else {
                                // drop trailing zero padding
                                while (true) {
                                    int start = read - 1;
                                    if ((start < 0) || (buf[start] != 0)) {
                                        break;
                                    }
                                    
                                    read = start;
                                }
                            }
                        }
                        if (read > 0) {
                        	
                            // Two byte pairs at positions 10 and 11 are reported as CardData with
                            // only a fixed resultCode and are not parsed. continue skips the
                            // deviceBusy reset at the end of this branch, so it stays true until a
                            // later poll gets there.
                            if ((read > 12) && (buf[10] == 2) && (buf[11] == -96)) {
                            	
                                CardData cardData2 = new CardData();
                                cardData2.resultCode = 61088;
                                link.listener.f(cardData2);
                                
                                try {
                                    Thread.sleep(30L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            } else if ((read > 12) && (buf[10] == -18) && (buf[11] == -16)) {
                                CardData cardData3 = new CardData();
                                cardData3.resultCode = 61168;
                                link.listener.f(cardData3);
                                try {
                                    Thread.sleep(30L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            } else {
                                // Other replies are copied to their exact length and parsed into a
                                // new CardData before being passed on.
                                byte[] copy = new byte[read];
                                System.arraycopy(buf, 0, copy, 0, read);
                                
                                CardData cardData4 = new CardData();
                                
                                CardDataUtils.parseResponse(copy, cardData4);
                                CardDataUtils.logBytes(copy);
                                
                                synchronized (AudioLock.class) {
                                }
                                
                                link.listener.f(cardData4);
                            }
                        }
                        try {
                            Thread.sleep(30L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        
                        EmvTerminal.deviceBusy = false;
                    } else {
                    	
                        // Gate closed: after 30 ms, if preflight is still pending with
                        // sleepWhileBusy set, wait 950 ms more and report a fixed resultCode
                        // unless a command is running, so that report repeats roughly once a
                        // second.
                        try {
                            Thread.sleep(30L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        
                        if ((!EmvTerminal.preflightDone) && (EmvTerminal.sleepWhileBusy)) {
                        	
                            try {
                                Thread.sleep(950L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            
                            if (!EmvTerminal.inCommand) {
                            	
                                CardData cardData = new CardData();
                                cardData.resultCode = 61092;
                                link.listener.f(cardData);
                            }
                        }
                    }
                }
                
                // Reached once stopped is cleared; link.worker is nulled whichever worker it
                // holds.
                link.worker = null;
                return;
            }
            
            // Runs rounds while the link's retryCount is below maxRetries and the worker is not
            // stopped. retryCount lives on the link and is not cleared here, so a new mode-1
            // worker continues from that count. A round without data sleeps about 100 + 300 + 100
            // ms, so 200 rounds take roughly 100 s.
            case 1: {
            	
                while ((link.retryCount < link.maxRetries) && (!stopped)) {
                
                	try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                	
                    byte[] destBuf = link.rxBuffer;
                    int frameLength = 0;
                    int retry = 0;
                    int avail = 0;
                    
                    if ((link.port != null) && (link.input != null)) {
                    	
                        // A fresh zeroed array each round, so an earlier read cannot leak into
                        // this one; the field is replaced rather than refilled.
                        link.scratch = new byte[4096];
                        
                        if (!link.cancelled) {
                        	
                            link.reading = true;

                            // Up to six polls 50 ms apart; an IOException forces retry to 6, which
                            // skips the read below.
                            while ((avail == 0) && (retry < 6)) {
                            	
                                try {
                                    avail = link.input.available();
                                } catch (IOException ex) {
                                    // give up without reading
                                    link.reading = false;
                                    retry = 6;
                                    break;
                                }
                                try {
                                    Thread.sleep(50L);
                                } catch (InterruptedException e) {
                                }
                                retry++;
                            }
                            
                            // Runs at most once, since every path ends at the break at its bottom;
                            // a read IOException counts as zero bytes.
                            while (retry < 6) {
                                int bytesRead;
                            	
                                try {
                                    bytesRead = link.input.read(link.scratch);
                                } catch (IOException ex) {
                                    bytesRead = 0;
                                }
                                
                                link.reading = false;
                                
                                if (bytesRead > 0) {
                                	
                                    byte[] packet = link.scratch;
                                    // Byte 0 is a header: a byte count below 64 for a single
                                    // packet, or 191 for a run of full packets.
                                    int statusByte = packet[0] & 0xFF;
                                    
                                    // With packet[1] equal to 2, bytes 2 and 3 give a length low
                                    // byte first, and the header must equal it plus 6. Bytes 10
                                    // and 0 give 10, so header 16 passes, 17 bytes from scratch[1]
                                    // are copied and frameLength is 16.
                                    if (packet[1] == 2) {
                                        int responseCode = packet[2] & 0xFF;
                                        
                                        int totalLength = (packet[3] & 0xFF) * 256 + responseCode;
                                        if ((statusByte == totalLength + 6) && (statusByte < 64)) {
                                            for (int i = 0; i < statusByte + 1; i++) {
                                                destBuf[i] = link.scratch[(i + 1)];
                                            }
                                            frameLength = statusByte;
                                            break;
                                        }
                                    }
                                    
                                    // Any other header below 64 counts bytes without that check;
                                    // the copy takes statusByte + 1 bytes while frameLength is
                                    // statusByte, and header 0 gives no reply.
                                    if (statusByte < 64) {
                                    	
                                        for (int i = 0; i < statusByte + 1; i++) {
                                            destBuf[i] = link.scratch[(i + 1)];
                                        }
                                        frameLength = statusByte;
                                        
                                    } else if (statusByte == 191) {
                                        // 64-byte packets, each led by a header byte (191 = full packet, 1..63 = last packet length)
                                        int startIndex = 0;
                                        int skipped = 0;
                                        int total = 0;
                                        // startIndex counts output bytes and skipped counts
                                        // headers passed, so their sum is the read position,
                                        // checked as a header at each 64-byte boundary. With
                                        // header 191 and 63 bytes, then header 20: scratch[1..63]
                                        // fill destBuf[0..62], total becomes 63 + 20 = 83 and
                                        // scratch[65..84] go to destBuf[63..82].
                                        while (startIndex + skipped < 4096) {
                                            int index = startIndex + skipped;
                                            if (index % 64 == 0) {
                                                int chunkLen = link.scratch[index] & 0xFF;
                                                if (chunkLen == 191) {
                                                    total += 63;
                                                } else {
                                                    if ((chunkLen < 64) && (chunkLen > 0)) {
                                                        total += chunkLen;
                                                        
                                                        int offset = skipped + 1;
                                                        for (int k = 0; k < chunkLen; k++) {
                                                            destBuf[(startIndex + k)] = link.scratch[(startIndex + offset + k)];
                                                        }
                                                        
                                                        break;
                                                    }
                                                    // Header 0 ends the walk; any other value is stepped
                                                    // over without adding to total.
                                                    if (chunkLen == 0) {
                                                        break;
                                                    }
                                                }
                                                skipped++;
                                            }
                                            
                                            destBuf[startIndex] = link.scratch[(startIndex + skipped)];
                                            startIndex++;
                                        }
                                        frameLength = total;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (frameLength > 0) {
                        stopped = true;
                        CardData cardData = new CardData();
                        
                        byte[] copy = new byte[frameLength];
                        System.arraycopy(link.rxBuffer, 0, copy, 0, frameLength);
                        
                        // The same status byte values select status decoding at index 3 when
                        // copy[0] is 2, or the offset variant at index 4 when copy[1] is 2; all
                        // else goes to decodeFrame. copy[1] = 2 with copy[4] = -64 goes to
                        // decodeOffsetStatusFrame.
                        if ((frameLength > 3) && (copy[0] == 2) && ((copy[3] == -128) || (copy[3] == -127) || (copy[3] == -125) || (copy[3] == -124) || (copy[3] == -123) || (copy[3] == -122) || (copy[3] == -64))) {
                        	
                            CardFrameDecoder.decodeStatusFrame(copy, cardData, 0);
                        } else {
                        	
                            if ((frameLength > 4) && (copy[1] == 2)) {

                                if (copy[4] == -128) {
                                	
                                    CardFrameDecoder.decodeOffsetStatusFrame(copy, cardData);
                                }
                              
                                else if ((copy[4] == -127) || (copy[4] == -125) || (copy[4] == -124) || (copy[4] == -123) || (copy[4] == -122) || (copy[4] == -64)) {
                                	
                                    CardFrameDecoder.decodeOffsetStatusFrame(copy, cardData);
                                } else {
                                	
                                    CardFrameDecoder.decodeFrame(copy, cardData);
                                }
                            } else {
                            	
                                CardFrameDecoder.decodeFrame(copy, cardData);
                            }
                        }
                        // Logs the whole 4096-byte rxBuffer, not just the copy.
                        CardDataUtils.logBytes(link.rxBuffer);
                        
                        synchronized (AudioLock.class) {
                        }
                        
                        link.listener.f(cardData);
                        
                        break;
                    }
                    
                    // Only rounds without a reply count toward maxRetries.
                    link.retryCount += 1;
                    
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                // A timeout is reported only when the count is used up, not after a reply or an
                // outside stop; it goes to the listener of the EmvTerminal cast from the link
                // listener's d field.
                if (link.retryCount >= link.maxRetries) {
                	
                    stopped = true;
                    com.google.android.material.button.e_2 terminalCallback = link.listener;
                    
                    synchronized (AudioLock.class) {
                    }
                    ((EmvTerminal)terminalCallback.d).listener.timeout(24);
                }
                // Every mode-1 exit, whether after a reply, a timeout or an outside stop, clears
                // link.writing and EmvTerminal.inCommand.
                link.writing = false;
                EmvTerminal.inCommand = false;
                return;
            }
        }
    }
}
