/*
 * Abstract state base adding no members to app.codec.ByteEncoder.
 */
package app.model;

public abstract class ModelStateBase extends app.codec.ByteEncoder {}
