/*
 * Pairs a display string with a selection flag; both are set in the constructor and can be changed
 * afterwards, with isIscheckk reporting the current state.
 */
package com.lorsarix.ac.models.networkmodels.user;

public class Aihao {
    private String string; //内容
    private boolean ischeckk; //选择状态

    public Aihao(String string, boolean ischeckk) {
        this.string = string;
        this.ischeckk = ischeckk;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean isIscheckk() {
        return ischeckk;
    }

    public void setIscheckk(boolean ischeckk) {
        this.ischeckk = ischeckk;
    }
}
