/*
 * Builds a command frame from a fixed lead byte, typeCode and flags, appends Checksum.compute over
 * those three bytes, and returns the frame after passing it through ByteUtil.encodeAudio.
 */
package app.audio;

import java.io.ByteArrayOutputStream;

import codec.Checksum;

public final class MacCommand extends CodecHeader
{
    @Override
    public final Object clone()
    {
        // Copies by constructing a fresh instance from typeCode and flags rather than calling
        // super.clone.
        return new MacCommand(typeCode, flags);
    }

    public MacCommand(byte typeCode, byte flags) {
        super(typeCode, flags);
    }

    @Override
    public final byte[] toBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // write keeps only the low eight bits, so -15 is stored as 0xF1.
        bos.write(-15);
        bos.write(typeCode);
        bos.write(flags);
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
        bos2.write(-15);
        bos2.write(typeCode);
        bos2.write(flags);

        /* Checksum */
        byte[] val = Checksum.compute(bos2.toByteArray());
        // The checksum covers only the three bytes in bos2, which match the first three in bos.
        bos.write(val, 0, val.length);

        ByteArrayOutputStream bos3 = new ByteArrayOutputStream();
        byte[] ba = bos2.toByteArray();
        bos3.write(ba, 0, bos2.size());

        byte[] clear = Checksum.compute(bos2.toByteArray());
        bos3.write(clear, 0, clear.length);

        HexUtils.toHex(bos3.toByteArray());
        DefaultKeys device = ByteUtil.device;
        HexUtils.toHex(bos3.toByteArray());
        device.getClass();
        return ByteUtil.encodeAudio(bos.toByteArray());
    }

    public static final byte[] HEADER_BYTES = {-30, 43, 84, -32};
    public static final byte[] TRAILER_BYTES = {-31, 65, -90, 27, -18, -4, 29, 23};
}
