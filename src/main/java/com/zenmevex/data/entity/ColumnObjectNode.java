/*
 * Holds one ColumnObject, a fresh empty column by default, together with an integer position
 * value.
 */
package com.zenmevex.data.entity;

public class ColumnObjectNode {
    private int varPos=0;

    public int getVarPos() {
        return varPos;
    }

    public void setVarPos(int varPos) {
        this.varPos = varPos;
    }

    private ColumnObject obj=null;
    public ColumnObjectNode(){
        obj= new ColumnObject();
    }
    public ColumnObject getObj() {
        return obj;
    }

    public void setObj(ColumnObject obj) {
        this.obj = obj;
    }

}
