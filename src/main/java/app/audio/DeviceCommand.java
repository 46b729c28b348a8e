/*
 * A device command: a type code and flags held by CodecHeader, plus an optional payload. toBytes
 * lays out type, flags, a 16-bit big-endian payload length, the payload and a checksum from
 * Checksum.computeChecksum. It then returns that frame after ByteUtil.encodeAudio. Equality
 * compares the type code and payload bytes only.
 */
package app.audio;

import java.io.ByteArrayOutputStream;

import codec.Checksum;

public final class DeviceCommand extends CodecHeader {
    public final byte[] payload;
    public static final byte[] SIGNATURE_A = {83, 1, -37, -56};
    public static final byte[] SIGNATURE_B = {15, 96, 53, 75, 93, -108, -36, -70};
    /** Set while a command the reader answers slowly is out: the retry timer waits 9 s, not 1 s. */
    public static boolean extendedTimeout;

    public DeviceCommand(byte[] payload, byte command) {
        super(command, (byte) 0);
        // Command 80 is sent with flags -128 (bit 0x80 set); every other code keeps flags 0 from
        // this constructor.
        if (command == 80) {
            this.flags = -128;
        }

        this.payload = payload;
    }

    public DeviceCommand(byte typeCode, byte flags, byte[] payload) {
        super(typeCode, flags);
        this.payload = payload;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    @Override
    public final byte[] toBytes() {
        byte flags = this.flags;
        byte[] payload = this.payload;
        // frame: type, flags, big-endian payload length, payload, checksum
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(this.typeCode);
        frame.write(flags);
        // A null payload is framed as length 0 with no body. Lengths are cut to 16 bits, so 300
        // bytes give 0x01 0x2C and 65536 would give 0x00 0x00.
        frame.write(payload == null ? 0 : (byte)(payload.length >> 8 & 255));
        frame.write(payload == null ? 0 : (byte)(payload.length & 255));
        if (payload != null) {
            frame.write(payload, 0, payload.length);
        }

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(this.typeCode);
        body.write(flags);
        body.write(payload == null ? 0 : (byte)(payload.length >> 8 & 255));
        body.write(payload == null ? 0 : (byte)(payload.length & 255));
        if (payload != null) {
            body.write(payload, 0, payload.length);
        }

        // The checksum covers type, flags, length and payload (the same bytes as body) and closes
        // the frame.
        frame.write(Checksum.computeChecksum(body.toByteArray()));
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(body.toByteArray(), 0, body.size());
        packet.write(Checksum.computeChecksum(body.toByteArray()));
        HexUtils.toHex(packet.toByteArray());
        DefaultKeys device = ByteUtil.device;
        HexUtils.toHex(packet.toByteArray());
        device.getClass();

        // The returned bytes are ByteUtil.encodeAudio's result for the frame, not the raw frame.
        return ByteUtil.encodeAudio(frame.toByteArray());
    }

    @Override
    public final boolean equals(Object o) {
        // Flags are ignored. Two null payloads count as equal; if exactly one is null, the try
        // throws and the result is false.
        if (!(o instanceof DeviceCommand)) {
            return false;
        } else {
            DeviceCommand other;
            if ((other = (DeviceCommand)o).typeCode != this.typeCode) {
                return false;
            } else {
                byte[] otherPayload = other.getPayload();
                byte[] ownPayload = this.payload;
                if (otherPayload == null && ownPayload == null) {
                    return true;
                } else {
                    try {
                        if (otherPayload.length != ownPayload.length) {
                            return false;
                        }

                        for(int i = 0; i < ownPayload.length; ++i) {
                            if (otherPayload[i] != ownPayload[i]) {
                                return false;
                            }
                        }
                    } catch (Exception ignored) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public final Object clone() {
        byte flags = this.flags;
        byte[] payload = this.payload;
        // The copy shares this payload array, so changing its bytes affects both commands.
        return new DeviceCommand(typeCode, flags, payload);
    }
}
