/*
 * Shows a dialog, from a builder or an existing platform AlertDialog, only while its activity is
 * not finishing, logging and swallowing any exception.
 */
package com.common.navbar;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class DialogUtil{
	public static void showDialogSafely(@NonNull final Activity activity, 
			@NonNull final AlertDialog.Builder builder){
		try{
			// Null checks run despite @NonNull, since the annotation is not enforced at runtime.
			if(activity != null && builder != null){
				if(!activity.isFinishing())
					builder.show();
			}
		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
		}
	}
	
	public static void showDialogSafely(@NonNull final Activity activity, 
			@NonNull final android.app.AlertDialog dialog){
		try{
			if(activity != null && dialog != null){
				if(!activity.isFinishing())
					dialog.show();
			}
		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
		}
	}
}
