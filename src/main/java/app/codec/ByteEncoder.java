package app.codec;

/** Base class of the reader's model types that carry an encoding. */
public abstract class ByteEncoder {
}
