/*
 * Builds a plain Dialog in code with a vertical column of three buttons; the third is fixed as a
 * "取消" button. The setters return this so callers can chain the two labels, the two listeners and
 * autoHide, then call show last. One shared click listener handles all three buttons: it decides
 * whether to dismiss and which caller listener, if any, to run.
 */
package com.weldarex.e_card.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 三个按钮的对话框：两个可设置的按钮和一个取消
 */
public class ThreeButtonDialog {
    private Dialog dialog;
    private Button btn1, btn2, btn3;
    private View.OnClickListener listener1, listener2;
    /**
     * False by default, so the first two buttons leave the dialog open unless autoHide() was
     * called.
     */
    private boolean autoHide;

    public ThreeButtonDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        btn1 = new Button(context);
        btn2 = new Button(context);
        btn3 = new Button(context);
        btn3.setText("取消");
        root.addView(btn1);
        root.addView(btn2);
        root.addView(btn3);
        dialog.setContentView(root);
        // A single listener serves all three buttons and tells them apart by comparing the clicked
        // view with btn1, btn2 and btn3.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button always dismisses. The first two buttons dismiss only when
                // autoHide is set, and they dismiss before their listener runs.
                if (autoHide || v == btn3) {
                    dialog.dismiss();
                }
                // A button with no listener set does nothing beyond the optional dismiss; btn3
                // never runs a caller listener.
                if (v == btn1 && listener1 != null) {
                    listener1.onClick(v);
                } else if (v == btn2 && listener2 != null) {
                    listener2.onClick(v);
                }
            }
        };
        btn1.setOnClickListener(click);
        btn2.setOnClickListener(click);
        btn3.setOnClickListener(click);
    }

    public ThreeButtonDialog setFirstButtonText(String text) {
        btn1.setText(text);
        return this;
    }

    public ThreeButtonDialog setBtn1Listener(View.OnClickListener listener) {
        listener1 = listener;
        return this;
    }

    public ThreeButtonDialog setSecondButtonText(String text) {
        btn2.setText(text);
        return this;
    }

    public ThreeButtonDialog setBtn2Listener(View.OnClickListener listener) {
        listener2 = listener;
        return this;
    }

    /** 点任一按钮后关闭 */
    public ThreeButtonDialog autoHide() {
        autoHide = true;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
