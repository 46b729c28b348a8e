/*
 * Abstract notification base, empty apart from app.codec.ByteConstants inheritance.
 */
package app.model;

public abstract class ModelNotificationBase extends app.codec.ByteConstants {}
