/*
 * Lists the logged-in user's recharge history on its own screen. queryData sends the user's token
 * with action 5 under processor 8001, and refreshToView loads the returned list into the adapter.
 * The screen has no listeners, and it uses the plain adapter without the empty-list hint used on
 * the recharge screen.
 */
package com.renvovan.mall.logic.score;

import android.os.Bundle;
import android.widget.ListView;

import app.shop.BaseApp;
import mall.orderconfirm.RechargeHistoryAdapter;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.score.dto.TokenRechangeHistory;
import com.renvovan.rainbowchat.R;

import java.util.ArrayList;

/** 充值历史的界面。
  */
public class RechargeHistoryActivity extends DataLoadableActivity
{
	private ListView historyListView;
	private RechargeHistoryAdapter historyAdapter;
	
	@Override
	public void initListeners() {
	}
	
	@Override
	public void initViews(Bundle savededInstanceState)
	{
		super.titleBarResId = R.id.common_score_layout_recharge_history_titleBar;
		setContentView(R.layout.common_score_layout_recharge_history_activity);
		
		this.setTitle(R.string.common_mall_recharge_history_title);
		
		this.historyListView = (ListView) findViewById(R.id.rechange_history_list_view);
		this.historyAdapter = new RechargeHistoryAdapter(this);
		this.historyListView.setAdapter(this.historyAdapter);
	}
	
	@Override
	public DataFromServer queryData(String... params)
	{
		// Unlike the recharge screen, this does not check whether the user is logged in and sends
		// whatever token BaseApp holds.
		return BaseApp.getApp(RechargeHistoryActivity.this).getHttpService().sendToServer((DataFromClient.newInstance().setProcessorId(8001)
				.setJobDispatchId(1).setActionId(5)
				.setNewData(BaseApp.getApp(RechargeHistoryActivity.this).getToken())));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void refreshToView(Object rv)
	{
		// Unchecked cast, so a response of any other type throws a ClassCastException here.
		ArrayList<TokenRechangeHistory> deals = (ArrayList<TokenRechangeHistory>)rv;
		this.historyAdapter.setItems(deals);
		this.historyAdapter.notifyDataSetChanged();
	}
}
