/*
 * Abstract payload base, inheriting every member from app.codec.ByteEncoder.
 */
package app.model;

public abstract class ModelPayloadBase extends app.codec.ByteEncoder {}
