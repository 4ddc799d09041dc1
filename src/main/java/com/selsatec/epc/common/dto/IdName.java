/*
 * Serializable id–name pair; the constructor turns any objects into strings, and toString returns
 * the name, so adapters that use toString display the name.
 */
package com.selsatec.epc.common.dto;

import java.io.Serializable;

/** 一个 id 与名称的对（用于下拉列表等）. */
public class IdName implements Serializable
{
	private String id;
	private String name;

	public IdName()
	{
	}

	public IdName(Object id, Object name)
	{
		// Integer 5 becomes "5", while null stays null rather than becoming "null".
		this.id = id == null ? null : String.valueOf(id);
		this.name = name == null ? null : String.valueOf(name);
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	@Override
	public String toString()
	{
		return name;
	}
}
