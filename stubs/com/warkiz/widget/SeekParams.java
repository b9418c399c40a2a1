// Stands in for SeekParams of com.github.warkiz.widget:indicatorseekbar: where the user moved the bar to.
package com.warkiz.widget;

public class SeekParams {

    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
