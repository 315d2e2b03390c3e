/*
 * Tag object for AnswerAdapter rows that holds only a reference to its adapter.
 */
package com.dalvoza.lifevideo.adapter;

class AnswerHolder {

    final AnswerAdapter owner;

    AnswerHolder(AnswerAdapter adapter){
        super();
        owner = adapter;
    }
}
