/*
 * Offers a single search box that accepts either a digits-and-underscores uid or a mail address
 * and starts FindFriendTask when the keyboard's search action fires. The title bar's right button
 * opens FindFriendFormActivity, the form for random or exact search.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.StringUtils;
import app.roster.task.FindFriendTask;
import app.ui.CommonUtils;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;

public class SearchFriendActivity extends DataLoadableActivity
{
    private AppCompatEditText searchEdit;

    @Override
    public void initViews(Bundle savedInstanceState) {
        this.titleBarResId = R.id.search_titleBar;
        setContentView(R.layout.activity_search_friend);

        this.searchEdit = findViewById(R.id.search_edt);

        setTitle("查找好友");
        // the conditions form (random or exact search) opens from the title bar
        getTitleBar().getRightGeneralButton().setVisibility(android.view.View.VISIBLE);
        getTitleBar().getRightGeneralButton().setText(R.string.sns_find_firend_form_title);
        getTitleBar().getRightGeneralButton().setOnClickListener(v -> startActivity(new android.content.Intent(this, FindFriendFormActivity.class)));

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action triggers a search. The listener returns false in
                // every case, so the keyboard's default handling still runs.
                if(i == EditorInfo.IME_ACTION_SEARCH)
                {
                    doSearch();
                }
                return false;
            }
        });
    }



    @Override
    public DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    public void refreshToView(Object dateToView) {

    }

    /**
     * Rejects empty input, then input that is neither digits and underscores only nor a valid
     * mail. Otherwise it sends the text in the mail slot or the uid slot, leaving the other slot
     * empty.
     */
    private void doSearch() {
        String text = String.valueOf(searchEdit.getText()).trim();
        if(StringUtils.isEmpty(text))
        {
            searchEdit.setError(getResString(R.string.sns_find_firend_form_check_text_empty));
            return;
        }

        // 只接受纯数字（含下划线）的uid或合法的邮箱
        if(!text.matches("^[0-9_]+$") && !CommonUtils.isValidEmail(text))
        {
            searchEdit.setError(getResString(R.string.sns_find_firend_form_check_mail_format));
            return;
        }

        boolean isMail = CommonUtils.isValidEmail(text);
        FindFriendTask findFriendTask = new FindFriendTask(this);
        // Trace: "10086" is not a mail, so the call is execute(false, "", "10086"). Text that
        // passes isValidEmail goes as execute(true, text, "").
        findFriendTask.execute(isMail,isMail?text:"",isMail?"":text);
    }

}
