/*
 * Builds a tip dialog with no title and a transparent window background, shows the inflated layout
 * in it, and dismisses it when the close image is tapped. All setup happens in the constructor.
 */
package com.a3733.gamebox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a3733.gameboxbtyxh.R;

public class SpeedupTipDialog extends Dialog {
    @BindView(R.id.ivClose)
    ImageView ivClose;

    public SpeedupTipDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the window background transparent, only what the layout itself draws is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View v = View.inflate(context, R.layout.dialog_speedup_tip, null);
        setContentView(v);
        // ivClose stays null until this bind, so the listener can only be attached afterwards.
        ButterKnife.bind(this, v);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
