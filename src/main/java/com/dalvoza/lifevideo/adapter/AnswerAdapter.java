/*
 * Shows a list of Answer options, each row with its text and an icon that marks whether the answer
 * is in the current selection. The caller replaces the selection through setSelectedAnswers, which
 * redraws every row. The row layout and the icon set depend on the type given at construction.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Answer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项Adapter
 */
public class AnswerAdapter extends BaseAdapter {

    private Context context;

    List<Answer> answers;

    /**
     * Starts empty, so no row is marked until setSelectedAnswers is called. Membership is tested
     * with List.contains, which relies on Answer.equals.
     */
    private List<Answer> selected = new ArrayList<Answer>();

    /**
     * Types 2 and 3 use item_answer with round check icons; every other value uses
     * item_answer_normal with the other pair of icons.
     */
    private int type;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AnswerAdapter(Context context, List<Answer> answers, int type) {
        this.context = context;
        this.answers = answers;
        this.type = type;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw.
     */
    public void setSelectedAnswers(List<Answer> selected) {
        this.selected = selected;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            AnswerHolder holder = new AnswerHolder(this);

            // The layout is chosen only when a row is inflated; because type never changes, a
            // recycled view always already has the matching layout.
            if (type == 2 || type == 3) {
                convertView = View.inflate(context, R.layout.item_answer, null);
            } else {
                convertView = View.inflate(context, R.layout.item_answer_normal, null);
            }

            convertView.setTag(holder);
        } else {
            AnswerHolder holder = (AnswerHolder) convertView.getTag();
        }

        Answer answer = answers.get(position);

        TextView tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);

        ImageView iv_answer = (ImageView) convertView.findViewById(R.id.iv_answer);

        View paddingView = convertView.findViewById(R.id.view_space);

        if (selected.contains(answer)) {
            if (type == 2 || type == 3) {
                iv_answer.setImageResource(R.drawable.icon_yuan_check);
            } else {
                iv_answer.setImageResource(R.drawable.icon_xuanzhong);
            }
        } else {
            if (type == 2 || type == 3) {
                iv_answer.setImageResource(R.drawable.icon_yuan_normal);
            } else {
                iv_answer.setImageResource(R.drawable.icon_gery);
            }
        }

        // Only the last row shows view_space. For example, with 4 answers, position 3 shows it and
        // positions 0 to 2 hide it. The else branch resets rows that are recycled.
        if(position == answers.size() - 1){
            paddingView.setVisibility(View.VISIBLE);
        } else {
            paddingView.setVisibility(View.GONE);
        }

        tv_answer.setText(answer.getDescribe());

        return convertView;
    }

}
