/*
 * Holds one menu entry: a number, a label and the listener to run. The no-argument constructor
 * leaves these as 0, null and null, and toString prints all three.
 */
package com.bb.prize.test;

import com.bb.prize.api.ResultListener;

public class TestEntity {

     public int id;
     public String content;
     public ResultListener callBack;


    public TestEntity(int id, String content, ResultListener callBack) {
        this.id = id;
        this.content = content;
        this.callBack = callBack;
    }

    public TestEntity() {

    }

    @Override
    public String toString() {
        return "TestEntity{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", callBack=" + callBack +
                '}';
    }
}
