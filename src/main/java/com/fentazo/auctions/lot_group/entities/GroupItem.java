package com.fentazo.auctions.lot_group.entities;

/** The lot group a live auction's lot message is about ("group_item"). */
public class GroupItem {

    private String id;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "GroupItem{id='" + id + "'}";
    }
}
