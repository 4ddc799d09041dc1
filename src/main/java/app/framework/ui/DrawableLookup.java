/*
 * Resolves a drawable resource id by name, using reflection on the R$drawable class of the package
 * set with setPackageName. setPackageName must be called before any lookup.
 */
package app.framework.ui;

/**
 * 按名字查找图片资源id：在 {@link #setPackageName(String)} 给出的包的 R.drawable 中找同名字段.
 */
public class DrawableLookup
{
	private String packageName;

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	/**
	 * @return 资源id
	 * @throws Exception 没有这个名字的图片时
	 */
	public int getDrawableId(String name) throws Exception
	{
		// Example: package "app" and name "icon" read the static int field icon of app.R$drawable;
		// a missing class or field throws.
		return Class.forName(packageName + ".R$drawable").getField(name).getInt(null);
	}
}
