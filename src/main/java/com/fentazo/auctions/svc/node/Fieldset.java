package com.fentazo.auctions.svc.node;

/**
 * A named set of fields the server adds to an answer; its name is the "fieldset" query value.
 */
public class Fieldset {

    private final String name;

    public Fieldset(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
