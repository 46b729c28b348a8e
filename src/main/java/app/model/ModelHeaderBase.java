/*
 * Abstract header base that only inherits from app.codec.ByteConstants.
 */
package app.model;

public abstract class ModelHeaderBase extends app.codec.ByteConstants {}
