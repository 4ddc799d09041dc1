/*
 * Offers two ways to look for new friends: a random search filtered by online status and gender,
 * and an exact search by numeric UID or e-mail. The two mode radios toggle which condition layout
 * is visible. The search button reads the form when clicked. In random mode it turns the chosen
 * radios into "-1", "1" or "0" codes and opens the result screen. In exact mode it validates the
 * text and runs FindFriendByUidTask. initViews also fills a hint with the local user's friend
 * limit, and the static getters give the anonymous listeners access to the private views.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.roster.task.FindFriendByUidTask;
import app.ui.ActivityIntents;
import app.ui.CommonUtils;
import app.util.StringUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

/**
 * “查找好友”界面.
 */
public class FindFriendFormActivity extends DataLoadableActivity
{
	/**
	 * 按条件查询好友界面表单('自动'随机搜索)时的'条件'布局.
	 */
	private ViewGroup randomSearchLayout = null;
	/**
	 * 按条件查询好友界面表单(uid或enail精确搜索)时的'条件'布局.
	 */
	private ViewGroup strictSearchLayout = null;
	/**
	 * 按条件查询好友界面表单('自动'随机搜索)获取按钮.
	 */
	private RadioButton randomSearchRadio = null;
	/**
	 * 按条件查询好友界面表单(uid或enail精确搜索)获取按钮.
	 */
	private RadioButton strictSearchRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'全部'.
	 */
	private RadioButton onlineAllRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'在线'.
	 */
	private RadioButton onlineRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'离线'.
	 */
	private RadioButton offlineRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：性别'不限'.
	 */
	private RadioButton genderAllRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'男'.
	 */
	private RadioButton maleRadio = null;
	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'女'.
	 */
	private RadioButton femaleRadio = null;
	/**
	 * 输入用户uid的htext.
	 */
	private EditText uidEdit = null;
	/**
	 * 开始查询按钮.
	 */
	private Button searchButton = null;
	
