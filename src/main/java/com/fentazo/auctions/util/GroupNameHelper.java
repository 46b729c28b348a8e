package com.fentazo.auctions.util;

import com.fentazo.auctions.svc.node.GroupEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a new either-or group: the first letter (A, B, ...; then A2, B2, ...) no group of the
 * customer's has yet.
 */
public class GroupNameHelper {

    private final List<GroupEntry> groupEntries = new ArrayList<>();

    public void setGroupEntries(List<GroupEntry> entries) {
        groupEntries.clear();
        groupEntries.addAll(entries);
    }

    public String getName() {
        for (int round = 1; ; round++) {
            for (char letter = 'A'; letter <= 'Z'; letter++) {
                String name = round == 1 ? String.valueOf(letter) : letter + String.valueOf(round);
                if (!isUsed(name)) {
                    return name;
                }
            }
        }
    }

    private boolean isUsed(String name) {
        for (GroupEntry entry : groupEntries) {
            if (name.equalsIgnoreCase(entry.getName())) {
                return true;
            }
        }
        return false;
    }
}
