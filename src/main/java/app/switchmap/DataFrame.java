/*
 * Holds a frame as header, tag, status and body, built either by parsing raw bytes or from given
 * parts; in both cases oddParity is set when the second header byte is odd.
 */
package app.switchmap;

public final class DataFrame {

    public final byte tag;
    public final byte[] header;
    public final byte[] body;
    public byte status;
    public boolean oddParity = false;

    public DataFrame(byte[] frame) {
        int length;

        this.header = new byte[2];
        System.arraycopy(frame, 0, this.header, 0, 2);

        byte packed = frame[2];
        // Bits 7-6 of byte 2 become the tag and bits 3-0 the status, while bits 5-4 are dropped;
        // for example, 0xC5 gives tag 3 and status 5.
        this.tag = (byte) ((packed >> 6) & 0x3);
        this.status = (byte) (packed & 0xF);

        // Bytes 3-4 hold a big-endian body length, and the input must hold at least 5 plus that
        // many bytes or arraycopy throws.
        length = ((frame[3] & 0xff) << 8) | (frame[4] & 0xff);
        this.body = new byte[length];
        System.arraycopy(frame, 5, this.body, 0, length);

        // The byte is masked so a signed byte such as 0x81 is marked odd, as in the other
        // constructor.
        if ((this.header[1] & 0xff) % 2 == 1) {
            this.oddParity = true;
        }
    }

    /**
     * The arrays are kept as given, not copied, and header needs at least two bytes.
     */
    public DataFrame(byte[] header, byte tag, byte status, byte[] body) {
        this.header = header;
        this.tag = tag;
        this.status = status;
        this.body = body;

        if ((header[1] & 0xff) % 2 == 1) {
            this.oddParity = true;
        }
    }

    /**
     * Header and body arrays are duplicated, a null body stays null, and oddParity is recomputed
     * by the constructor.
     */
    public final DataFrame copy() {
        byte[] headerCopy;
        byte[] bodyCopy = null;
        int len = header.length;
        headerCopy = new byte[len];
        System.arraycopy(header, 0, headerCopy, 0, len);
        if (body != null) {
            int bodyLen = body.length;
            bodyCopy = new byte[bodyLen];
            System.arraycopy(body, 0, bodyCopy, 0, bodyLen);
        }
        return new DataFrame(headerCopy, tag, status, bodyCopy);
    }

    public final byte[] getHeader() {
        return header;
    }

    public final byte[] getBody() {
        return body;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
