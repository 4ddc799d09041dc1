/*
 * Holds one menu row's text, its icon resource id and a caller-defined id. Each setter returns
 * this, so an item can be built in one chained expression.
 */
package app.popup.menu;

/**
 * {@link FloatMenu} 中的一个菜单项：文字、图标资源id（0 表示无图标）和调用者自定的id.
 */
public class FloatMenuItem
{
	private String text;
	private int iconResId = 0;
	private int itemId = 0;

	public String getText()
	{
		return text;
	}

	public FloatMenuItem setText(String text)
	{
		this.text = text;
		return this;
	}

	public int getIconResId()
	{
		return iconResId;
	}

	public FloatMenuItem setIconResId(int iconResId)
	{
		this.iconResId = iconResId;
		return this;
	}

	public int getItemId()
	{
		return itemId;
	}

	public FloatMenuItem setItemId(int itemId)
	{
		this.itemId = itemId;
		return this;
	}
}
