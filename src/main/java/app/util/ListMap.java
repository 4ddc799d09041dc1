/*
 * Stores pairs in two parallel ArrayLists, so a key and its value share one index. Lookups search
 * linearly with equals and keep insertion order, which makes each operation O(n). Every mutation
 * must change both lists at the same index to keep them aligned.
 */
package app.util;

import java.util.ArrayList;

/**
 * 不使用哈希算法的Map<br/>
 */
public class ListMap<K, V>
{
	private ArrayList<K> keys = new ArrayList<K>();

	private ArrayList<V> values = new ArrayList<V>();

	/**
	 * 清空
	 */
	public void clear()
	{
		keys.clear();
		values.clear();
	}

	/**
	 * 是否包含值
	 * @param obj 对象
	 * @return true 包含 false 不包含
	 */
	public boolean containsValue(V obj)
	{
		return values.contains(obj);
	}

	/**
	 * 是否包含键
	 * @param key 键
	 * @return true 包含 false 不包含
	 */
	public boolean containsKey(K key)
	{
		return keys.contains(key);
	}

	/**
	 * 值列表
	 * @return 值列表
	 */
	public ArrayList<V> getValues()
	{
		// Returns the live backing list, so changing it directly can break the pairing with keys,
		// and getKeys behaves the same way.
		return values;
	}

	/**
	 * 获取相应值
	 * @param key 键
	 * @return 值
	 */
	public V get(K key)
	{
		V value = null;
		if (containsKey(key))
		{
			// A null result here always means the key is absent, because put rejects null values.
			value = values.get(indexOf(key));
		}
		return value;
	}
	
	public int indexOf(K key)
	{
		return keys.indexOf(key);
	}

	/**
	 * 是否为空
	 * @return true 空  false 非空
	 */
	public boolean isEmpty()
	{
		return keys.size() > 0 ? false : true;
	}

	/**
	 * 键列表
	 * @return 键列表
	 */
	public ArrayList<K> getKeys()
	{
		return keys;
	} 

	/**
	 * 设置key-value值对
	 * @param key 键
	 * @param value 值
	 * @return 值
	 */
	public V put(K key,V value)
	{
		V oldValue = null;
		if (key == null || value == null)
		{
			throw new RuntimeException("put中，key和value任一个都不可为null.");
		}
		// An existing key keeps its position and only its value is replaced, and the old value is
		// returned. New keys are appended at the end.
		if (containsKey(key))
		{
			//处理旧值信息
			int index = indexOf(key);
			oldValue = values.get(index);
			values.set(index,value);
			//写日志
			System.out.println(this.getClass() + "[key=" + key + "的键已存在,老的key对应的value+"+oldValue+"已经被新value" + value + "覆盖了.]");
		}
		else
		{
			keys.add(key);
			values.add(value);
		}
		return oldValue;
	}

	public V remove(K key)
	{
		int index = indexOf(key);
		if (index < 0)
		{
			return null;
		}
		V value = values.get(index);
		// Removing the same int index from both lists keeps the remaining entries paired.
		keys.remove(index);
		values.remove(index);
		return value;
	}

	public int size()
	{
		return keys.size();
	}

	@Override
	public String toString()
	{
		return "MapNoHash -> k.size=" + keys.size() + " v.size=" + values.size();
	}

}
