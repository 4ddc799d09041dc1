/*
 * Lets the user rate and review one purchased item: the SODetail comes from the launching intent,
 * the rating and text are validated on submit, and a Comment built from them is sent to the server
 * by SubmitCommentTask. When the server answers true the activity finishes with RESULT_OK so the
 * order detail screen can mark that item as reviewed; any other answer leaves the user here.
 */
package com.renvovan.mall.logic.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.widget.ProgressTask;
import app.util.StringUtils;
import app.shop.ActivityIntents;
import app.shop.BaseApp;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromClient;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.mall.shop.dto.Comment;
import com.renvovan.mall.shop.dto.SODetail;
import com.renvovan.rainbowchat.R;

import java.text.MessageFormat;

/**
 * 单个商品的评论页面。
 */
public class OrderConfirmCommentActivity extends DataLoadableActivity
{
	private SODetail soDetail = null;

	private TextView productNameView = null;
	private TextView countView = null;
	private EditText reviewContentView = null;
	private RatingBar ratingBar = null;
	private Button submitButton = null;

	/**
	 * Built in the click handler and read by SubmitCommentTask.
	 */
	private Comment comment = null;

	/**
	 * initViews dereferences soDetail to fill the name and count, so this must have run first.
	 */
	@Override
	public void initDataFromIntent()
	{
		// 获取传过来的订单商品详情对象
		soDetail = ActivityIntents.getSoDetail(getIntent());
	}

	@Override
	public void initListeners()
	{
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new Comment replaces any earlier one on each valid press; the rating is
				// rounded to a whole number, e.g. 3.5 stars becomes "4", and the review text is
				// taken as typed.
				if(isCommentValid(OrderConfirmCommentActivity.this))
				{
					// 构建评论
					setComment(OrderConfirmCommentActivity.this, new Comment());
					getComment(OrderConfirmCommentActivity.this).setDevice_id(getSoDetail(OrderConfirmCommentActivity.this).getDevice_id());
					getComment(OrderConfirmCommentActivity.this).setSo_detail_id(getSoDetail(OrderConfirmCommentActivity.this).getSo_detail_id());
					getComment(OrderConfirmCommentActivity.this).setEva_score(String.valueOf(Math.round(getRatingBar(OrderConfirmCommentActivity.this).getRating())));
					getComment(OrderConfirmCommentActivity.this).setEva_content(String.valueOf(getReviewContentView(OrderConfirmCommentActivity.this).getText()));
					getComment(OrderConfirmCommentActivity.this).setFor_user_uid(BaseApp.getApp(OrderConfirmCommentActivity.this).getToken());

					// 提交至服务器
					new SubmitCommentTask().execute();
				}
			}
		});
	}

	@Override
	public void initViews(Bundle savedInstanceState)
	{
		titleBarResId = R.id.common_mall_shop_layout_order_confirm_comment_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm_comment);

        // 初始化组件
		productNameView = (TextView)findViewById(R.id.common_mall_shop_order_comment_product_name);
		countView = (TextView)findViewById(R.id.common_mall_shop_order_comment_count);
		ratingBar = (RatingBar)findViewById(R.id.common_mall_shop_order_comment_rating);
		reviewContentView = (EditText)findViewById(R.id.common_mall_shop_order_confirm_comment_review_content);
        submitButton = (Button)findViewById(R.id.common_mall_shop_order_confirm_comment_submitBtn);

        // 显示从上行（订单详情页面）传过来的参数信息
        this.productNameView.setText(this.soDetail.getDevice_id());
        // MessageFormat fills the count string's placeholder with the purchase quantity.
        this.countView.setText(MessageFormat.format(getResString(R.string.common_mall_shop_order_confirm_comment_count), this.soDetail.getPurchase_quantity()));

		setTitle(R.string.common_mall_shop_order_confirm_comment_title);
	}

	// 本Activity中用不着
	@Override
	public DataFromServer queryData(String... arg0)
	{
		return null;
	}

	// 本Activity中用不着
	@Override
	public void refreshToView(Object arg0)
	{}

	/**
	 * 执行评论提交操作的后台异步线程。
	 */
	public class SubmitCommentTask extends ProgressTask<String, Integer, DataFromServer>
	{
		public SubmitCommentTask()
		{
			super(OrderConfirmCommentActivity.this, OrderConfirmCommentActivity.this.getResString(R.string.common_mall_shop_order_confirm_comment_submitting));
		}

		@Override
		public DataFromServer doInBackground(String... params)
		{
			// Sends the stored Comment with action id 9; it relies on the click handler having set
			// it before execute.
			return BaseApp.getApp(OrderConfirmCommentActivity.this).getHttpService()
			       .sendToServer(DataFromClient.newInstance().setProcessorId(8002)
			               .setJobDispatchId(1)
			               .setActionId(9)// 请告诉java后台，现在是评论操作
			               .setNewData(getComment(OrderConfirmCommentActivity.this)));
		}

		@Override
		public void onPostExecuteImpl(Object dataToView)
		{
			// The reply is turned into text and parsed, so only a value reading "true" in any case
			// counts; null becomes "null" and so false, and then nothing is shown and the screen
			// stays open.
			boolean evaluated = Boolean.valueOf(String.valueOf(dataToView));
			if(evaluated)
			{
				OrderConfirmCommentActivity.this.setResult(Activity.RESULT_OK);
				OrderConfirmCommentActivity.this.finish();
			}
		}
	}

	public static Comment getComment(OrderConfirmCommentActivity me)
	{
		return me.comment;
	}

	public static Comment setComment(OrderConfirmCommentActivity me, Comment comment)
	{
		me.comment = comment;
		return comment;
	}

	public static SODetail getSoDetail(OrderConfirmCommentActivity me)
	{
		return me.soDetail;
	}

	public static RatingBar getRatingBar(OrderConfirmCommentActivity me)
	{
		return me.ratingBar;
	}

	public static EditText getReviewContentView(OrderConfirmCommentActivity me)
	{
		return me.reviewContentView;
	}

	/**
	 * Static entry point so the anonymous click listener can run the private validation.
	 */
	public static boolean isCommentValid(OrderConfirmCommentActivity me)
	{
		return me.validateComment();
	}
	
	private boolean validateComment()
	{
		// The rating is checked before the text, so a user missing both sees only the rating tip
		// first.
		if(this.ratingBar.getRating() == 0)
		{
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_comment_tip, Toast.LENGTH_LONG).show();
			return false;
		}
		else if(StringUtils.isEmpty(String.valueOf(this.reviewContentView.getText())))
		{
			Toast.makeText(this, R.string.common_mall_shop_order_confirm_comment_tip2, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}
}
