/*
 * Runs one action chosen by mode, sharing state through static fields of CommandDispatcher,
 * BBDeviceController and AudioConfig. Modes 0 to 4 pass the same guards first, then either
 * delegate to commLink when one exists or build a DataFrame, record it in
 * CommandDispatcher.lastFrame and send it on the command channel. Any other mode derives audio
 * settings from the phone's model and manufacturer and then picks audioMode.
 */
package app.switchmap;

import android.os.Build;
import app.audio.AudioConfig;

/**
 * Runs one device command, chosen by mode, over the current connection;
 * the default mode applies audio settings for this phone model.
 */
public final class CommandTask implements Runnable {
	/**
	 * 0 to 4 each send one command; any other value runs the audio setup.
	 */
	public final int mode;

	public CommandTask(int mode) {
		this.mode = mode;
	}

	@Override
	public final void run() {
		DeviceError missingChannel = DeviceError.COMM_LINK_UNINITIALIZED;
		ConnectionType audioType = ConnectionType.AUDIO;

		switch (this.mode) {
		case 0:
			// With no channel, the error is posted with an empty message and nothing is sent.
			if (CommandDispatcher.commandChannel == null) {
				CommandDispatcher.callback.postError(missingChannel, "");
				break;
			}
			// When the callback is not in connected mode, a reconnect is requested instead and the
			// command is dropped, not retried.
			if (!CommandDispatcher.callback.isConnectedMode()) {
				CommandDispatcher.callback.reconnect();
				break;
			}
			// An audio channel that is not ready is opened once, and only when no commLink exists;
			// if it is still not ready and no commLink appeared, the command is dropped.
			if (CommandDispatcher.commandChannel.connectionType == audioType && !CommandDispatcher.commandChannel.ready
					&& BBDeviceController.commLink == null) {
				CommandDispatcher.commandChannel.open();
				if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
					break;
				}
			}
			if (BBDeviceController.commLink != null) {
				BBDeviceController.commLink.abort();
			} else {
				String cardTags = HexUtil.encodeHex(ApduConstants.tagList);
				// The payload is tag DF59, then the byte count from lengthHex, then the tag list;
				// the count is half the hex length, since two hex characters make one byte, so 6
				// characters give 3.
				String selectPayload = "DF59" + HexUtil.lengthHex(cardTags.length() / 2) + cardTags;
				CommandDispatcher.modelType = 0;
				// Kept in lastFrame before sending, so the dispatcher holds the frame it last
				// sent.
				CommandDispatcher.lastFrame = new DataFrame(ApduConstants.selectApdu, (byte) 0, (byte) 0, HexUtil.decodeHex(selectPayload));
				CommandDispatcher.commandChannel.sendFrame(CommandDispatcher.lastFrame);
			}
			break;
		case 1:
			if (CommandDispatcher.commandChannel == null) {
				CommandDispatcher.callback.postError(missingChannel, "");
				break;
			}
			if (!CommandDispatcher.callback.isConnectedMode()) {
				CommandDispatcher.callback.reconnect();
				break;
			}
			if (CommandDispatcher.commandChannel.connectionType == audioType && !CommandDispatcher.commandChannel.ready
					&& BBDeviceController.commLink == null) {
				CommandDispatcher.commandChannel.open();
				if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
					break;
				}
			}
			if (BBDeviceController.commLink != null) {
				BBDeviceController.commLink.getVersion();
			} else {
				String condoffQueryData = "D3DF12D7D6D8D9DF8239DADBDF05DF06DF07DF31DF3FDF40D4DF5DDF5EDF25DF10DF0FDF826EDF8328DF8237DF08DF8349DF834ADF834FDF8363DF5FDF8625DF8626";
				// The tag list is wrapped in DF0A with its byte count, again half its hex length.
				String optdolQueryData = "DF0A" + HexUtil.lengthHex(condoffQueryData.length() / 2) + condoffQueryData;
				CommandDispatcher.modelType = 0;
				CommandDispatcher.lastFrame = new DataFrame(ApduConstants.readApdu, (byte) 0, (byte) 0, HexUtil.decodeHex(optdolQueryData));
				CommandDispatcher.commandChannel.sendFrame(CommandDispatcher.lastFrame);
				// Mode 1 clears both protocol flags after sending, mode 2 sets isNewProtocol
				// before sending and clears only isLegacyMode, and mode 4 sets isLegacyMode.
				CommandDispatcher.isLegacyMode = false;
				CommandDispatcher.isNewProtocol = false;
			}
			break;
		case 2:
			if (CommandDispatcher.commandChannel == null) {
				CommandDispatcher.callback.postError(missingChannel, "");
				break;
			}
			if (!CommandDispatcher.callback.isConnectedMode()) {
				CommandDispatcher.callback.reconnect();
				break;
			}
			if (CommandDispatcher.commandChannel.connectionType == audioType && !CommandDispatcher.commandChannel.ready
					&& BBDeviceController.commLink == null) {
				CommandDispatcher.commandChannel.open();
				if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
					break;
				}
			}
			if (BBDeviceController.commLink != null) {
				BBDeviceController.commLink.getVersion();
			} else {
				String newOptdolQueryData = "D3DF12D7D6D8D9DF8239DADBDF05DF06DF07DF31DF3FDF40D4DF5DDF5EDF25DF10DF0FDF826EDF8328DF8237DF8349DF834ADF08DF834FDF8629";
				String newOptdolQueryData2 = "DF0A" + HexUtil.lengthHex(newOptdolQueryData.length() / 2) + newOptdolQueryData;
				CommandDispatcher.modelType = 0;
				// Set before sendFrame, unlike the other flag updates, so it already holds when
				// the send runs.
				CommandDispatcher.isNewProtocol = true;
				CommandDispatcher.lastFrame = new DataFrame(ApduConstants.readApdu, (byte) 0, (byte) 0, HexUtil.decodeHex(newOptdolQueryData2));
				CommandDispatcher.commandChannel.sendFrame(CommandDispatcher.lastFrame);
				CommandDispatcher.isLegacyMode = false;
			}
			break;
		case 3:
			if (CommandDispatcher.commandChannel == null) {
				CommandDispatcher.callback.postError(missingChannel, "");
				break;
			}
			if (!CommandDispatcher.callback.isConnectedMode()) {
				CommandDispatcher.callback.reconnect();
				break;
			}
			if (CommandDispatcher.commandChannel.connectionType == audioType && !CommandDispatcher.commandChannel.ready
					&& BBDeviceController.commLink == null) {
				CommandDispatcher.commandChannel.open();
				if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
					break;
				}
			}
			if (BBDeviceController.commLink != null) {
				BBDeviceController.commLink.stopDetect();
			} else {
				// The fixed length 9 matches the 18 hex characters of the tag string that follows.
				String stopCardDetection = "DF0A" + HexUtil.lengthHex(9) + "DF05DF06DF07D8DF31";
				CommandDispatcher.modelType = 0;
				// Only this mode builds its frame with setApdu; the read modes use readApdu.
				CommandDispatcher.lastFrame = new DataFrame(ApduConstants.setApdu, (byte) 0, (byte) 0, HexUtil.decodeHex(stopCardDetection));
				CommandDispatcher.commandChannel.sendFrame(CommandDispatcher.lastFrame);
			}
			break;
		case 4:
			if (CommandDispatcher.commandChannel == null) {
				CommandDispatcher.callback.postError(missingChannel, "");
				break;
			}
			if (!CommandDispatcher.callback.isConnectedMode()) {
				CommandDispatcher.callback.reconnect();
				break;
			}
			if (CommandDispatcher.commandChannel.connectionType == audioType && !CommandDispatcher.commandChannel.ready
					&& BBDeviceController.commLink == null) {
				CommandDispatcher.commandChannel.open();
				if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
					break;
				}
			}
			if (BBDeviceController.commLink != null) {
				BBDeviceController.commLink.finishTransaction();
			} else {
				String completionData = "D3DF12D7D8D9DADBDF05DF06DF07DF31DF3FDF40DF10DF0F";
				String completionData2 = "DF0A" + HexUtil.lengthHex(completionData.length() / 2) + completionData;
				CommandDispatcher.modelType = 0;
				CommandDispatcher.lastFrame = new DataFrame(ApduConstants.readApdu, (byte) 0, (byte) 0, HexUtil.decodeHex(completionData2));
				CommandDispatcher.commandChannel.sendFrame(CommandDispatcher.lastFrame);
				CommandDispatcher.isLegacyMode = true;
				CommandDispatcher.isNewProtocol = false;
			}
			break;
		default:
			// Each AudioConfig value comes from the model, and for most also the manufacturer. The
			// values are computed before the recorder step, because BeatDetector reads sampleRate,
			// m7Flag and m9Flag.
			String model = Build.MODEL;
			String manufacturer = Build.MANUFACTURER;
			AudioConfig.m8Flag = AudioConfig.computeFlagA(model, manufacturer);
			AudioConfig.m1Flag = AudioConfig.computeFlagB(model, manufacturer);
			AudioConfig.m2Flag = AudioConfig.computeFlagC(model, manufacturer);
			AudioConfig.m3Flag = AudioConfig.computeFlagD(model);
			AudioConfig.m4Flag = AudioConfig.computeFlagE(model, manufacturer);
			AudioConfig.m5Flag = AudioConfig.computeFlagF(model, manufacturer);
			AudioConfig.sampleRate = AudioConfig.computeSampleRate(model, manufacturer);
			AudioConfig.m6Flag = AudioConfig.computeAltMode(model);
			AudioConfig.m7Flag = AudioConfig.computeVariant(model);
			AudioConfig.m9Flag = AudioConfig.computeGainA(model, manufacturer);
			AudioConfig.m10Flag = AudioConfig.computeGainB(model, manufacturer);
			AudioConfig.m13Flag = "";
			// The decoder is replaced and device settings applied only for an audio session with
			// no commLink. The 200 ms sleep sits between the two steps, and an interrupt is
			// printed and ignored.
			if (BBDeviceController.commLink == null && AudioConfig.device.getCurrentMode() == audioType) {
				AudioRecorder recorder = AudioConfig.recorder;
				recorder.decoder = new BeatDetector(AudioConfig.sampleRate, AudioConfig.m7Flag, AudioConfig.m9Flag);
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AudioConfig.applyDeviceSettings();
			}
			// audioMode is set even when the step above was skipped. With m6Flag, 2000 gives 3,
			// 4000 gives 1 and any other rate 0x11; without it, 2000 gives 2, 4000 gives 0 and
			// others 0x10, so 44100 with m6Flag false gives 0x10.
			if (AudioConfig.m6Flag) {
				if (AudioConfig.sampleRate == 2000){
					AudioConfig.audioMode = 3;
				} else if (AudioConfig.sampleRate == 4000) {
					AudioConfig.audioMode = 1;
				} else {
					AudioConfig.audioMode = 0x11;
				}
			} else if (AudioConfig.sampleRate == 2000) {
				AudioConfig.audioMode = 2;
			} else if (AudioConfig.sampleRate == 4000) {
				AudioConfig.audioMode = 0;
			} else {
				AudioConfig.audioMode = 0x10;
			}
			break;
		}
	}
}
