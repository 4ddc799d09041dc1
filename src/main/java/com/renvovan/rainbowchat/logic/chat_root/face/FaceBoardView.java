/*
 * Hosts the emoji panel beneath the chat input and switches it against the soft keyboard. Once
 * inflated from XML, onFinishInflate registers for keyboard height events and adds an
 * EmojiPageFragment into the toolbox_layout_face container. Mode buttons use listeners from
 * createModeClickListener, which either hide the panel and bring back the keyboard or hide the
 * keyboard and show the panel in the clicked mode. Opening the keyboard always hides the panel.
 */
package com.renvovan.rainbowchat.logic.chat_root.face;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.KeyboardHeightProvider;
import app.common.android.AndroidUtils;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.chat_root.meta.FaceEntity;

/**
 * 聊天输入页面底部的表情面板view，负责表情面板的显示、隐藏及与系统键盘的切换.
 */
public class FaceBoardView extends LinearLayout implements KeyboardHeightProvider.KeyboardListener
{

    /**
     * The two modes share the one toolBoxLayout container. Only MODE_TOOLBOX triggers the
     * ToolBoxListener callbacks.
     */
    public static final int MODE_NONE = 0;//表情
    public static final int MODE_TOOLBOX = 1;//更多
    private EditText inputEditText;
    private LinearLayout toolBoxLayout;
    private EmojiPageFragment faceFragment;
    private Context hostContext;

    /**
     * 定义输入事件.
     */
    public interface FaceOperationListener {
        public void onFaceSelected(FaceEntity item);
        public void onDelete();
    }

    public interface ToolBoxListener {
        public void onToolBoxHidden();
        public void onToolBoxShown();
    }

    private ToolBoxListener toolBoxListener;//更多功能控制
    private int mode = MODE_NONE;

    public FaceBoardView(Context context) {
    	this(context, null);
    }

    public FaceBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaceBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 注册键盘高度回调监听
     */
    private void registerKeyboardListener()
    {
        // Requires the view's context to be an Activity, since the provider watches that window's
        // decor view.
        KeyboardHeightProvider keyboardHeightProvider = new KeyboardHeightProvider(((Activity) getContext()).getWindow().getDecorView());
        keyboardHeightProvider.addListener(this);
    }

    /**
     * 设置当前模式
     */
    private void setMode(int mode){
    	this.mode = mode;
    }

    private void init(Context context) {
        hostContext = context;
        addView(View.inflate(context, R.layout.chatting_face_mainboard_view, null));
    }

    /**
     * Runs only from onFinishInflate. Until then toolBoxLayout and faceFragment are null, so hide,
     * isShowing, show and setOnOperationListener depend on the view having been inflated from XML.
     */
    private void addFaceFragment()
    {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.toolbox_layout_face);
        toolBoxLayout = linearLayout;
        FragmentManager manager = ((FragmentActivity)hostContext).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        EmojiPageFragment faceFragmentNew = new EmojiPageFragment();
        // 将faceFragmentNew 添加至linearLayout ，即R.id.toolbox_layout_face位置
        transaction.add(R.id.toolbox_layout_face, faceFragmentNew);
        transaction.commit();

        // The field is assigned right away even though commit runs the transaction later. This
        // lets setOnOperationListener pass the listener on before the fragment's views exist.
        faceFragment = faceFragmentNew;
    }

    /**
     * The soft keyboard and the panel are not shown together, so the panel closes whenever the
     * keyboard opens.
     */
    @Override
    public void onKeyboardOpened(int keyBoardHeight)
    {
        hide();
    }

    @Override
    public void onKeyboardClosed()
    {

    }

    public View.OnClickListener createModeClickListener(final int clickMode){
    	return new OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Clicking the button for the mode already on screen closes the panel and brings
				// back the keyboard. Any other click hides the keyboard, switches mode and shows
				// the panel, and it needs setInputEt to have been called first.
				if (isShowing() && clickMode == mode)
				{
					hide();
					AndroidUtils.showSoftInput((Activity) hostContext, inputEditText);
				}
				else
				{
					AndroidUtils.hideSoftInput((Activity) hostContext, inputEditText);
					setMode(clickMode);
					show();
					inputEditText.requestFocus();
				}
			}
		};
    }

    public void hide(){
	// Only a visible panel is hidden, so calling this while it is already gone sends no
	// onToolBoxHidden.
	if(isShowing()){
	    toolBoxLayout.setVisibility(View.GONE);
	    if(mode == MODE_TOOLBOX){
                toolBoxListener.onToolBoxHidden();
	    }
	}
    }

    public boolean isShowing(){
        return (toolBoxLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        registerKeyboardListener();
        addFaceFragment();
    }

    public void show(){
	    // 先收起系统键盘
	    AndroidUtils.hideSoftInput((Activity) hostContext, inputEditText);

		//when show

	    //delay open view
	    toolBoxLayout.postDelayed(new Runnable() {
		// Becomes visible 50 ms after the keyboard was asked to hide. isShowing stays false in
		// that gap, so a second click during it takes the show branch again.
		@Override
		public void run() {
			 toolBoxLayout.setVisibility(View.VISIBLE);
			 if (toolBoxListener != null && mode == MODE_TOOLBOX) {
                             toolBoxListener.onToolBoxShown();
                         }
		}
	    }, 50L);
    }

    /**
     * 设置表情输入框.
     *
     * @param editText
     */
    public void setInputEt(EditText editText)
    {
        this.inputEditText = editText;
    }

    /**
     * 表情点击事件. *
     */
    public void setOnOperationListener(FaceOperationListener listener)
    {
    	// Forwards the listener straight to the fragment, so it needs onFinishInflate to have
    	// created faceFragment.
    	faceFragment.setFaceListener(listener);
    }

    public void setOnToolBoxListener(ToolBoxListener listener)
    {
	   this.toolBoxListener = listener;
    }

}
