package app.ui.widget;

import app.util.ListMap;
import app.util.ConsoleLog;
import app.util.StringUtils;

import com.selsatec.epc.common.dto.IdName;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 标识ID和名称值对数据结构定义类。<br>
 * 
 * 此类主要应用于在<b>将ID和字符串值进行关联映射</b>的情况下，比如：
 * <ul>
 * <li>性别</li>
 * <li>到达程度</li>
 * <li>消费积点评分</li>
 * <li>……</li>
 * </ul>
 * <p>
 * 
 * 典型地，可使用此类来作为Spinner的Adapter对所需的数据进行包装。
 * <p>
 * 
 * 也可使用此类来进行“标识码”到“显示值”的转换等。
 *
 */
public class IdNameCollection
{
	/** 容器：对应于每对"id-name"数据的Key/Value二元映射（内部的数据按put方法的顺序排序） */
	private ListMap<Object, Object> idNameMap = new ListMap<Object, Object>();
	
	/**
	 * 构造IdAndName实例。
	 */
	public IdNameCollection()
	{
	}

	/**
	 * 构造IdAndName实例。
	 */
	public IdNameCollection(Vector<Vector> idNames)
	{
		// Delegates to whichever array constructor matches the converted type.
		this(StringUtils.vectorToArray(idNames));
	}

	/**
	 * 构造IdAndName实例。
	 * 
	 * @param idAndNames 一组{@link IdName}
	 */
	public IdNameCollection(IdName[] idAndNames)
	{
		// The array and each element must be non-null.
		Object[] idList = new Object[idAndNames.length];
		Object[] nameList = new Object[idAndNames.length];
		for(int i = 0; i < idAndNames.length; i++)
		{
			idList[i] = idAndNames[i].getId();
			nameList[i] = idAndNames[i].getName();
		}

		addAllPairs(idList, nameList);
	}

	/**
	 * 构造IdAndName实例。
	 * 
	 * @param idAndNames idAndNames二维数组（其中idAndNames[i][0]是id的值，idAndNames[i][1]则是对应的name值）
	 */
	public IdNameCollection(Object[][] idAndNames)
	{
		Object[] idList = new Object[idAndNames.length];
		Object[] nameList = new Object[idAndNames.length];
		for(int i = 0; i < idAndNames.length; i++)
		{
			// Each row needs at least two entries; extra columns are ignored.
			idList[i] = idAndNames[i][0];
			nameList[i] = idAndNames[i][1];
		}

		addAllPairs(idList, nameList);
	}

	/**
	 * 构造IdAndName实例。
	 *
	 * @param idList id值数组
	 * @param nameList 与id对应的name值数组
	 */
	public IdNameCollection(Object[] idList, Object[] nameList)
	{
		addAllPairs(idList, nameList);
	}

	/**
	 * 添加一对id和name数据到内部数据容器中。
	 * 
	 * @param idValue id值
	 * @param nameValue name值
	 * @return 本实例
	 */
	public IdNameCollection add(Object idValue, Object nameValue)
	{
		idNameMap.put(idValue, nameValue);
		
		return this;
	}
	
	/**
	 * 添加一对{@link IdName}数据到内部数据容器中。
	 * 
	 * @param item {@link IdName}对象
	 */
	public void addIdName(IdName item)
	{
		add(item.getId(), item.getName());
	}
	
	/**
	 * 添加一组id和name对数据到内部数据容器中。
	 * 
	 * @param idAndNames 一组{@link IdName}
	 */
	public void addIdNames(IdName[] idAndNames)
	{
		if(idAndNames != null)
		{
			for(int i = 0; i < idAndNames.length; i++)
			{
				addIdName(idAndNames[i]);
			}
		}
	}
	
	/**
	 * 获得id-name对应的{@link ListMap}。
	 * 
	 * @return Key和Value都是Object类型。其中Key:id的值，Value:name的值
	 */
	public ListMap<Object, Object> getIdNameMap()
	{
		return idNameMap;
	}
	
	/**
	 * 获得id-name对应的{@link IdName}数组。
	 * <p>
	 * 内部解释为：遍历内部Map结构，构造一组{@link IdName}。
	 * 
	 * @return {@link IdName}数组，没有数据时为null
	 */
	public IdName[] toIdNameArray()
	{
		// Returns null rather than an empty array when there are no pairs, so callers must check.
		// Entries follow getKeys() order, the same order getIdList() gives.
		IdName[] array = null;
		
		ArrayList<Object> keys = idNameMap.getKeys();
		for(int i = 0; i < keys.size(); i++) 
		{
			if(array == null)
				array = new IdName[ idNameMap.size() ];
			
			Object key = keys.get(i);		
			array[i] = new IdName(key, idNameMap.get(key));
		}
		
		return array;
	}

	/**
	 * 根据name的定义值来获取对应的id值。
	 * 
	 * @param nameValue
	 * @return 找不到时返回null
	 */
	public Object findIdByName(Object nameValue)
	{
		if(nameValue != null)
		{
			ArrayList<Object> keys = idNameMap.getKeys();
			for(int i = 0; i < keys.size(); i++)
			{
				Object key = keys.get(i);		
				// Every stored name must be non-null or this throws. The first match in key order
				// wins when names repeat.
				if(idNameMap.get(key).equals(nameValue))
					return key;
			}
		}
		
		return null;
	}
	
	/**
	 * 获得所有id值组成的数组。
	 * 
	 * @return 所有id值
	 */
	public Object[] getIdArray()
	{
		return getIdList().toArray();
	}
	
	public ArrayList getIdList()
	{
		return idNameMap.getKeys();
	}
	
	/**
	 * 根据所给id找name值（若在内部集合中没有对应的name值，则直接返回给定的id本身）。
	 * 
	 * @return
	 */
	public Object getNameOrId(Object id)
	{
		// A null id gives null. An unknown id, or one mapped to null, comes back unchanged, e.g.
		// {1:"A"} gives 2 for 2.
		Object nameValue = (id != null)? idNameMap.get(id) : null;
		if(nameValue != null)
			return nameValue;
		else
			return id;
	}
	

	/**
	 * 获得所有name值组成的数组。
	 * 
	 * @return 所有name值
	 */
	public Object[] getNameArray()
	{
		return getNameList().toArray();
	}
	
	public ArrayList getNameList()
	{
		return idNameMap.getValues();
	}
	/**
	 * 直接设置ID和name对应的内部集合类。
	 * 
	 * @param idAndNames 直接设置内部容器对象
	 */
	public void setIdNameMap(ListMap<Object, Object> idAndNames)
	{
		// The given map becomes the container itself, so later changes to it show up here.
		this.idNameMap = idAndNames;
	}
	
	/**
	 * 添加一组id和name对数据到集合中。
	 * 
	 * @param idList id列表数据
	 * @param nameList name列表数据
	 */
	public void addAllPairs(Object[] idList, Object[] nameList)
	{
		if(idList.length != nameList.length)
		{
			ConsoleLog.logWarn("id和name数组的长度不一致，请确认！");
		}

		// Runs over idList's length. Extra names are dropped; a shorter nameList throws
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < idList.length; i++)
			add(idList[i], nameList[i]);
	}
}
