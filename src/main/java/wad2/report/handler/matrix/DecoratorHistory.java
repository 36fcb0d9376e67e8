/*
 * Accumulates decoration flags into one semicolon-separated string, such as
 * "CLEARZERO;CLEAR_RATE", and reports whether a flag appears in it.
 */
package wad2.report.handler.matrix;

import java.io.Serializable;

/**
 * 用于指示矩阵已经经过什么装饰了
 **/
public class DecoratorHistory implements Serializable {
    private String history = "";
    protected void addOneRecord(String flag) {
        if (history.equals("")) {
            history = flag;
        } else {
            history = history + ";" + flag;
        }
    }
    public boolean isDecorated(String flag) {
        // This is a substring search, so "CLEAR" is also reported for a history holding
        // "CLEAR_RATE".
        return history.indexOf(flag) != -1;
    }
    public String getStrHistory() {
        return history;
    }
}
