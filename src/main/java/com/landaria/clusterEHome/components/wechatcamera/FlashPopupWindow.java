/*
 * Popup menu offering four flash choices (off, on, torch, auto). Each option forwards its clicked
 * View to the registered OnFlashListener, which tells them apart by view id, and the window then
 * dismisses itself.
 */
package com.landaria.clusterEHome.components.wechatcamera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.landaria.clusterEHome.R;

/**
 * 闪光灯模式菜单
 */
public class FlashPopupWindow extends PopupWindow implements View.OnClickListener{

    private CameraContract.Presenter presenter;

    private OnFlashListener onFlashListener;


    public FlashPopupWindow(Context context, CameraContract.Presenter presenter) {
        super(context);
        this.presenter = presenter;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_wechatcamera_flash, null);
        setContentView(view);
        // Being focusable and outside-touchable with a non-null background lets a touch outside
        // the popup, or the back key, close it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.findViewById(R.id.tv_off).setOnClickListener(this);
        view.findViewById(R.id.tv_on).setOnClickListener(this);
        view.findViewById(R.id.tv_torch).setOnClickListener(this);
        view.findViewById(R.id.tv_auto).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the popup is dismissed after any option even when none is set.
        if (onFlashListener != null)onFlashListener.onClick(v);
        dismiss();
    }

    public void setOnFlashListener(OnFlashListener onFlashListener) {
        this.onFlashListener = onFlashListener;
    }


    public interface OnFlashListener{
        void onClick( View v );
    }

}
