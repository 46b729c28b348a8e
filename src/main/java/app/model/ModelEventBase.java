/*
 * Abstract event base; all content comes from app.codec.ByteConstants.
 */
package app.model;

public abstract class ModelEventBase extends app.codec.ByteConstants {}
