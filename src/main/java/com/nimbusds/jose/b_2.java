package com.nimbusds.jose;

/** A type the shrunk code implements without members of its own. */
public interface b_2 {
}
