/*
 * Wraps a properties file on disk behind typed getters and setters. The first loadProperties call
 * fixes the File, optionally creates the file and its parent directories, and reads it once into a
 * cached Properties. Later calls return that cache without rereading. Getters go through
 * getProperties, which always allows creation, and save updates the cache and then rewrites the
 * whole file.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 配置文件集合
 */
public class PropertyStore
{
	private String path = "c:/null.properties";
	private Properties properties = null;
	private File file = null;
	
	public PropertyStore(String properties_path)
	{
		super();
		this.path = properties_path;
	}

	public int getInt(String key,int defaultValue)
	{
		// A missing key falls back to the default rendered as text. A stored value that is not an
		// integer throws NumberFormatException.
		return Integer.valueOf(getString(key,String.valueOf(defaultValue)));
	}
	
	public Boolean getBoolean(String key)
	{
		// A missing key yields false, since Boolean.valueOf treats null as false.
		return Boolean.valueOf(getString(key));
	}
	
	public Boolean getBoolean(String key,boolean defaultValue)
	{
		return Boolean.valueOf(getString(key,String.valueOf(defaultValue)));
	}
	
	public double getDouble(String key)
	{
		return Double.valueOf(getString(key));
	}
	
	public double getDouble(String key,double defaultValue)
	{
		return Double.valueOf(getString(key,String.valueOf(defaultValue)));
	}

	public String getPath() {
		return path;
	}
	
	public int getInt(String key)
	{
		return Integer.valueOf(getString(key));
	}
	
	public String getString(String key)
	{
		return getProperties().getProperty(key);
	}
	
	public String getString(String key,String defaultValue)
	{
		return getProperties().getProperty(key,defaultValue);
	}
	
	public Properties getProperties()
	{
		return loadProperties(true);
	}
	
	public Properties loadProperties(boolean persistent)
	{
		// Once file is assigned, path is no longer read, so setPath after the first load does not
		// change the file that is read or written.
		if( file == null )
		{
			file = new File(path);
			
			// With persistent false and no file on disk, the read below fails and is logged, and
			// properties remains an empty Properties.
			if( !file.exists() && persistent )
			{
				//创建目录
				if( file.getParent() != null )
				{
					File   parentDir = new File(file.getParent());
					parentDir.mkdirs();
				}
				
				//创建文件
				try
				{
					file.createNewFile();
				}
				catch(Exception ex)
				{
					System.out.println("创建属性文件：" + path + "失败,原因：" + ex.getMessage());
				}
				file = new File(path);
			}
			
			try
			{
				if(properties == null)
				{
					properties = new Properties();
				}
				
				FileInputStream in = new FileInputStream(file);
				properties.load(in);
				in.close();
			}
			catch(Exception ex)
			{
				System.out.println("读取属性文件：" + path + "失败,原因：" + ex.getMessage());
			}
		}
		
		return properties;
	}
	
	/**
	 * 设置,并且保存
	 * @param key 键
	 * @param value 值
	 */
	public void set(String key,String value)
	{
		save(key,value,null,true);
	}
	
	/**
	 * 设置,并且保存
	 * @param key 键
	 * @param value 值
	 * @param comments 备注信息
	 */
	public void setWithComment(String key,String value,String comments)
	{
		save(key,value,comments,true);
	}
	
	/**
	 * 保存
	 * @param key 键
	 * @param value 值
	 * @param comments 备注信息
	 * @param persistent true 文件不存在时创建
	 */
	public void save(String key,String value,String comments,boolean persistent)
	{
		// Both calls return the same cached object, so store writes the value just set. store
		// rewrites every key, not only this one.
		loadProperties(persistent).setProperty(key, value);
		
		try
		{
			// file is non-null here because loadProperties above always assigns it.
			FileOutputStream fos = new FileOutputStream(file);
			loadProperties(persistent).store(fos, comments);
			fos.close();
		}
		catch(Exception ex)
		{
			System.out.println("保存属性时：" + path + "失败,原因：" + ex.getMessage());
		}
	}

	public void setPath(String path) {
		
		this.path = path;
	}
	
	
}
