/*
 * Base for the gift popup's content: it starts the background loads and routes their results to
 * abstract callbacks. loadAll launches three independent tasks (catalogue, package, score), so
 * their callbacks may arrive in any order. The load methods skip a null meta and pass the meta
 * plus an Observer as the two arguments the GiftManager load tasks require. createCheckedListener
 * ties a radio button to a page view and reports each change through onBoundViewChecked.
 */
package app.chat.gift.popup;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftInPackageMeta;
import com.renvovan.rainbowchat.logic.chat_friend.gift.meta.GiftsMeta;

import java.util.Observable;
import java.util.Observer;

public abstract class GiftPopupPresenter {

	private Activity activity = null;

	public GiftPopupPresenter(Activity activity)
	{
		this.activity = activity;
	}

	public abstract View findViewById(int id);

	public abstract void onScoreLoaded(int score);

	public void loadAll(GiftsMeta meta, GiftInPackageMeta giftInPackageMeta)
	{
		this.loadGifts(meta);
		this.loadPackage(giftInPackageMeta);

		this.loadScore();
	}

	public CompoundButton.OnCheckedChangeListener createCheckedListener(final View view)
	{

		return new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked)
			{

				if (isChecked)
				{
					view.setVisibility(View.VISIBLE);
				}
				else
				{
					view.setVisibility(View.GONE);
				}

				// Called after the visibility change, so an override sees the page already shown
				// or hidden.
				onBoundViewChecked(view, isChecked);
			}
		};
	}

	/**
	 * view的checked状态改变时的回调方法。
	 * <p>
	 * 本方法将在{@link CompoundButton.OnCheckedChangeListener#onCheckedChanged(CompoundButton, boolean)}内部被调用。
	 * 实体中可重写此方法实现相关的业务操作。
	 *
	 * @param boundView 被监听的view
	 * @param ischecked 该view当前的最新checked状态
	 * @see #createCheckedListener(View)
	 */
	public void onBoundViewChecked(View boundView, boolean ischecked) {}

	/**
	 * 载入礼包数据。
	 */
	public void loadPackage(GiftInPackageMeta giftInPackageMeta)
	{
		if(giftInPackageMeta != null)
			new GiftManager.GiftPackageLoadTask(this.activity).execute(
					giftInPackageMeta
					, new Observer() {
						@Override
						public void update(Observable o, Object data) {
							GiftPopupPresenter.this.onPackageLoaded((GiftInPackageMeta)data);
						}
					});
	}

	/**
	 * 载入礼品列表。
	 *
	 * @param meta 要载入的礼品祥情对象
	 */
	public void loadGifts(GiftsMeta meta)
	{
		if(meta != null)
			new GiftManager.GiftsLoadTask(this.activity).execute(
					meta
					, new Observer() {
						@Override
						public void update(Observable o, Object data) {
							GiftPopupPresenter.this.onGiftsLoaded((GiftsMeta)data);
						}
					});
	}

	/**
	 * 礼品列表载入完成时的回调方法。<br>
	 *
	 * @param senceMeta 载入的礼品祥情对象
	 */
	public abstract void onGiftsLoaded(GiftsMeta senceMeta);

	/**
	 * 礼品包数据载入完成时的回调方法。<br>
	 *
	 * @param senceMeta 载入的礼品包祥情对象
	 */
	public abstract void onPackageLoaded(GiftInPackageMeta senceMeta);

	/**
	 * 载入用户（自己）的积分。
	 */
	public void loadScore()
	{
		new GiftManager.ScoreLoadTask(this.activity, new Observer() {
			@Override
			public void update(Observable o, Object data) {
				// ScoreLoadTask sends an autoboxed int, so this cast and unboxing match what it
				// delivers.
				int score = (Integer)data;
				GiftPopupPresenter.this.onScoreLoaded(score);
			}
		}).execute();
	}

	public abstract void clearObserver();

	public abstract void registerObserver();

	public abstract void dismiss();
}
