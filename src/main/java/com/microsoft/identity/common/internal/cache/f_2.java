/*
 * Empty interface with no methods; it only names a type.
 */
package com.microsoft.identity.common.internal.cache;

public interface f_2 {

}
