/*
 * Wraps an ArrayList and a java.util.Observable so that changes can be announced to registered
 * Observers with an UpdateDataToObserver that names the kind of change and the element involved.
 * getDataList returns the live list, so changes made through it notify nobody.
 */
package com.selsatec.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个可被观察的数据列表：增、删、清空、重设数据时（需要时）通知观察者，通知参数为 {@link UpdateDataToObserver}.
 */
public class ArrayListObservable<T>
{
	private ArrayList<T> dataList = new ArrayList<T>();

	/**
	 * Observable only notifies after setChanged has been called. This override sets it on every
	 * call, so each notifyObservers call reaches the observers.
	 */
	private final Observable observable = new Observable()
	{
		@Override
		public void notifyObservers(Object arg)
		{
			setChanged();
			super.notifyObservers(arg);
		}
	};

	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	public void setDataList(ArrayList<T> dataList)
	{
		// A null argument becomes an empty list. The given list is kept by reference, not copied,
		// and observers get unknow with null data.
		this.dataList = (dataList == null ? new ArrayList<T>() : dataList);
		notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	/** 重设数据：列表换成这组数据，notify 为 true 时通知观察者一次. */
	public void putData(Collection<T> data, boolean notify)
	{
		// Clearing in place keeps the list from getDataList valid. Observers get a single add with
		// null data, not one notice per element.
		dataList.clear();
		if (data != null)
			dataList.addAll(data);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, null));
	}

	public T get(int index)
	{
		return dataList.get(index);
	}

	public int size()
	{
		return dataList.size();
	}

	public void add(T d)
	{
		add(dataList.size(), d, true);
	}

	public void add(int index, T d)
	{
		add(index, d, true);
	}

	public void add(int index, T d, boolean notify)
	{
		// An index out of range throws IndexOutOfBoundsException before any notification is sent.
		dataList.add(index, d);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, d));
	}

	public T remove(int index)
	{
		return remove(index, true);
	}

	public T remove(int index, boolean notify)
	{
		// The removed element itself is what observers receive.
		T d = dataList.remove(index);
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.remove, d));
		return d;
	}

	public void clear()
	{
		clear(true);
	}

	public void clear(boolean notify)
	{
		dataList.clear();
		if (notify)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.clear, null));
	}

	public void addDataObserver(Observer o)
	{
		observable.addObserver(o);
	}

	public void removeDataObserver(Observer o)
	{
		observable.deleteObserver(o);
	}

	public void notifyObservers(UpdateDataToObserver<T> info)
	{
		observable.notifyObservers(info);
	}

	/** 数据变动的类型 */
	public enum UpdateTypeToObserver
	{
		unknow, add, remove, clear
	}

	/** 通知给观察者的数据变动信息：变动类型 + 变动的那条数据（可能为 null） */
	public static class UpdateDataToObserver<T>
	{
		private final UpdateTypeToObserver updateType;
		private final T extraData;

		public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData)
		{
			this.updateType = updateType;
			this.extraData = extraData;
		}

		public UpdateTypeToObserver getUpdateType()
		{
			return updateType;
		}

		public T getExtraData()
		{
			return extraData;
		}
	}
}
