/*
 * Lists the help questions from a string array and opens the matching answer on a tap. The row
 * position indexes both the questions and answers arrays. The pair goes to
 * HelpQuestionAnswerActivity as a QuestionBean under "bean", with the help title's resource id
 * under "title".
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evderix.jcoplus.account.bean.QuestionBean;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 帮助：常见问题列表；a tap shows the answer in HelpQuestionAnswerActivity.
 */
public class HelpCommonQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_common_question);

        TitleBarRelativeLayout tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        tlTitle.setTitle(R.string.help);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes through ActivityStackUtil instead of a plain finish.
                ActivityStackUtil.remove(HelpCommonQuestionActivity.this);
            }
        });

        // Questions and answers are two arrays of the same length, matched by position.
        final String[] questions = getResources().getStringArray(R.array.help_questions);
        final String[] answers = getResources().getStringArray(R.array.help_answers);
        ListView listView = (ListView) findViewById(R.id.lv_question);
        // The ArrayAdapter puts each question into tv_question_title of an item_help_question row,
        // so row position equals array index.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_help_question, R.id.tv_question_title, questions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpCommonQuestionActivity.this, HelpQuestionAnswerActivity.class);
                // An int resource id is sent, not text, so the receiver has to read it as an int.
                intent.putExtra("title", R.string.help);
                // This relies on equal array lengths: a position past the end of answers throws
                // ArrayIndexOutOfBoundsException.
                intent.putExtra("bean", new QuestionBean(questions[position], answers[position]));
                startActivity(intent);
            }
        });
    }
}
