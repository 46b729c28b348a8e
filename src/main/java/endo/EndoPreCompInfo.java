package endo;

import org.bouncycastle.math.ec.PreCompInfo;

import ec.ECPoint;

/** A point's cached image under an endomorphism, kept with the endomorphism it belongs to. */
public class EndoPreCompInfo implements PreCompInfo {
    public Endomorphism endomorphism;
    public ECPoint mappedPoint;
}
