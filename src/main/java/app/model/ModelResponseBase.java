/*
 * Abstract response base, an empty subclass of app.codec.ByteEncoder.
 */
package app.model;

public abstract class ModelResponseBase extends app.codec.ByteEncoder {}
