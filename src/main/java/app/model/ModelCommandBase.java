/*
 * Abstract command base with no members beyond app.codec.ByteConstants.
 */
package app.model;

public abstract class ModelCommandBase extends app.codec.ByteConstants {}
