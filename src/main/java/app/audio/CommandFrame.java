package app.audio;

/**
 * A frame the reader sent over the audio link, as MessageParser.handleMessage takes it: the
 * command byte, the flags (nonzero on a retransmission) and the payload.
 */
public final class CommandFrame {
    public final byte command;
    public final byte flags;
    public final byte[] payload;

    public CommandFrame(byte command, byte flags, byte[] payload) {
        this.command = command;
        this.flags = flags;
        this.payload = payload;
    }

    public final byte getCommand() {
        return command;
    }

    public final byte getFlags() {
        return flags;
    }

    public final byte[] getPayload() {
        return payload;
    }
}