	@Override
	public void initListeners()
	{
		// “自动搜索”单选按钮的选中监听器
		randomSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Acting only when isChecked is true ignores the callback fired for a radio that
				// is being unchecked.
				if(isChecked)
				{
					getRandomSearchLayout(FindFriendFormActivity.this).setVisibility(View.VISIBLE);
					getStrictSearchLayout(FindFriendFormActivity.this).setVisibility(View.GONE);
				}
			}
		});
		// “精确搜索”单选按钮的选中监听器
		strictSearchRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					getRandomSearchLayout(FindFriendFormActivity.this).setVisibility(View.GONE);
					getStrictSearchLayout(FindFriendFormActivity.this).setVisibility(View.VISIBLE);
				}
			}
		});
		
		// “开始查询”按钮的事件监听
		this.searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//---------------------------------------------------------------------------------------------
				// ①用户使用“自动搜索”按钮时
				if(getRandomSearchRadio(FindFriendFormActivity.this).isChecked())
				{
					// 将要交给结果界面用来搜索满足条件用户所用的条件
					String statusPara = "-1";
					// Status codes: "-1" means no filter, "1" online, and "0" for anything else,
					// so the offline radio gives "0", and so does a state where none of the three
					// is checked.
					if(getOnlineAllRadio(FindFriendFormActivity.this).isChecked())
						statusPara = "-1";
					else
						statusPara = getOnlineRadio(FindFriendFormActivity.this).isChecked()?"1":"0";
					// 将要交给结果界面用来搜索满足条件用户所用的条件
					String genderPara = "-1";
					// Gender uses the same scheme: "-1" any, "1" male, and "0" for female or when
					// no gender radio is checked.
					if(getGenderAllRadio(FindFriendFormActivity.this).isChecked())
						genderPara = "-1";
					else
						genderPara = getMaleRadio(FindFriendFormActivity.this).isChecked()?"1":"0";
					Intent intent = ActivityIntents.buildFindFriendResultIntent(
							FindFriendFormActivity.this, statusPara, genderPara);
					startActivity(intent);
				}
				//---------------------------------------------------------------------------------------------
				// ②用户使用“精确搜索”按钮时
				else if(getStrictSearchRadio(FindFriendFormActivity.this).isChecked())
				{
					// Trimmed first, so input made only of spaces counts as empty.
					String uidOrMail = String.valueOf(getUidEdit(FindFriendFormActivity.this).getText()).trim();
					// 合法性校验：是否为空的校验
					if(StringUtils.isEmpty(uidOrMail))
					{
						getUidEdit(FindFriendFormActivity.this).setError(getResString(R.string.sns_find_firend_form_check_text_empty));
						return;
					}
					// 合法性校验：是否为有效的数字串或e-mail地址的校验
					if(!uidOrMail.matches("^[0-9_]+$")
							&& !CommonUtils.isValidEmail(uidOrMail))
					{
						// Accepted text is either only digits and underscores, such as "10086" or
						// "12_3", or a valid e-mail; "abc" fails both tests and is rejected here.
						getUidEdit(FindFriendFormActivity.this).setError(getResString(R.string.sns_find_firend_form_check_mail_format));
						return;
					}

					// The boolean tells the task which of the next two strings to use: an e-mail
					// is passed second with an empty UID, and a numeric string is passed third
					// with an empty e-mail.
					boolean isEmail = CommonUtils.isValidEmail(uidOrMail);
					new FindFriendByUidTask(FindFriendFormActivity.this).execute(isEmail, isEmail?uidOrMail:"", isEmail?"":uidOrMail);
				}
			}
		});
	}

	@Override
	public DataFromServer queryData(String... parems)
	{
		return null;
	}
	

	@Override
	public void refreshToView(Object dateToView)
	{

	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.sns_add_friend_form_random_titleBar;
		this.setContentView(R.layout.sns_find_friend_form_all);
		
		// Every view is looked up here; the listeners set in initListeners depend on these fields
		// being non-null.
		randomSearchLayout = (ViewGroup)this.findViewById(R.id.sns_add_friend_form_random_search_LL);
		strictSearchLayout = (ViewGroup)this.findViewById(R.id.sns_add_friend_form_strict_search_LL);
		randomSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_radio);
		strictSearchRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_strict_search_radio);
		onlineAllRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_isonline_all_radio);
		onlineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_online_radio);
		offlineRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_offline_radio);
		genderAllRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_gender_all_radio);
		maleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_male_radio);
		femaleRadio = (RadioButton)this.findViewById(R.id.sns_add_friend_form_random_search_female_radio);
		uidEdit = (EditText)this.findViewById(R.id.sns_add_friend_form_strict_uidEdit);
		searchButton = (Button)this.findViewById(R.id.sns_add_friend_form_search_btn);

		// 设置标题栏名字
		this.setTitle(R.string.sns_find_firend_form_title);

		this.setSwipeBackEnabled(false);

		// The hint shows the local user's friend limit, or "1" when no local user info is
		// available, formatted into the hint string's placeholder.
		RosterElementEntity entity = MyApplication.from(this).getUserManager().getLocalUserInfo();
		((TextView)this.findViewById(R.id.sns_add_friend_form_random_hintView)).setText(MessageFormat.format(getResString(R.string.sns_find_firend_form_random_search_hint), entity == null ? "1" : entity.getMaxFriend()));
	}

	/**
	 *  按条件查询好友界面表单'自动'搜索RadioButton.
	 */
	public static RadioButton getRandomSearchRadio(FindFriendFormActivity ia)
	{
		return ia.randomSearchRadio;
	}

	/**
	 * 按条件查询好友界面表单(uid或enail精确搜索)获取按钮.
	 */
	public static RadioButton getStrictSearchRadio(FindFriendFormActivity ia)
	{
		return ia.strictSearchRadio;
	}

	/**
	 * 输入用户uid的htext.
	 */
	public static EditText getUidEdit(FindFriendFormActivity ia)
	{
		return ia.uidEdit;
	}

	/**
	 * 按条件查询好友界面表单('自动'随机搜索)时的'条件'布局.
	 */
	public static ViewGroup getRandomSearchLayout(FindFriendFormActivity ia)
	{
		return ia.randomSearchLayout;
	}

	/**
	 * 按条件查询好友界面表单(uid或enail精确搜索)时的'条件'布局.
	 */
	public static ViewGroup getStrictSearchLayout(FindFriendFormActivity ia)
	{
		return ia.strictSearchLayout;
	}

	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'全部'.
	 */
	public static RadioButton getOnlineAllRadio(FindFriendFormActivity ia)
	{
		return ia.onlineAllRadio;
	}

	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'在线'.
	 */
	public static RadioButton getOnlineRadio(FindFriendFormActivity ia)
	{
		return ia.onlineRadio;
	}

	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：性别'不限'.
	 */
	public static RadioButton getGenderAllRadio(FindFriendFormActivity ia)
	{
		return ia.genderAllRadio;
	}

	/**
	 * 按条件查询好友界面表单'自动'搜索的条件单选按钮：'男'.
	 */
	public static RadioButton getMaleRadio(FindFriendFormActivity ia)
	{
		return ia.maleRadio;
	}
}
