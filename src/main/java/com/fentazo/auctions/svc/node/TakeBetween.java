/*
 * Holds an integer min and max pair read from JSON, exposed through getters and printed as
 * TakeBetween{min=..., max=...}. Keys absent from the JSON leave the values at 0.
 */
package com.fentazo.auctions.svc.node;

public class TakeBetween {

    private int min;
    private int max;


    public int getMax() {
        return max;
    }


    public int getMin() {
        return min;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TakeBetween{");
        sb.append("min=").append(min);
        sb.append(", max=").append(max);
        sb.append('}');
        return sb.toString();
    }
}
