/*
 * Holds a titled list entry with subtitle, name, selection flag and untyped children, and orders
 * entries by title ignoring case.
 */
package app.switchmap;

import java.util.List;

public final class NamedItem implements Comparable {
    public String title;
    public String subtitle;
    public String name;
    public boolean selected;
    public List children;

    @Override
	public final int compareTo(Object obj) {
		NamedItem o = (NamedItem)obj;
		return title.compareToIgnoreCase(o.title);
	}
}
