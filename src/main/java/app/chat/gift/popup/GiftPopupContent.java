/*
 * Builds and drives the gift popup's body. Up to three pages (send, received, own package) are
 * stacked in one frame and switched by radio buttons, alongside the score text, the package count
 * badge and the recharge and exchange buttons. The subclass supplies findViewById and dismiss, and
 * the constructor wires every view at once, so the layout must be inflated before construction.
 * Data arrives through the presenter callbacks: the catalogue feeds the send and received pages,
 * and the package meta feeds the package page. Every score, whether loaded or returned by an
 * exchange, is shown and cached in GiftManager.
 */
package app.chat.gift.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.alert.SoundPlayer;
import app.ui.dialog.CustomAlertDialog;

import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.mall.logic.score.RechargeActivity;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsPagerForGet;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsPagerForPackage;
import com.renvovan.rainbowchat.logic.chat_friend.gift.GiftsPagerForSend;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

public abstract class GiftPopupContent extends GiftPopupPresenter
{
	private static final String TAG = "c";

	/**
	 * When true, the send and received pages are never created and their fields stay null, so
	 * every use of them below is guarded by this flag.
	 */
	private boolean userForPackageOnly = false;

	/** 布局文件中的最下层最大RL */
	private RelativeLayout bottomLayout = null;
	/** 布局文件中的FL（本文件中的相关布局将addView到本FL里）*/
	private FrameLayout contentLayout = null;
	/** 礼物发送界面 */
	private GiftsPagerForSend sendPager = null;
	/** 礼物收取界面 */
	private GiftsPagerForGet getPager = null;
	/** 礼物包界面 */
	private GiftsPagerForPackage packagePager = null;
	private RadioButton radioSend = null;
	private RadioButton radioGet = null;
	private RadioButton radioPackage = null;
	/** 用户（自己）的当前积分显示控件 */
	private TextView scoreView = null;
	/** 礼物包中的礼物总数显示控件 */
	private TextView countView = null;
	/** 充值按钮 */
	private Button rechargeButton = null;
	/** 礼品积分兑换按钮（仅在礼包界面显示） */
	private Button exchangeButton = null;

	private Activity activity = null;

	private String friendUid = null;

	/**
	 * @param userForPackageOnly true表示本组窗口用于用户打开自己的礼包时用，左边的发送和收取界面将被隐藏
	 */
	public GiftPopupContent(boolean userForPackageOnly, Activity activity, String friendUid)
	{
		super(activity);

		this.userForPackageOnly = userForPackageOnly;
		this.activity = activity;
		this.friendUid = friendUid;

		initViews();
	}

