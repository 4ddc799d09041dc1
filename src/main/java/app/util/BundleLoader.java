/*
 * Resolves a ResourceBundle by class name, trying a class whose name carries the default locale as
 * a suffix first and the bare name second. It then instantiates that class and caches it under the
 * bare name, so later calls return the same instance.
 */
package app.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * 资源文件加载工具
 */
public
class BundleLoader  {

	private static HashMap<String,ResourceBundle> cache = new HashMap<String,ResourceBundle>(1);
	
	public static String withLocaleSuffix(String res)
	{
		Locale d = Locale.getDefault();
		// Locale.toString yields a form such as zh_CN, so "msg" becomes "msg_zh_CN". The variant
		// branch runs only when toString is empty.
		if(d.toString().length() > 0)
		{
			res = res.concat("_").concat(d.toString());
		}
		else if(d.getVariant().length() > 0)
		{
			//这时会生成以下形式的后缀 
			//objName___variant末尾会有三个连续下划线。 
			res = res.concat("___").concat(d.getVariant());
		}
		return res;
	}
	
    public static ResourceBundle load(String res) {
    	
    	// The cache key is the unsuffixed name, so after the default locale changes this still
    	// returns the bundle loaded first.
    	ResourceBundle rp = cache.get(res);
    	if(rp != null) return rp;
    	
    	Class ref_clz = null;
    	try
    	{
    		//find locale bundle file
    		ref_clz = Class.forName(withLocaleSuffix(res));
    	}
    	catch(Exception ex)
    	{
    		try
    		{
    			//find default bundle file
        		ref_clz = Class.forName(res);
    		}
    		catch(Exception ex2)
    		{
    		}
    	}
    	// Both lookups failed. The second exception is swallowed, so this message reports only the
    	// base name.
    	if(ref_clz == null ) throw new IllegalArgumentException("无法找到资源文件res=" + res );
    	
    	try
    	{
    		// newInstance needs a public no-arg constructor. A class that is not a ResourceBundle
    		// fails the cast and is rethrown as IllegalArgumentException.
    		ResourceBundle bundle = (ResourceBundle)ref_clz.newInstance(); 
    		cache.put(res, bundle);
    		return bundle;
    	}
    	catch(Exception ex3)
    	{
    		throw new IllegalArgumentException(ex3.toString());
    	}
    }
}
