package app.codec;

/** Base class of the reader's model types that carry byte constants. */
public abstract class ByteConstants {
}
