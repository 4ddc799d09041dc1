/*
 * Binds TokenRechangeHistory records to rows that show the token amount, money amount and creation
 * time. A given convertView is reused, and every binding rewrites all three texts, so a reused row
 * shows no leftover data. selectedIndex is only stored and read back; drawing does not use it.
 */
package mall.orderconfirm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.widget.ListDataAdapter;

import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.rainbowchat.R;

/**
 * 充值记录适配器Adapter
 */
public class RechargeHistoryAdapter extends ListDataAdapter<TokenRechangeHistory>
{
	/**
	 * -1 means no row is selected.
	 */
	public int selectedIndex = -1;
	
	
	public RechargeHistoryAdapter(Activity context) 
	{
		super(context, R.layout.common_score_layout_recharge_history_list_item);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		boolean isCreateConvertView = (convertView == null);
	
		// The row's record is taken from the adapter's items by position.
		TokenRechangeHistory history = (TokenRechangeHistory)items.get(position);
		View v = isCreateConvertView?
				inflater.inflate(itemResId, null):convertView;
				
		TextView scoreAmountView = (TextView)v.findViewById(R.id.common_mall_score_layout_charge_history_scoreAmount);
		TextView amountView = (TextView)v.findViewById(R.id.common_mall_score_layout_charge_history_amount);
		TextView create_time = (TextView)v.findViewById(R.id.common_mall_score_layout_charge_history_create_time);
		
		create_time.setText(history.getCreate_time());	
		scoreAmountView.setText(history.getHistory_token());
		amountView.setText(history.getHistory_amount());
		
		return v;
	}
	
	/**
	 * 
	 * @return
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}
	
	/**
	 * 
	 * @param selectedListViewIndex
	 */
	public void setSelectedIndex(int selectedListViewIndex)
	{
		selectedIndex = selectedListViewIndex;
	}
}
