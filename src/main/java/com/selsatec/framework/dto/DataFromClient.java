/*
 * Request holder with chained setters, started with newInstance, for example
 * DataFromClient.newInstance().setProcessorId(1).setActionId(2). Unset ids stay 0 and unset data
 * stays null. For Java serialization to succeed, the objects placed in newData and oldData must
 * also be Serializable.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 客户端提交给服务端 rest_post 接口的请求封装：处理器id、作业分派id、动作id 和请求数据（任意可转成JSON的对象）.
 */
public class DataFromClient implements Serializable
{
	private int processorId;
	private int jobDispatchId;
	private int actionId;
	private Object newData;
	private Object oldData;

	public static DataFromClient newInstance()
	{
		return new DataFromClient();
	}

	public int getProcessorId()
	{
		return processorId;
	}

	/**
	 * Every setter returns this so calls can be chained.
	 */
	public DataFromClient setProcessorId(int processorId)
	{
		this.processorId = processorId;
		return this;
	}

	public int getJobDispatchId()
	{
		return jobDispatchId;
	}

	public DataFromClient setJobDispatchId(int jobDispatchId)
	{
		this.jobDispatchId = jobDispatchId;
		return this;
	}

	public int getActionId()
	{
		return actionId;
	}

	public DataFromClient setActionId(int actionId)
	{
		this.actionId = actionId;
		return this;
	}

	public Object getNewData()
	{
		return newData;
	}

	public DataFromClient setNewData(Object newData)
	{
		this.newData = newData;
		return this;
	}

	public Object getOldData()
	{
		return oldData;
	}

	public DataFromClient setOldData(Object oldData)
	{
		this.oldData = oldData;
		return this;
	}
}
