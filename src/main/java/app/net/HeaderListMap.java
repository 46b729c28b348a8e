/*
 * Header map whose per-name value lists are HeaderValueList instances.
 */
package app.net;

import java.util.List;

import app.util.HeaderValueList;

public final class HeaderListMap extends ErrorCode
{
	public List newValueList()
	{
		return new HeaderValueList();
	}
}
