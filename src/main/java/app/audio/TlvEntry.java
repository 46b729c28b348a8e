/*
 * Holds a named value with a selected flag and a list; instances sort by name, ignoring case.
 */
package app.audio;

import java.util.List;

public final class TlvEntry
    implements Comparable
{
    public String name;
    public String value;
    public boolean selected;
    public List items;

    @Override
    public final int compareTo(Object paramObject)
    {
        TlvEntry tlvEntry = (TlvEntry)paramObject;
        return name.compareToIgnoreCase(tlvEntry.name);
    }
}