	private void initViews()
	{
		this.bottomLayout = (RelativeLayout) findViewById(R.id.chatting_gift_main_popup_bottomMainRL);
		this.contentLayout = (FrameLayout) findViewById(R.id.chatting_gift_main_popup_bottomContentFL);

		if(!userForPackageOnly) {
			// The send page closes the whole popup once a gift has gone out.
			this.sendPager = new GiftsPagerForSend(this.activity, this.friendUid, this){
				@Override
				public void onGiftSent() {
					// 关闭popup窗口
					GiftPopupContent.this.dismiss();
				}
			};
			this.getPager = new GiftsPagerForGet(this.activity, this.friendUid);
		}
		this.packagePager = new GiftsPagerForPackage(this.activity){
			@Override
			public void onGiftQuantityChanged(int newQuantity) {
				if (newQuantity > 0) {
					GiftPopupContent.getCountView(GiftPopupContent.this).setVisibility(View.VISIBLE);
				} else {
					GiftPopupContent.getCountView(GiftPopupContent.this).setVisibility(View.GONE);
				}
				GiftPopupContent.getCountView(GiftPopupContent.this).setText(String.valueOf(newQuantity));
			}
		};

		radioSend = (RadioButton) findViewById(R.id.radio0);
		radioGet = (RadioButton) findViewById(R.id.radio1);
		radioPackage = (RadioButton) findViewById(R.id.radio2);

		if(userForPackageOnly) {
			radioSend.setVisibility(View.GONE);
			radioGet.setVisibility(View.GONE);
		}

		scoreView = (TextView)findViewById(R.id.chatting_gift_main_popup_scoreView);
		rechargeButton = (Button)findViewById(R.id.chatting_gift_main_popup_chongzhiBtn);
		exchangeButton = (Button)findViewById(R.id.chatting_gift_main_popup_duihuanBtn);
		countView = (TextView)findViewById(R.id.chatting_gift_main_popup_countView);

		// In full mode the received and package pages start hidden, leaving the send page as the
		// only visible child of the frame.
		if(!userForPackageOnly) {
			getPager.setVisibility(View.GONE);

			// 初始化时，只显示礼物发送界面，另两个隐藏
			packagePager.setVisibility(View.GONE);
		}

		if(!userForPackageOnly) {
			contentLayout.addView(sendPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			contentLayout.addView(getPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		contentLayout.addView(packagePager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Each listener shows its page when checked and hides it when unchecked, then calls
		// onBoundViewChecked, which toggles the exchange button for the package page.
		radioPackage.setOnCheckedChangeListener(createCheckedListener(packagePager));

		// 在radioPackage设置完成后才设置这两个RB的
		if(!userForPackageOnly) {
			radioSend.setOnCheckedChangeListener(createCheckedListener(sendPager));
			radioGet.setOnCheckedChangeListener(createCheckedListener(getPager));
		} else {
			// The package radio is checked only after its listener is attached, so if this changes
			// its state the listener shows the package page and the exchange button. In full mode
			// no radio is checked here.
			radioPackage.setChecked(true);
		}

		bindButtons();
	}

	private void bindButtons() {
		rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GiftPopupContent.getActivity(GiftPopupContent.this), RechargeActivity.class);
				// The result of RechargeActivity returns to the host activity's onActivityResult
				// with request code 1003, not to this popup.
				GiftPopupContent.getActivity(GiftPopupContent.this).startActivityForResult(intent, 1003);
			}
		});

		exchangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取出礼品包数据
				GiftInPackageMeta meta = GiftManager.getInstance().getGiftInPackageMeta(false, GiftPopupContent.getActivity(GiftPopupContent.this));
				// Passing false reads the package as held in memory, without loading it. The
				// confirmation dialog appears only when the package holds at least one gift;
				// otherwise an info toast reports that it is empty.
				if(meta.getGiftsInPackageData().size() > 0) {
					// 初始化Dialog
					CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(GiftPopupContent.getActivity(GiftPopupContent.this));
					builder.setTitleId(R.string.general_prompt)
							.setMessage(GiftPopupContent.getActivity(GiftPopupContent.this).getString(R.string.chatting_gift_score_exchang_hint))
							.setNeutralButtonId(R.string.general_yes, new DialogInterface.OnClickListener() {
								// 提交礼物积分转换到用户服务端
								@Override
								public void onClick(DialogInterface dialog, int which) {
									new GiftManager.ScoreExchangeTask(GiftPopupContent.getActivity(GiftPopupContent.this)){
										private void updateScore(int _currentScore) {
											// Both outcomes route the server's current score
											// through onScoreLoaded, which updates the label and
											// the cached score.
											GiftPopupContent.this.onScoreLoaded(_currentScore);
										}

										@Override
										public void onExchangeFailed(int _currentScore) {
											updateScore(_currentScore);
											WidgetUtils.showToast(GiftPopupContent.getActivity(GiftPopupContent.this), GiftPopupContent.getActivity(GiftPopupContent.this).getString(R.string.chatting_gift_score_exchang_faild), WidgetUtils.ToastType.WARN);
										}

										@Override
										public void onExchangeSucceeded(int _currentScore) {
											SoundPlayer.playPointsSound(GiftPopupContent.getActivity(GiftPopupContent.this));
											updateScore(_currentScore);
											// 同时清空内存中的礼包数据并刷新礼包界面
											GiftPopupContent.this.loadPackage(GiftManager.getInstance().getGiftInPackageMeta(false, GiftPopupContent.getActivity(GiftPopupContent.this)).clearAll());
											WidgetUtils.showToast(GiftPopupContent.getActivity(GiftPopupContent.this), GiftPopupContent.getActivity(GiftPopupContent.this).getString(R.string.chatting_gift_score_exchang_sucess), WidgetUtils.ToastType.OK);
										}

									}.execute();
								}
							})
							.setPositiveButton(GiftPopupContent.getActivity(GiftPopupContent.this).getString(R.string.general_no), null)
							.show2();
				} else {
					WidgetUtils.showToast(GiftPopupContent.getActivity(GiftPopupContent.this), GiftPopupContent.getActivity(GiftPopupContent.this).getString(R.string.chatting_gift_score_exchang_packageisempty_hint), WidgetUtils.ToastType.INFO);
				}
			}
		});
	}


	/**
	 * Static accessors that let the anonymous inner classes reach this popup's private fields.
	 */
	public static TextView getCountView(GiftPopupContent _this) {
		return _this.countView;
	}

	public static Activity getActivity(GiftPopupContent _this)
	{
		return _this.activity;
	}


	@Override
	public void onGiftsLoaded(GiftsMeta meta)
	{
		if (meta != null)
		{
			// Package-only mode has no send or received pages, so here the catalogue only triggers
			// the log line.
			if(!userForPackageOnly) {
				this.sendPager.loadGiftsData(this.activity, meta);
				this.getPager.loadGiftsData(this.activity, meta);
			}

			Log.i(TAG, "礼品载入成功.");
		}
	}

	@Override
	public void onPackageLoaded(GiftInPackageMeta meta)
	{
		if (meta != null)
		{
			this.packagePager.loadPackageGifts(this.activity, meta);
			Log.i(TAG, "礼品包数据载入成功.");
		}
	}

	@Override
	public void onBoundViewChecked(View boundView, boolean ischecked) {
		// Only the package page's checked state matters here; toggling the send or received page
		// leaves the exchange button unchanged.
		if(boundView != null && boundView == this.packagePager) {
			// 仅在用户选择了“我”的礼品包时才显示“兑换”按钮
			if(ischecked)
				this.exchangeButton.setVisibility(View.VISIBLE);
			else
				this.exchangeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 用户（自己）积分载入完成时的回调方法。<br>
	 *
	 * @param score 用户的积分
	 */
	@Override
	public void onScoreLoaded(int score) {
		// The label shows the raw value, while the cached copy is clamped: a score of -5 displays
		// as "-5", but GiftManager stores 0.
		this.scoreView.setText(String.valueOf(score));

		// 缓存用户的积分到本地（主要供其它模块使用）
		GiftManager.getInstance().setScore(score <= 0 ? 0 : score);// 数据健性处理
	}

	@Override
	public void clearObserver() {
		// Clearing passes null to the same setter that registerObserver fills with the package
		// page's received-gift observer.
		MyApplication.from(this.activity).getUserManager().getTransDataListener().setGiftObserver(null);
	}

	@Override
	public void registerObserver() {
		MyApplication.from(this.activity).getUserManager().getTransDataListener().setGiftObserver(this.packagePager.getReceivedGiftObserverForGiftToolsUI());
	}
}
