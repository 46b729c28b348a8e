/*
 * Abstract request base that declares nothing beyond app.codec.ByteEncoder.
 */
package app.model;

public abstract class ModelRequestBase extends app.codec.ByteEncoder {}
