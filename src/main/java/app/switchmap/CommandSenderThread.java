/*
 * Runs one of several jobs on its own thread, chosen by kind. Kind 1 is a sender loop: it waits on
 * session.monitor until a DataFrame is queued in session.pending, builds a byte frame of header,
 * flag byte, length, body and checksum, and can pad and transform it with the session key. It then
 * splits the result into chunkSize pieces in session.outgoingChunks, can start a
 * ResponseTimeoutThread for a retry packet, and transmits the first packet. Every other kind
 * sleeps 500 ms and then resets session.receiveBuffer unless requestStop came first. The kind 1
 * loop returns only when stopRequested is set.
 */
package app.switchmap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.audio.AudioConfig;

public final class CommandSenderThread extends Thread {
	
	public final int kind;
	public static final int DEFAULT_MODE = 0;
	public boolean stopRequested;
	public final DeviceSession session;

	/**
	 * Every kind just sets the flag; a kind 1 thread parked in monitor.wait sees it only after the
	 * monitor is notified.
	 */
	public void requestStop() {
		switch (kind) {
		case DEFAULT_MODE:  stopRequested = true; break;
		case 1:  stopRequested = true; break;
		case 2:  stopRequested = true; break;
		default: stopRequested = true; break;
		}
	}

	public void run() {
		switch (kind) {
		case DEFAULT_MODE:
			try {
				// An interrupt ends the sleep early and is ignored, so the reset still happens
				// unless stop was requested.
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
			if (!stopRequested) {
				if (session.receiveBuffer != null)
					session.receiveBuffer.reset();
			}
			return;
		
		case 1:
			do {
				// Sleeps while nothing is queued; interrupts are swallowed and the condition
				// rechecked, so only a notify on session.monitor wakes it, such as the one
				// ResponseTimeoutThread issues after its last retry.
				while (!stopRequested && session.pending.size() <= 0)
					synchronized (session.monitor) {
						try {
							session.monitor.wait();
						}
						catch (InterruptedException ex) {
						}
					}
				if (stopRequested)
					return;
				if (session.pending == null)
					continue;
				DataFrame dataframe = (DataFrame) session.pending.remove(0);
				boolean wasSecure = session.secure;
				BBDeviceController controller = session.controller;
				// An unsecured session is prepared first; in legacy mode the dequeued frame is
				// then dropped and only detection is switched on or off by whether preparation
				// secured the session. Outside legacy mode a still unsecured session also drops
				// the frame, as the secure branch is skipped.
				if (!wasSecure) {
					session.prepareSession();
					if (CommandDispatcher.isLegacyMode) {
						CommandDispatcher.lastFrame = null;
						if (session.secure) {
							controller.setDetecting(true);
							continue;
						}
						controller.setDetecting(false);
						continue;
					}
				}
				if (session.secure) {
					// Only the extended-timeout header sets these static flags; the
					// ResponseTimeoutThread constructor reads them and then uses 9000 ms, or 90000
					// ms when tag DF2F holds 8C86, instead of the computed timeout.
					boolean isExtendedCommand = Arrays.equals(dataframe.header, ApduConstants.EXTENDED_TIMEOUT_COMMAND);
					byte body[] = dataframe.body;
					if (isExtendedCommand) {
						DeviceSession.extendedCommand = true;
						String tagValue = tlv.TlvParser.findTag("DF2F", (tlv.TlvParser
								.parse(HexUtil.toHexString(body)))).value;
						if (tagValue != null && tagValue.equalsIgnoreCase("8C86"))
							DeviceSession.veryLongTimeout = true;
						else
							DeviceSession.veryLongTimeout = false;
					} else {
						DeviceSession.extendedCommand = false;
						DeviceSession.veryLongTimeout = false;
					}
					ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
					byte header[] = dataframe.header;
					bytearrayoutputstream.write(header, 0, header.length);
					// Flag byte: low two bits of tag in bits 7 to 6, low four bits of status in
					// bits 3 to 0; tag 2 with status 5 gives 0x85.
					bytearrayoutputstream
							.write((dataframe.tag & 3) << 6
									| dataframe.status & 0xf);
					// Length is two bytes, high byte first: a 300 byte body gives 0x01 0x2C; a
					// null body writes 0x00 0x00 and no body bytes.
					int bodyLength = body == null ? 0 : body.length;
					if (body != null) {
						bytearrayoutputstream.write(bodyLength >> 8 & 0xff);
						bytearrayoutputstream.write(bodyLength & 0xff);
						bytearrayoutputstream.write(body, 0, bodyLength);
					} else {
						bytearrayoutputstream.write(0);
						bytearrayoutputstream.write(0);
					}
					// The checksum covers every byte written so far and becomes the last byte of
					// frame.
					bytearrayoutputstream.write(codec.Checksum
							.computeChecksum(bytearrayoutputstream.toByteArray()));
					byte frame[] = bytearrayoutputstream.toByteArray();
					boolean encrypt = DeviceSession.encryptionEnabled;
					session.outgoingChunks = new ArrayList();
					byte payload[] = frame;
					if (encrypt) {
						// With encryption on, a second checksum over the whole frame, first
						// checksum included, is appended before padding.
						byte checksum = codec.Checksum.computeChecksum(frame);
						byte withChecksum[] = new byte[frame.length + 1];
						System.arraycopy(frame, 0, withChecksum, 0,
								frame.length);
						withChecksum[frame.length] = checksum;
						byte key[] = DeviceSession.sessionKey;
						int length = withChecksum.length;
						int padding;
						int p;
						// pad to a multiple of 8 bytes, each pad byte holding the pad length
						if (length % 8 == 0)
							padding = 8;
						else
							padding = 8 - length % 8;
						byte padded[] = new byte[length + padding];
						System.arraycopy(withChecksum, 0, padded, 0, length);
						for (p = 0; p < padding; p++)
							padded[-1 + padded.length - p] = (byte) padding;

						// The padded bytes go through CryptoUtil.computeMac with the session key,
						// and that output replaces the plain frame for chunking.
						payload = CryptoUtil.computeMac(padded, key);
					}
					int offset = 0;
					// Pieces keep their order and the last may be shorter: 45 bytes with chunkSize
					// 20 give 20, 20 and 5.
					while (offset < payload.length) {
						int chunkLength = Math.min(session.chunkSize, payload.length
								- offset);
						byte chunk[] = new byte[chunkLength];
						System.arraycopy(payload, offset, chunk, 0, chunkLength);
						session.outgoingChunks.add(chunk);
						offset += session.chunkSize;
					}
					// Resetting chunkIndex makes nextPacket start from the first chunk; a null
					// first packet skips the frame without transmitting.
					session.chunkIndex = 0;
					byte firstPacket[] = session.nextPacket(
							false);
					if (firstPacket == null)
						continue;
					// Only frames with oddParity false get a retry packet and a response timeout;
					// retryCount is reset and any running timeout cancelled before the new one
					// starts.
					if (!dataframe.oddParity) {
						byte retryPacket[] = session
								.nextPacket(!false);
						session.retryCount = 0;
						session.cancelTimeout();
						// The base comes from baseTimeouts for the connection type and is scaled
						// by header: 1000 ms becomes 4000 for a fourfold header, or 48000 for the
						// twelvefold header when controller.defaultState is 4, before the cap
						// below.
						int timeoutMs = ((Integer) DeviceSession.baseTimeouts
								.get(session.connectionType)).intValue();
						if (Arrays.equals(header,
								ApduConstants.SEVENFOLD_TIMEOUT_COMMAND))
							timeoutMs *= 7;
						else
						if (Arrays.equals(header,
								ApduConstants.FOURFOLD_TIMEOUT_COMMAND)
								|| Arrays.equals(header,
										ApduConstants.FOURFOLD_TIMEOUT_COMMAND_SECOND)
								|| Arrays.equals(header,
										ApduConstants.FOURFOLD_TIMEOUT_COMMAND_THIRD))
							timeoutMs *= 4;
						else
						if (Arrays.equals(header,
								ApduConstants.TWELVEFOLD_TIMEOUT_COMMAND))
							if (controller.defaultState == 4)
								timeoutMs = timeoutMs * 4 * 12;
							else
								timeoutMs *= 12;
						else
						if (Arrays.equals(header,
								ApduConstants.THREEFOLD_TIMEOUT_COMMAND))
							timeoutMs *= 3;
						else
						if (Arrays.equals(header,
								ApduConstants.TWOFOLD_TIMEOUT_COMMAND)
								|| Arrays.equals(
										header,
										ApduConstants.TWOFOLD_TIMEOUT_COMMAND_SECOND))
							timeoutMs *= 2;
						else
						if (Arrays.equals(header,
								ApduConstants.FOURFOLD_TIMEOUT_COMMAND_FOURTH))
							timeoutMs *= 4;
						// On audio links (body bytes + lead-in + lead-out) * 8 / sampleRate is
						// added; above 11000 Hz the lead lengths are first scaled by 3.675 and
						// rounded up. A null body throws here and is swallowed, leaving the scaled
						// timeout.
						if (session.connectionType == ConnectionType.AUDIO)
							try {
								int bodyBytes = body.length;
								double base = timeoutMs;
								double leadIn;
								double leadOut;
								double transferTime;
								if (AudioConfig.sampleRate > 11000D) {
									leadIn = Math
											.ceil(3.675D * (double) AudioConfig.leadInLength);
									leadOut = Math
											.ceil(3.675D * (double) AudioConfig.leadOutLength);
								} else {
									leadIn = AudioConfig.leadInLength;
									leadOut = AudioConfig.leadOutLength;
								}
								transferTime = ((double) bodyBytes + leadIn + leadOut) * 8D
										/ (double) AudioConfig.sampleRate;
								timeoutMs = (int) (base + transferTime);
							} catch (Exception exception) {
							}
						else
						if (session.connectionType == ConnectionType.USB
								&& Arrays.equals(
										header,
										ApduConstants.USB_TWOFOLD_TIMEOUT_COMMAND))
							timeoutMs *= 2;
						// 48000 becomes 15000 here; the ResponseTimeoutThread constructor can
						// still replace the value for extended commands.
						if (timeoutMs > 15000)
							timeoutMs = 15000;
						(session.timeoutThread = new ResponseTimeoutThread(
								session, retryPacket, timeoutMs)).start();
					}
					// The first packet is sent whether or not a timeout was armed.
					session.transmit(firstPacket);
					continue;
				}
			} while (true);

		case 2:
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
			// Same delayed reset as kind 0, but receiveBuffer is not null-checked.
			if (!stopRequested)
				session.receiveBuffer.reset();
			return;

		default:
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
			if (!stopRequested)
				session.receiveBuffer.reset();
			return;
		}
	}

	public CommandSenderThread(DeviceSession session, int kind) {
		super();
		stopRequested = false;
		this.kind = kind;
		this.session = session;
	}
}
