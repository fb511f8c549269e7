/*
 * Pairs an entity name with a long last-update value. The no-argument constructor leaves the name
 * null and the value 0, while the two-argument one fills both.
 */
package com.dranolix.android.api.synchronization.meta;

public class ZKTable
{
	private String entityName;
	private long lastUpdateTime;

	public ZKTable()
	{
	}

	public ZKTable(String entityName, long lastUpdateTime)
	{
		this.entityName = entityName;
		this.lastUpdateTime = lastUpdateTime;
	}

	public String getEntityName()
	{
		return entityName;
	}

	public void setEntityName(String entityName)
	{
		this.entityName = entityName;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTimestamp)
	{
		this.lastUpdateTime = lastUpdateTimestamp;
	}
	
}
