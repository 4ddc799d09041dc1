/*
 * Base fragment that builds its view in onCreateView and later signals subclasses through
 * onDataReady. createContentView supplies rootView, then initData and initViews run on the calling
 * thread. A new thread then sets the init callback and posts MSG_DATA_READY, and handling that
 * message calls the callback and so onDataReady. The find helpers read rootView, so they need
 * onCreateView to have run first.
 */
package com.selsatec.android.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.lang.ref.SoftReference;

/**
 * ARC通用的AndroidFragment实现，扩展编程用。
 *
 */
public abstract class AFragment extends Fragment implements View.OnClickListener{
	/**
	 * The message the background thread posts once setup is done; the handler acts on no other
	 * message code.
	 */
	public static final int MSG_DATA_READY = 233864;

	private InitCallback callback;
	private FragmentHandler handler;

	public View rootView;

	public AFragment()
	{
		super();

		// With no looper given, the handler uses the looper of the thread running this
		// constructor, so handleMessage and onDataReady run there, not on the background thread.
		this.handler = new FragmentHandler(this);
	}

	public static class FragmentHandler extends Handler
	{
		/**
		 * Held softly so that a pending message does not keep the fragment strongly reachable.
		 */
		private final SoftReference<AFragment> fragmentRef;

		public FragmentHandler(AFragment fragment)
		{
			this.fragmentRef = new SoftReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			AFragment fragment = this.fragmentRef.get();

			switch (msg.what)
			{
				case MSG_DATA_READY:
				{
					// If the reference has been cleared, the message is dropped and onDataReady
					// never runs.
					if (fragment != null)
						fragment.callback.onInit();
				}
				break;
			}
		}
	}

	public interface InitCallback
	{
		public void onInit();
	}

	@Override
	public void onClick(View view) {
		onViewClicked(view);
	}

	public void onViewClicked(View view){}

	public <T extends View> T findView(int res){
		return rootView.findViewById(res);
	}

	/**
	 * When click is true this fragment becomes the listener, so taps reach onViewClicked through
	 * onClick.
	 */
	public <T extends View> T findViewWithClick(int vid, boolean click){
		View view = rootView.findViewById(vid);
		if(click){
			view.setOnClickListener(this);
		}
		return (T)view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		rootView = createContentView(inflater, container, savedInstanceState);
		//数据初始化
		initData();
		initViews(rootView);
		// The callback is assigned before the message is sent, so the callback field is already
		// set by the time the handler runs.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				//数据初始化
				initCallback();

				//向handler发送消息，用以完成当数据加载完成后发挥作用动作
				handler.sendEmptyMessage(MSG_DATA_READY);
			}
		}).start();

		return rootView;
	}

	/**
	 * 数据初始化方法，Activity或Fragment的data应当在此方法中进行初始化（比如,动态设置某个Text的值）。
	 *
	 */
	public void initData()
	{
		// not used for default
	}

	/**
	 * 视图层初始化方法，比如，如setContentView(R.layout.xxx)。此方法将优先于“initData()”被调用。
	 *
	 * @return 返回视图
	 */
	public abstract View createContentView(LayoutInflater inflater,
											  ViewGroup container, Bundle savedInstanceState);

	public void initViews(View view)
	{
		// may be initialized by subclass
	}

	/**
	 * initData()初始化完成后的回调方法，你可以在此方法中向UI线程发一个消息，通知UI做一些更新的操作（比如，setText()之类）。
	 * <p>
	 * 本方法的调用，一般意味着[控件显示的值](如果有的话)可以正式“加载”到各控件上了，即使你现在不用做什么，也建议先把此回调方法重写了。</b>
	 * <p>
	 *
	 * @see #handler
	 */
	public void onDataReady()
	{
		// called after data initialed OK
	}

	public void initCallback()
	{
		callback = new InitCallback()
		{
			@Override
			public void onInit()
			{
				onDataReady();
			}
		};
	}

	/**
	 * hook for subclasses, not called by this class
	 */
    public void onAfterLoad()
    {
    	 // subclass override this method to implemet thing
    }
}
