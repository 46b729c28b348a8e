/*
 * Abstract root for models, adding nothing to app.codec.ByteEncoder's behaviour.
 */
package app.model;

public abstract class ModelBase extends app.codec.ByteEncoder {}
