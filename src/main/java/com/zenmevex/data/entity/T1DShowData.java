/*
 * Show-data holder adding a current variable info, created empty in the constructor so the getter
 * returns an object until replaced.
 */
package com.zenmevex.data.entity;

public class T1DShowData extends BaseShowData {
    /* Current Var Info */
    private BaseVarInfo curVarInfo = null;

    public T1DShowData() {
        super();
        curVarInfo = new BaseVarInfo();
    }

    public BaseVarInfo getCurVarInfo() {
        return curVarInfo;
    }

    public void setCurVarInfo(BaseVarInfo curVarInfo) {
        this.curVarInfo = curVarInfo;
    }
}
