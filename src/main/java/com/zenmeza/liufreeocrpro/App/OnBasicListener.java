/*
 * Reports a task's outcome: a success flag plus the result text or an error message.
 */
package com.zenmeza.liufreeocrpro.App;

public interface OnBasicListener {
    void result(boolean isSuccess, String msg);
}
