/*
 * Immutable name/value header pair: the name must be non-null while the value may be null, and
 * equality and hashing both accept a null value.
 */
package app.net;

import android.text.TextUtils;

public final class HeaderField implements Cloneable
{
	public final String value;
	public final String name;

	public HeaderField(String name, String value)
	{
		if (name == null)
			throw new IllegalArgumentException("Name may not be null");
		this.name = name;
		this.value = value;
	}

	public boolean equals(Object other)
	{
		if (other == null)
			return false;
		if (this == other)
			return true;
		if (other instanceof HeaderField)
		{
			HeaderField field = (HeaderField)other;
			// Names match case-sensitively, and TextUtils.equals lets two null values count as
			// equal.
			return this.name.equals(field.name) && TextUtils.equals(this.value, field.value);
		}
		return false;
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public int hashCode()
	{
		// A null value hashes to 0, so pairs that are equal under equals share a hash.
		return (this.value != null ? this.value.hashCode() : 0) ^ this.name.hashCode();
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(this.name);
		builder.append("=");
		// A null value prints as "null", so the text becomes, for example, "Accept=null".
		builder.append(this.value);
		return builder.toString();
	}
}
