package app.util;

import java.util.ArrayList;

/**
 * The values of one header, with the header name as first written (guarded by the list itself).
 */
public final class HeaderValueList extends ArrayList<String> {
    public String originalName;
}
