/*
 * Lists an IdNameCollection's IdName items in a Spinner and translates between the spinner's
 * selected position and ids. Positions match the collection's key order because both toIdNameArray
 * and getIdList walk the same keys.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.selsatec.epc.common.dto.IdName;

/**
 * {@link Spinner}的Adapter。
 *
 * @see {@link IdNameCollection}
 */
public class IdNameSpinnerAdapter extends ArrayAdapter
{
	private Spinner spinner;
	private IdNameCollection idNames;

	public IdNameSpinnerAdapter(Context context, int textViewResourceId, IdNameCollection render, Spinner spinner)
	{
		super(context, textViewResourceId, render.toIdNameArray());
		this.spinner = spinner;
		this.idNames = render;
	}

	/**
	 * 获得当前用户在下拉表单中选择的id-name值对象。
	 *
	 * @return
	 */
	public IdName getSelectedIdName()
	{
		return (IdName)getItem(this.spinner.getSelectedItemPosition());
	}

	/**
	 * 获得当前用户在下拉表单中选择的id值。
	 *
	 * @return
	 */
	public Object getSelectedId()
	{
		return getSelectedIdName().getId();
	}

	/**
	 * 初始化当前下拉项的选择值。
	 * 
	 * @param key {@link IdNameCollection}中的id
	 */
	public void setSelectedId(Object key)
	{
		// indexOf gives -1 for an id not in the collection.
		this.spinner.setSelection(idNames.getIdList().indexOf(key));
	}
}
