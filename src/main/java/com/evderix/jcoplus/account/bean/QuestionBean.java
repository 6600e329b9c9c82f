package com.evderix.jcoplus.account.bean;

import java.io.Serializable;

/**
 * One common question of the help page and its answer. It travels to HelpQuestionAnswerActivity
 * as the "bean" extra, so it is Serializable.
 */
public class QuestionBean implements Serializable {

    private String title;
    private String answer;

    public QuestionBean(String title, String answer) {
        this.title = title;
        this.answer = answer;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }
}
