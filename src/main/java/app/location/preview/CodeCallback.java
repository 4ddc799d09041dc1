/*
 * Callback that receives the position of a clicked list item.
 */
package app.location.preview;

/**
 * 列表项被点击时的回调，参数为被点击项的位置.
 */
public interface CodeCallback
{
	void onCode(int position);
}
