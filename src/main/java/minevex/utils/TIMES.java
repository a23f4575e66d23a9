/*
 * Holds a modification and creation timestamp pair as one serializable value.
 */
package minevex.utils;

import java.io.Serializable;

public class TIMES implements Serializable
{
	// 修改时间
	public long lModifiedTime;
	// 创建时间
	public long lCreatedTime;

	/**
	 * Takes the modified time first, then the created time.
	 */
	public TIMES(long modi, long create)
	{
		this.lModifiedTime = modi;
		this.lCreatedTime = create;
	}
}
