/*
 * Shows short toast messages through one shared Toast, reusing it so a new message replaces the
 * current text instead of stacking toasts.
 */
package com.rallevel.student.util;

import android.widget.Toast;

import com.rallevel.student.MyApplication;

public class ToastUtils {
    private static Toast toast;
    public static void showToast(String message){
        if(toast==null){
            toast= Toast.makeText(MyApplication.context,message,Toast.LENGTH_SHORT);
        }else {
            toast.setText(message);
        }
        toast.show();
    }
}
