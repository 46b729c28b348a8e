/*
 * Stores headers keyed by the lower-cased name, where each key holds a value list that also
 * remembers how the name was first spelled, and renders them as CRLF-terminated text. add appends
 * to a key's list, set replaces the list, and addLenient parses a raw "Name: value" line and
 * passes it to add. buildHeaderText writes one line per value and ends with a blank line, and
 * withStatusLine puts a status line in front of that text.
 */
package app.net;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.util.HeaderValueList;

public final class Headers
{
	public final HeaderListMap headerMap = new HeaderListMap();

	public void add(String name, String value)
	{
		// Locale.US keeps lower-casing independent of the device locale, so "Content-Type" and
		// "CONTENT-TYPE" share the key "content-type".
		String key = name.toLowerCase(Locale.US);
		List values = (List)this.headerMap.get(key);
		if (values == null)
		{
			values = this.headerMap.newValueList();
			this.headerMap.put(key, values);
		}
		values.add(value);
		HeaderValueList valueList = (HeaderValueList)this.headerMap.get(key);
		// Remember the header name as first written
		synchronized (valueList)
		{
			if (valueList.originalName == null)
				valueList.originalName = name;
		}
	}

	public void addLenient(String line)
	{
		if (line != null)
		{
			// The limit of 2 splits only at the first colon, so "Host: a:80" gives the name "Host"
			// and the value "a:80". A line without a colon is added with an empty value.
			String[] parts = line.trim().split(":", 2);
			if (parts.length == 2)
				this.add(parts[0].trim(), parts[1].trim());
			else
				this.add(parts[0].trim(), "");
		}
	}

	public void set(String name, String value)
	{
		if ((value != null) && ((value.contains("\n")) || (value.contains("\r"))))
			throw new IllegalArgumentException("value must not contain a new line or line feed");
		String key = name.toLowerCase(Locale.US);
		List values = new HeaderValueList();
		values.add(value);
		// The new list starts without an original name, so the spelling passed here replaces the
		// earlier one.
		this.headerMap.put(key, values);
		HeaderValueList valueList = (HeaderValueList)this.headerMap.get(key);
		synchronized (valueList)
		{
			if (valueList.originalName == null)
				valueList.originalName = name;
		}
	}

	public final String get(String name)
	{
		return this.headerMap.getValue(name.toLowerCase(Locale.US));
	}

	public final String withStatusLine(String statusLine)
	{
		return this.buildHeaderText().insert(0, statusLine + "\r\n").toString();
	}

	public StringBuilder buildHeaderText()
	{
		StringBuilder builder = new StringBuilder(256);
		Iterator keyIterator = this.headerMap.keySet().iterator();
		while (keyIterator.hasNext())
		{
			String key = (String)keyIterator.next();
			HeaderValueList valueList = (HeaderValueList)this.headerMap.get(key);
			Iterator valueIterator = valueList.iterator();
			while (valueIterator.hasNext())
			{
				String value = (String)valueIterator.next();
				Object originalName;
				// The name is read under the same lock that add and set use to write it.
				synchronized (valueList)
				{
					originalName = valueList.originalName;
				}
				androidx.fragment.app.x_2.w(builder, (String)originalName, ": ", value, "\r\n");
			}
		}
		return builder.append("\r\n");
	}

	public String toString()
	{
		return this.buildHeaderText().toString();
	}
}
